package com.norlenex.nubo.feature.camerawifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.DeviceStatusRepository;
import app.state.WifiConnectionState;
import io.reactivex.disposables.Disposable;
import stubs.server.StandInServer;

/** The camera's Wi-Fi screen lists the networks it sees, connects to one with a password and turns Wi-Fi off, each through its server job, and forgets the current one. */
@RunWith(RobolectricTestRunner.class)
public class WifiListTest {

    /** Signs in and opens the Wi-Fi list of camera 102 "Garden" (on HomeNet) once it shows the networks the camera sees. */
    private static WifiListActivity openGardenWifiList(StandInServer server) {
        return openWifiList(server, 102L);
    }

    /** The same for another camera. */
    private static WifiListActivity openWifiList(StandInServer server, long cameraId) {
        StandInApp.signIn(server);

        // CameraSettingsActivity follows the camera's Wi-Fi status and asks for it; its Wi-Fi row opens the list
        // (openWifiList) once the status has come.
        DeviceStatusRepository statuses = M2Application.getAppComponents().getDeviceStatusRepository();
        Disposable followed = statuses.observeWifiStatus(cameraId).subscribe(status -> { });
        statuses.updateWifiStatus(cameraId);
        for (int i = 0; i < 40 && statuses.getCachedWifiStatus(cameraId).getStatus() == WifiConnectionState.Unknown; i++) {
            StandInApp.idle(250);
        }
        WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class, WifiListActivity.newIntent(
                ApplicationProvider.getApplicationContext(), M2Application.getCameraCache().findCameraById(cameraId)))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_networks);
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            StandInApp.idle(250);
        }
        return activity;
    }

    @Test
    public void connectsToAListedNetworkWithAPassword() {
        StandInServer server = StandInApp.start();
        WifiListActivity activity = openGardenWifiList(server);
        RecyclerView list = activity.findViewById(R.id.recycler_networks);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int shopNet = -1;
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.text_wifi_network_name);
            seen.append(name.getText()).append(' ');
            if ("ShopNet".contentEquals(name.getText())) shopNet = i;
        }
        assertTrue(seen.toString(), shopNet >= 0);

        list.getChildAt(shopNet).performClick();
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) StandInApp.idle(250);
        Dialog password = ShadowDialog.getLatestDialog();
        assertNotNull(password);
        ((EditText) password.findViewById(R.id.wifi_password_edit_text)).setText("shop-secret");
        password.findViewById(R.id.layout_purple_button_view).performClick();

        Dialog result = password;
        for (int i = 0; i < 80 && (result == password || !result.isShowing() || result.findViewById(R.id.dialog_alert_nubo_title) == null); i++) {
            StandInApp.idle(250);
            result = ShadowDialog.getLatestDialog();
        }
        JsonObject preferred = null;
        for (JsonObject network : server.state().wifiNetworks(102)) {
            if (network.get("preferred").getAsBoolean()) preferred = network;
        }
        assertEquals("ShopNet", preferred.get("ssid").getAsString());
        TextView title = result.findViewById(R.id.dialog_alert_nubo_title);
        assertEquals(activity.getString(R.string.WiFiSetupSuccessful), String.valueOf(title.getText()));
        // the camera's status is asked again after the job: ShopNet is now its current network
        DeviceStatusRepository statuses = M2Application.getAppComponents().getDeviceStatusRepository();
        assertTrue(StandInApp.await(() -> "ShopNet".equals(statuses.getCachedWifiStatus(102L).getSsid())));
    }

    @Test
    public void switchingWifiOffRunsItsServerJob() {
        StandInServer server = StandInApp.start();
        WifiListActivity activity = openGardenWifiList(server);
        SwitchCompat wifi = activity.findViewById(R.id.switch_enable);
        assertTrue(wifi.isChecked());

        wifi.performClick();
        // until the job has switched the networks off on the stand-in and the screen shows the Wi-Fi off
        for (int i = 0; i < 80 && (server.state().wifiNetworks(102).stream().anyMatch(n -> n.get("enabled").getAsBoolean())
                || !activity.getString(R.string.PleaseTurnOnOff).contentEquals(activity.binding.textMessage.getText())
                && !activity.getString(R.string.NoNetworkAvailable).contentEquals(activity.binding.textMessage.getText())); i++) {
            StandInApp.idle(250);
        }
        for (JsonObject network : server.state().wifiNetworks(102)) {
            assertFalse(network.get("enabled").getAsBoolean());
        }
        assertFalse(wifi.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_networks).getVisibility());
    }

    /** A Nubo camera's current network may be forgotten; a cloud camera's row offers nothing. */
    @Test
    public void forgettingTheCurrentNetworkRemovesItFromTheCamera() {
        StandInServer server = StandInApp.start();
        openGardenWifiList(server).findViewById(R.id.row_current_network).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Camera 103 "Barn", a Nubo camera, is on ShopNet.
        WifiListActivity activity = openWifiList(server, 103L);
        activity.findViewById(R.id.row_current_network).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.ok_button).performClick();

        for (int i = 0; i < 40 && !activity.isFinishing(); i++) StandInApp.idle(250);
        assertTrue(activity.isFinishing());
        for (JsonObject network : server.state().wifiNetworks(103)) {
            assertFalse("ShopNet".equals(network.get("ssid").getAsString()));
        }
    }
}
