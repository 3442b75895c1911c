/*
 * Drives WizardCameraActivity against a signed-in StandInServer along two add paths. One finds a
 * CloudCameraStandIn by UPnP discovery; the other uses the MAC address delivered in a QR scan
 * result. Both paths must end with the named camera listed in zone 11. Three more tests check the
 * failure and cancellation paths. A camera that refuses PnP settings is removed from the account
 * again. A SupportedDevicesManager lookup disposed in flight does not block the next one. An
 * UpnpSniffer listener stops hearing devices once reset. bindSnifferService, openWizard and
 * addDiscoveredCamera are the shared setup. The first two set the JVM-wide "upnp.search.hosts"
 * property and register the service binder, and the tests that use them clear that property in
 * finally.
 */
package com.norlenex.nubo.feature.setup.cloud_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.SupportedWizardModel;
import com.norlenex.nubo.feature.setup.cloud_camera.qr_scanner.CapturePortraitActivity;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.zenvalin.mobile_sdk.camera_core.data.Address;
import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.data.DeviceModelInfo;
import com.zenvalin.mobile_sdk.sniffer_client.supported_devices.SupportedDevicesManager;
import com.zenvalin.mobile_sdk.sniffer_client.upnp.SnifferUpnpService;
import com.zenvalin.mobile_sdk.sniffer_client.upnp.UpnpSniffer;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sniffer.WizardCameraSnifferFragment;
import app.wizard.CameraAddedFragment;
import app.wizard.CameraNameFragment;
import app.wizard.FailureFragment;
import app.wizard.MacAddressFragment;
import app.wizard.UserStepsFragment;
import stubs.camera.CloudCameraStandIn;
import stubs.camera.PhoneWifi;
import stubs.server.StandInServer;

/** Add a cloud camera found by UPnP discovery, or by the MAC its QR code gives; the server then lists it, named, in the zone. */
@RunWith(RobolectricTestRunner.class)
public class WizardCameraTest {

    @Test
    public void addsDiscoveredCameraToZone() throws Exception {
        StandInServer server = StandInApp.signIn();
        try (CloudCameraStandIn cam = CloudCameraStandIn.start()) {
            WizardCameraActivity activity = addDiscoveredCamera(cam, "Porch");
            assertTrue(StandInApp.await(() -> activity.getCurrentFragment() instanceof CameraAddedFragment));

            // The server assigns the id, so the camera is found by the name typed in the wizard.
            // The value stays -1 if none matches, and the id list is the failure message.
            long added = -1;
            for (long id : server.state().cameraIds()) {
                if ("Porch".equals(server.state().cameraName(id))) added = id;
            }
            assertTrue(server.state().cameraIds().toString(), added > 0);
            // Zone 11 is the zone openWizard passes into the wizard's intent.
            assertEquals(11L, server.state().camera(added).get("zoneId").getAsLong());
        } finally {
            // System properties live for the whole JVM, so clearing this one keeps the camera's
            // description URL from leaking into later tests.
            System.clearProperty("upnp.search.hosts");
        }
    }

    @Test
    public void addsCameraByMacFromQrCode() {
        StandInServer server = StandInApp.signIn();
        WizardCameraActivity activity = openWizard();
        // container_mac picks the MAC path; the user steps confirm then leads to the name
        // fragment, which the cast below requires.
        activity.getCurrentFragment().getView().findViewById(R.id.container_mac).performClick();
        StandInApp.idle(100);
        activity.getCurrentFragment().getView().findViewById(R.id.btn_user_steps_confirm).performClick();
        StandInApp.idle(100);

        CameraNameFragment name = (CameraNameFragment) activity.getCurrentFragment();
        ((EditText) name.getView().findViewById(R.id.et_camera_name)).setText("Shed");
        ((LoadingButtonView) name.getView().findViewById(R.id.name_confirm)).triggerClick();
        StandInApp.idle(100);
        assertTrue(activity.getCurrentFragment() instanceof MacAddressFragment);

        // the MAC screen opens the QR scanner; the scanner answers with the camera's label
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CapturePortraitActivity.class.getName(), scan.getComponent().getClassName());
        // The result is delivered as if the scanner had returned; the JSON's "dma" field carries
        // the MAC the wizard adds.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "{\"dma\":\"00:1A:2B:3C:4D:99\"}"));
        assertTrue(StandInApp.await(() -> activity.getCurrentFragment() instanceof CameraAddedFragment));

