package com.norlenex.nubo.feature.setup;

import com.norlenex.nubo.StandInApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Spinner;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.zenvalin.mobile_sdk.nubo.network.api.ServiceClientImpl;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.model.Subscription;
import app.config2.ServerConfiguration;
import app.camera.state.DeviceInfoImpl;
import app.jaldatra.controller.SelectCarrierController;
import app.ui.login.LoginView;
import app.wifi3.WifiConnectionHandler;
import setup.SetupPresenterImpl;
import sim.SimCard2;
import stubs.camera.NuboCameraStandIn;
import stubs.camera.PhoneWifi;
import stubs.camera.ShadowResolvingNetwork;
import stubs.server.StandInServer;

/**
 * The Nubo setup flow, opened as the camera settings open it for a SIM that needs its carrier
 * chosen (coming_from 9): on the camera's hotspot the chosen APN goes to the camera itself, and
 * once the camera reports its mobile link up the flipper shows the carrier success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowResolvingNetwork.class)
public class SetupActivityTest {

    @Test
    public void carrierChoiceIsSentToTheCamera() {
        StandInApp.signIn();
        try (NuboCameraStandIn nubo = NuboCameraStandIn.start()) {
            // the camera in service: the account's SIM card in it, modem on
            nubo.state().setSim("204040000000103", "8931000000000000103", "Ready", "TestMobile", "204", "04", "nl");
            nubo.state().setModem(true);
            Application application = RuntimeEnvironment.getApplication();
            application.getSharedPreferences(ServiceClientImpl.DEVICE_ADDRESSES_PREFS, 0).edit()
                    .putString(ServiceClientImpl.NUBO_CAMERA_URL_KEY, nubo.url()).commit();
            PhoneWifi wifi = new PhoneWifi(application);
            wifi.join(nubo.state().hotspotSsid());

            SetupActivity activity = Robolectric.buildActivity(SetupActivity.class,
                    SetupActivity.createIntentForCamera(application, 9, 103L)).setup().get();
            assertEquals(SetupActivity.SCREEN_CARRIER_CHOICE_C, activity.currentScreen);
            SelectCarrierController carrier = (SelectCarrierController) activity.activeScreen;
            Spinner apns = carrier.apnSpinner;
            assertTrue(StandInApp.await(() -> apns.getAdapter() != null && apns.getAdapter().getCount() > 0));

            ((LoadingButtonView) carrier.selectButton).triggerClick();
            assertTrue(StandInApp.await(() -> nubo.state().simApnName() != null));
            assertEquals("internet.test", nubo.state().simApnName());
            assertTrue(StandInApp.await(() -> activity.currentScreen == 64));
        }
    }

    /** An add the server refuses with neither an error code nor a camera (no free camera slot) hides the loading, once. */
    @Test
    public void refusedAddEndsWithTheLoadingHidden() {
        StandInServer server = StandInApp.signIn();
        server.state().setCameraSlots(0);
        AtomicInteger hidden = new AtomicInteger();

        presenterCountingHides(hidden).addCameraToUser();
        assertTrue(StandInApp.await(() -> hidden.get() > 0));
        StandInApp.idle(1000);
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("POST /rest/v1/camera")).count());
    }

    /** An add that fails on the network (the server is down) hides the loading as well. */
    @Test
    public void addFailedOnTheNetworkEndsWithTheLoadingHidden() {
        StandInApp.signIn();
        StandInServer gone = StandInServer.start();
        gone.close();
        M2Application.getServerConfigStore().setConfiguration(
                ServerConfiguration.create(gone.host(), String.valueOf(gone.port()), "", "", false));
        AtomicInteger hidden = new AtomicInteger();

        presenterCountingHides(hidden).addCameraToUser();
        assertTrue(StandInApp.await(() -> hidden.get() > 0));
    }

    /** The presenter as SetupActivity builds it, with a subscription and a SIM card, its view counting hidden loadings. */
    private static SetupPresenterImpl presenterCountingHides(AtomicInteger hidden) {
        DeviceInfoImpl device = new DeviceInfoImpl();
        device.setSimCard(new SimCard2());
        SetupPresenterImpl presenter = new SetupPresenterImpl(device, new WifiConnectionHandler(RuntimeEnvironment.getApplication()));
        presenter.setSubscription(new Subscription("Cloud", "sub-1", 0));
        presenter.attachView(new LoginView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                hidden.incrementAndGet();
            }

            @Override
            public void showError() {
            }
        });
        return presenter;
    }
}
