/*
 * Drives the doorbell setup wizard end to end under Robolectric against a DoorbellStandIn and
 * StandInServer, and separately checks the doorbell's network scan through CameraServiceRetroImpl.
 * Both tests first write the DoorbellStandIn URL into the DEVICE_ADDRESSES_PREFS preferences under
 * DOORBELL_URL_KEY. The wizard test moves one step at a time: each click is followed by
 * StandInApp.idle or StandInApp.await, so fragment transactions and background work settle before
 * the next fragment is cast or read. PhoneWifi plays the phone's Wi-Fi: the test joins networks
 * and delivers scan results where the wizard waits for them. The final asserts read the state
 * recorded by the doorbell and the server.
 */
package com.norlenex.nubo.feature.setup.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.zenvalin.mobile_sdk.doorbell.model.DoorbellVisibleWifi;
import com.zenvalin.mobile_sdk.doorbell.network.cgi.CameraServiceRetroImpl;
import com.zenvalin.mobile_sdk.nubo.network.api.ServiceClientImpl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.setup.wizard.AddedFragment;
import app.setup.wizard.CameraNameFragment;
import app.setup.wizard.ConnectedFragment;
import app.setup.wizard.HotspotFragment;
import app.setup.wizard.WifiListFragment;
import app.setup.wizard.WifiPasswordFragment;
import stubs.camera.DoorbellStandIn;
import stubs.camera.DoorbellState;
import stubs.camera.PhoneWifi;
import stubs.server.StandInServer;

