/*
 * Runs the Nubo camera wizard under Robolectric against NuboCameraStandIn, PhoneWifi and
 * StandInServer, with ShadowResolvingNetwork installed for the class. openPasswordScreen takes a
 * camera without a SIM from the start screen through location settings, the hotspot scan and join,
 * naming and network choice, and returns the activity on WifiPasswordFragment. The two pairing
 * tests differ only in the password they enter. The troubleshooting test launches the same
 * activity through TroubleshootLauncher with an existing camera id and walks to the LED step.
 * current reads the fragment in R.id.container.
 */
package com.norlenex.nubo.feature.wizardnubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;
import com.zenvalin.mobile_sdk.nubo.network.api.ServiceClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.connection.established.ConnectionEstablishedFragment;
import app.hotspot.AccessPointListFragment;
import app.location.LocationSettingsFragment;
import app.name.NameInputFragment;
import app.troubleshoot.TroubleshootLedsFragment;
import app.wifi.WifiPasswordFragment;
import complete.SetupCompleteFragment;
import networkselect.NetworkSelectFragment;
import stubs.camera.NuboCameraStandIn;
import stubs.camera.PhoneWifi;
import stubs.camera.ShadowResolvingNetwork;
import stubs.server.StandInServer;
import troubleshoot.TroubleshootLauncher;
import troubleshootready.TroubleshootReadyFragment;
import troubleshootstart.TroubleshootStartFragment;