        long added = -1;
        for (long id : server.state().cameraIds()) {
            if ("Shed".equals(server.state().cameraName(id))) added = id;
        }
        assertTrue(server.state().cameraIds().toString(), added > 0);
        assertEquals(11L, server.state().camera(added).get("zoneId").getAsLong());
    }

    /** A camera that refuses its PnP settings is deleted from the account again, and the wizard shows the failure. */
    @Test
    public void cameraThatRefusesItsPnpSettingsIsRemovedAgain() throws Exception {
        StandInServer server = StandInApp.signIn();
        try (CloudCameraStandIn cam = CloudCameraStandIn.start()) {
            // The camera is told to refuse its PnP settings, which the add meets only after the
            // server has created the camera.
            cam.state().setPnpRefused(true);
            WizardCameraActivity activity = addDiscoveredCamera(cam, "Porch");
            assertTrue(StandInApp.await(() -> activity.getCurrentFragment() instanceof FailureFragment));
            // The failure screen can appear before the cleanup delete finishes, so the removal is
            // awaited on its own.
            assertTrue(StandInApp.await(() -> server.state().cameraIds().stream()
                    .noneMatch(id -> "Porch".equals(server.state().cameraName(id)))));
        } finally {
            System.clearProperty("upnp.search.hosts");
        }
    }

    /** A support lookup that is cancelled before the server answers, as when discovery restarts, leaves the next lookup free to answer. */
    @Test
    public void lookupCancelledInFlightLetsTheNextOneAnswer() throws Exception {
        StandInApp.signIn();
        // Built against the app's base URL with the /rest/v2.2/ path and the session's current
        // access token.
        SupportedDevicesManager manager = new SupportedDevicesManager(M2Application.getBaseUrl() + "/rest/v2.2/",
                M2Application.getSessionManager().getAccessToken());
        Device camera = new Device(new Address("127.0.0.1", "80", "00:11:22:33:44:55"), new DeviceModelInfo("Generic", "C1"), 0);
        // Subscribing and disposing at once cancels the first lookup before the server can answer
        // it.
        manager.isDeviceSupported(camera).subscribe().dispose();

        // The second lookup blocks on its own daemon thread. The test thread can then bound the
        // wait to 10 seconds, a hung lookup cannot keep the JVM alive, and true is required as the
        // answer.
        FutureTask<Boolean> next = new FutureTask<>(() -> manager.isDeviceSupported(camera).blockingGet());
        Thread lookup = new Thread(next);
        lookup.setDaemon(true);
        lookup.start();
        assertTrue(next.get(10, TimeUnit.SECONDS));
    }

    /** A sniffer listener that is released after the UPnP service has connected hears no more cameras. */
    @Test
    public void releasedSnifferListenerHearsNoMoreCameras() {
        try (CloudCameraStandIn cam = CloudCameraStandIn.start()) {
            UpnpSniffer sniffer = new UpnpSniffer(bindSnifferService(cam));
            AtomicInteger heard = new AtomicInteger();
            // Adds and removals are counted alike; any event proves the listener is wired to
            // discovery.
            sniffer.setSnifferListener(new UpnpSniffer.UpnpSnifferListener() {
                @Override
                public void onCameraAdded(Device device) {
                    heard.incrementAndGet();
                }

                @Override
                public void onCameraRemoved(Device device) {
                    heard.incrementAndGet();
                }
            });
            sniffer.startSniffer();
            assertTrue(StandInApp.await(() -> heard.get() > 0));

            // After the reset, forceRestart runs discovery again. The count must stay the same
            // through 2 seconds of idling.
            sniffer.resetSnifferListener();
            int before = heard.get();
            sniffer.forceRestart();
            StandInApp.idle(2000);
            assertEquals(before, heard.get());
            sniffer.stopSniffer();
        }
    }

    /** On the phone's Wi-Fi, finds {@code cam} by UPnP in the wizard, names it and confirms the add. */
    private static WizardCameraActivity addDiscoveredCamera(CloudCameraStandIn cam, String cameraName) {
        // UPnP search is aimed at this camera and the phone is put on a Wi-Fi network named
        // "HomeNet" before the wizard opens.
        Application app = bindSnifferService(cam);
        new PhoneWifi(app).join("HomeNet");

        WizardCameraActivity activity = openWizard();

        // container_cloud picks the discovery path, whose user steps fragment is checked before
        // confirming.
        activity.getCurrentFragment().getView().findViewById(R.id.container_cloud).performClick();
        StandInApp.idle(100);
        assertTrue(activity.getCurrentFragment() instanceof UserStepsFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btn_user_steps_confirm).performClick();
        StandInApp.idle(100);

        WizardCameraSnifferFragment sniffer = (WizardCameraSnifferFragment) activity.getCurrentFragment();
        RecyclerView found = sniffer.getView().findViewById(R.id.recycler_view);
        assertTrue(StandInApp.await(() -> found.getAdapter().getItemCount() > 0));
        // A RecyclerView creates its row views only during layout. Measuring and laying it out at
        // 1080×1920 makes getChildAt(0) return the first found camera.
        found.measure(1080, 1920);
        found.layout(0, 0, 1080, 1920);
        found.getChildAt(0).performClick();
        StandInApp.idle(100);

        CameraNameFragment name = (CameraNameFragment) activity.getCurrentFragment();
        ((EditText) name.getView().findViewById(R.id.et_camera_name)).setText(cameraName);
        ((LoadingButtonView) name.getView().findViewById(R.id.name_confirm)).triggerClick();
        // Returns as soon as the name is confirmed; callers await the final fragment themselves.
        return activity;
    }

    /** Points UPnP search at the camera and lets the app bind its sniffer service; returns the app. */
    private static Application bindSnifferService(CloudCameraStandIn cam) {
        System.setProperty("upnp.search.hosts", cam.descriptionUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The service is created through Robolectric and its onBind binder is registered with the
        // application shadow. Any bindService call for that component then receives this binder.
        IBinder binder = Robolectric.buildService(SnifferUpnpService.class).create().get()
                .onBind(new Intent(app, SnifferUpnpService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SnifferUpnpService.class), binder);
        return app;
    }

    /** Opens the wizard as ZoneSettingNewCameraActivity.launchWizard does: the account's wizard models and the zone. */
    private static WizardCameraActivity openWizard() {
        // Fetches the wizard models from the server synchronously, so the intent carries the list
        // the server returns.
        List<SupportedWizardModel> models = M2Application.getServiceProvider().getWizardService()
                .getWizardCameraModels().blockingGet();
        Intent start = WizardCameraActivity.newIntent(RuntimeEnvironment.getApplication(), models, 11L);
        WizardCameraActivity activity = Robolectric.buildActivity(WizardCameraActivity.class, start).setup().get();
        // Idling lets the wizard attach its first fragment before callers read getCurrentFragment.
        StandInApp.idle(100);
        return activity;
    }
}