/** The doorbell wizard goes from placement through the hotspot, Wi-Fi list and password to the named, added doorbell. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellWizardTest {

    @Test
    public void addsDoorbellToZone() {
        // The returned StandInServer is kept so the new camera can be looked up in its state at
        // the end.
        StandInServer server = StandInApp.signIn();
        // try-with-resources closes the DoorbellStandIn when the block ends, also when an
        // assertion throws.
        try (DoorbellStandIn bell = DoorbellStandIn.start()) {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the doorbell URL is stored before the wizard
            // activity is built.
            app.getSharedPreferences(ServiceClientImpl.DEVICE_ADDRESSES_PREFS, 0).edit()
                    .putString(CameraServiceRetroImpl.DOORBELL_URL_KEY, bell.url()).commit();
            // Without this grant, Robolectric reports both location permissions as denied.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            PhoneWifi wifi = new PhoneWifi(app);
            // The phone starts on HomeNet, the same network the doorbell is later given and the
            // phone returns to.
            wifi.join("HomeNet");

            // createIntentForZone ties the wizard to zone 11, which the last assertion reads back
            // from the server's camera record; setup() runs create, start and resume so the first
            // fragment has a view.
            DoorbellWizardActivity activity = Robolectric.buildActivity(DoorbellWizardActivity.class,
                    DoorbellWizardActivity.createIntentForZone(app, 11L)).setup().get();
            click(activity.getCurrentFragment().getView().findViewById(R.id.btn_continue));   // placement
            // The idle lets the fragment transaction finish before the HotspotFragment check.
            StandInApp.idle(100);
            assertTrue(activity.getCurrentFragment() instanceof HotspotFragment);
            click(activity.getCurrentFragment().getView().findViewById(R.id.btn_continue));
            StandInApp.idle(200);
            // the location settings dialog answers OK
            activity.onActivityResult(144, Activity.RESULT_OK, null);
            // the phone's scan shows the doorbell's hotspot once the wizard listens for it
            assertTrue(StandInApp.await(() -> shadowOf(app).getRegisteredReceivers().stream()
                    .anyMatch(r -> r.getIntentFilter().hasAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))));
            // Both the home network and the doorbell's hotspot are listed, with the hotspot SSID
            // taken from the DoorbellStandIn state rather than written out.
            wifi.setVisibleNetworks("HomeNet", bell.state().hotspotSsid());
            wifi.deliverScanResults();

            // The wizard reacts to the scan by configuring the hotspot network, and the test joins
            // that network only after the configuration appears.
            assertTrue(StandInApp.await(() -> wifi.isConfigured(bell.state().hotspotSsid())));
            wifi.join(bell.state().hotspotSsid());
            // await polls until joining the hotspot has moved the wizard to ConnectedFragment,
            // instead of idling for a fixed time.
            assertTrue(StandInApp.await(() -> activity.getCurrentFragment() instanceof ConnectedFragment));
            click(activity.getCurrentFragment().getView().findViewById(R.id.btn_continue));
            StandInApp.idle(100);

            // The direct cast throws ClassCastException if the wizard is on another step, so the
            // step order is itself checked here.
            CameraNameFragment name = (CameraNameFragment) activity.getCurrentFragment();
            ((EditText) name.getView().findViewById(R.id.edit_name)).setText("Front Bell");
            click(name.getView().findViewById(R.id.btn_continue));
            StandInApp.idle(100);

            WifiListFragment list = (WifiListFragment) activity.getCurrentFragment();
            RecyclerView networks = list.getView().findViewById(R.id.recycler_wifi_list);
            // The rows come from the doorbell's scan, so the test waits for at least one before
            // laying the list out.
            assertTrue(StandInApp.await(() -> networks.getAdapter().getItemCount() > 0));
            // A RecyclerView makes no child views until it is measured and laid out; this 1080 by
            // 1920 pass gives getChildAt(0) a row to return.
            networks.measure(1080, 1920);
            networks.layout(0, 0, 1080, 1920);
            networks.getChildAt(0).performClick();   // strongest first: HomeNet
            StandInApp.idle(100);

            WifiPasswordFragment password = (WifiPasswordFragment) activity.getCurrentFragment();
            ((EditText) password.getView().findViewById(R.id.edit_password)).setText("home-pass-1");
            click(password.getView().findViewById(R.id.btn_continue));
            // once the doorbell has taken the home Wi-Fi, the phone goes back to it
            assertTrue(StandInApp.await(() -> "HomeNet".equals(bell.state().wlanSsid())));
            // The phone rejoins HomeNet only after the doorbell reports that SSID, which keeps the
            // order the wizard waits for.
            wifi.join("HomeNet");
            assertTrue(StandInApp.await(() -> activity.getCurrentFragment() instanceof AddedFragment));

            assertEquals("HomeNet", bell.state().wlanSsid());
            assertEquals("home-pass-1", bell.state().wlanKey());
            // -1 means not found; the loop keeps the last camera named Front Bell, and the
            // assertion message lists every camera id if none matched.
            long added = -1;
            for (long id : server.state().cameraIds()) {
                if ("Front Bell".equals(server.state().cameraName(id))) added = id;
            }
            assertTrue(server.state().cameraIds().toString(), added > 0);
            // Zone 11 is the one passed to createIntentForZone when the wizard was started.
            assertEquals(11L, server.state().camera(added).get("zoneId").getAsLong());
        }
    }

    /**
     * Checks that scanAvailableNetworks returns an empty list for an empty scan and keeps an SSID
     * containing '=' whole.
     */
    @Test
    public void doorbellScanKeepsSsidWithEqualsSignAndEmptyScanIsEmpty() {
        try (DoorbellStandIn bell = DoorbellStandIn.start()) {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(ServiceClientImpl.DEVICE_ADDRESSES_PREFS, 0).edit()
                    .putString(CameraServiceRetroImpl.DOORBELL_URL_KEY, bell.url()).commit();
            // The service is built after the URL preference is written and logs in with the
            // DoorbellStandIn's own username and password.
            CameraServiceRetroImpl service = new CameraServiceRetroImpl(app, bell.state().username(), bell.state().password());
            bell.state().clearVisibleWifi();
            assertEquals(0, service.scanAvailableNetworks().blockingGet().size());
            // Only the SSID is asserted below; the other constructor values just fill the record.
            bell.state().addVisibleWifi(new DoorbellState.Wifi("Guest=Net", "A0:B1:C2:D3:E4:F8", 5, 3, 70, "guest-pass"));
            List<DoorbellVisibleWifi> found = service.scanAvailableNetworks().blockingGet();
            assertEquals(1, found.size());
            assertEquals("Guest=Net", found.get(0).getSsid());
        }
    }

    /**
     * A LoadingButtonView is clicked through triggerClick, any other view through performClick, so
     * callers need not know which type a button id resolves to.
     */
    private static void click(View view) {
        if (view instanceof LoadingButtonView) {
            ((LoadingButtonView) view).triggerClick();
        } else {
            view.performClick();
        }
    }
}