/** Nubo pairing joins the camera's hotspot, sends the home Wi-Fi, and the named camera is added to the zone; a wrong Wi-Fi password is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowResolvingNetwork.class)
public class WizardNuboTest {

    @Test
    public void pairsCameraOverItsHotspot() {
        StandInServer server = StandInApp.signIn();
        // try-with-resources closes the NuboCameraStandIn when the block ends, also on a failed
        // assertion.
        try (NuboCameraStandIn nubo = NuboCameraStandIn.start()) {
            PhoneWifi wifi = new PhoneWifi(RuntimeEnvironment.getApplication());
            WizardNuboActivity activity = openPasswordScreen(nubo, wifi);

            WifiPasswordFragment password = (WifiPasswordFragment) current(activity);
            ((EditText) password.getView().findViewById(R.id.password_edit_text)).setText("home-pass-1");
            // The click helper picks triggerClick or performClick by the button's type.
            click(password.getView().findViewById(R.id.continue_button));
            // once the camera has saved the home Wi-Fi, the phone goes back to it
            assertTrue(StandInApp.await(() -> "HomeNet".equals(nubo.state().connectedWifi())));
            // The phone rejoins HomeNet only after the camera reports it, following the order the
            // wizard waits for.
            wifi.join("HomeNet");
            assertTrue(StandInApp.await(() -> current(activity) instanceof SetupCompleteFragment));

            // -1 means not found; the loop keeps the last camera named Yard Nubo.
            long added = -1;
            for (long id : server.state().cameraIds()) {
                if ("Yard Nubo".equals(server.state().cameraName(id))) added = id;
            }
            assertTrue(server.state().cameraIds().toString(), added > 0);
            // Zone 11 is the first argument given to TroubleshootLauncher in openPasswordScreen.
            assertEquals(11L, server.state().camera(added).get("zoneId").getAsLong());
        }
    }

    @Test
    public void refusesWrongWifiPassword() {
        StandInApp.signIn();
        try (NuboCameraStandIn nubo = NuboCameraStandIn.start()) {
            PhoneWifi wifi = new PhoneWifi(RuntimeEnvironment.getApplication());
            WizardNuboActivity activity = openPasswordScreen(nubo, wifi);

            WifiPasswordFragment password = (WifiPasswordFragment) current(activity);
            ((EditText) password.getView().findViewById(R.id.password_edit_text)).setText("not-the-password");
            click(password.getView().findViewById(R.id.continue_button));
            TextInputLayout layout = password.getView().findViewById(R.id.password_text_layout);
            // await polls until the layout shows an error; the next check then wants the message's
            // opening words.
            assertTrue(StandInApp.await(() -> layout.getError() != null));
            assertTrue(String.valueOf(layout.getError()), String.valueOf(layout.getError()).startsWith("Your password was wrong"));
            // The wizard stays on the password step, and the camera has no Wi-Fi saved.
            assertTrue(current(activity) instanceof WifiPasswordFragment);
            assertEquals(null, nubo.state().connectedWifi());
        }
    }

    @Test
    public void troubleshootingReachesLedStep() {
        StandInServer server = StandInApp.signIn();
        // Takes the first camera id in the server state; iterator().next() throws if the state
        // holds none.
        long cameraId = server.state().cameraIds().iterator().next();
        // A bare Activity hosts the launch so that its shadow captures the started intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With a real camera id and true, the wizard opens on TroubleshootStartFragment, as the
        // next check confirms.
        new TroubleshootLauncher(11L, cameraId, true).launch(host);
        WizardNuboActivity activity = Robolectric.buildActivity(WizardNuboActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        StandInApp.idle(100);
        assertTrue(current(activity) instanceof TroubleshootStartFragment);
        click(current(activity).getView().findViewById(R.id.continue_button));
        StandInApp.idle(100);

        // the LED step is up and resumed, its LED animation playing
        Fragment leds = current(activity);
        // The message prints the fragment if a different step is showing.
        assertTrue(String.valueOf(leds), leds instanceof TroubleshootLedsFragment && leds.isResumed());
        AnimatedImageView led = leds.getView().findViewById(R.id.animation_view);
        // The LED image must hold an AnimationDrawable that is already running.
        assertTrue(led.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) led.getDrawable()).isRunning());
        // a blinking blue light leads on to the reconnect advice
        click(leds.getView().findViewById(R.id.blinking_blue_text_view));
        StandInApp.idle(100);
        assertTrue(current(activity) instanceof TroubleshootReadyFragment);
    }

    /** From the start screen (as WizardCameraActivity's Nubo mode opens it) to the Wi-Fi password of HomeNet. */
    private static WizardNuboActivity openPasswordScreen(NuboCameraStandIn nubo, PhoneWifi wifi) {
        nubo.state().removeSim();   // a camera without SIM card: Wi-Fi only
        Application app = RuntimeEnvironment.getApplication();
        // NUBO_CAMERA_URL_KEY holds the NuboCameraStandIn URL; commit() stores it before the
        // wizard activity is built.
        app.getSharedPreferences(ServiceClientImpl.DEVICE_ADDRESSES_PREFS, 0).edit()
                .putString(ServiceClientImpl.NUBO_CAMERA_URL_KEY, nubo.url()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        wifi.join("HomeNet");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Zone 11, camera id -1 and false open the wizard on its start screen, where
        // btn_default_path takes the default path.
        new TroubleshootLauncher(11L, -1L, false).launch(host);
        WizardNuboActivity activity = Robolectric.buildActivity(WizardNuboActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        StandInApp.idle(100);
        click(current(activity).getView().findViewById(R.id.btn_default_path));
        StandInApp.idle(100);
        assertTrue(current(activity) instanceof LocationSettingsFragment);
        click(current(activity).getView().findViewById(R.id.continue_button));
        StandInApp.idle(200);
        // the location settings dialog answers OK
        activity.onActivityResult(144, Activity.RESULT_OK, null);

        // the phone's scan shows the camera's hotspot once the wizard listens for it
        assertTrue(StandInApp.await(() -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))));
        // Lists HomeNet plus the camera's hotspot, whose SSID comes from the NuboCameraStandIn
        // state.
        wifi.setVisibleNetworks("HomeNet", nubo.state().hotspotSsid());
        wifi.deliverScanResults();
        // Waits for both the fragment and its view, since getView() is null until the fragment's
        // view has been created.
        assertTrue(StandInApp.await(() -> current(activity) instanceof AccessPointListFragment
                && current(activity).getView() != null));
        RecyclerView hotspots = current(activity).getView().findViewById(R.id.recycler_view);
        assertTrue(StandInApp.await(() -> hotspots.getAdapter() != null && hotspots.getAdapter().getItemCount() > 0));
        clickFirstRow(hotspots);

        // The wizard configures the hotspot network first, and the test joins it only once it is
        // configured.
        assertTrue(StandInApp.await(() -> wifi.isConfigured(nubo.state().hotspotSsid())));
        wifi.join(nubo.state().hotspotSsid());
        assertTrue(StandInApp.await(() -> current(activity) instanceof ConnectionEstablishedFragment));
        // When ConnectionEstablishedFragment shows, the camera state already records a
        // registration.
        assertTrue(nubo.state().isRegistered());
        click(current(activity).getView().findViewById(R.id.continue_button));
        StandInApp.idle(100);

        NameInputFragment name = (NameInputFragment) current(activity);
        ((EditText) name.getView().findViewById(R.id.name_edit_text)).setText("Yard Nubo");
        click(name.getView().findViewById(R.id.continue_button));
        StandInApp.idle(100);

        NetworkSelectFragment networks = (NetworkSelectFragment) current(activity);
        RecyclerView list = networks.getView().findViewById(R.id.recycler_wifi_list);
        assertTrue(StandInApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        clickFirstRow(list);   // strongest first: HomeNet
        StandInApp.idle(100);
        assertTrue(current(activity) instanceof WifiPasswordFragment);
        return activity;
    }

    /**
     * findFragmentById returns the fragment in R.id.container, or null if there is none, so
     * callers see whichever step is showing.
     */
    private static Fragment current(WizardNuboActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Measure and layout create the row views; without them getChildAt(0) would return null.
     */
    private static void clickFirstRow(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
    }

    /**
     * A LoadingButtonView is clicked through triggerClick, any other view through performClick.
     */
    private static void click(View view) {
        if (view instanceof LoadingButtonView) {
            ((LoadingButtonView) view).triggerClick();
        } else {
            view.performClick();
        }
    }
}
