/*
 * Runs a firmware upgrade of camera 102 from the firmware settings screen and follows its effects.
 * Once the local store has the version, the screen must show current 3.4.1 and available 3.5.0.
 * The install row opens a confirm dialog, and that dialog's OK starts the upgrade. The test treats
 * the upgrade as ended when a different dialog replaces the confirm one. It then checks the server
 * status, the result dialog's title, the cached camera's status, and the version shown by a
 * freshly built camera settings screen.
 */
package com.norlenex.nubo.feature.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.camerasettings.CameraSettingsActivity;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;
import com.norlenex.nubo.feature.firmware.settings.FirmwareSettingsActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** Firmware settings show the current and available versions and run the upgrade to its result. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareSettingsTest {

    @Test
    public void upgradeRunsToSuccess() {
        StandInServer server = StandInApp.signIn();
        for (int i = 0; i < 40 && M2Application.getLocalStore().getFirmwareVersion(102L) == null; i++) {
            StandInApp.idle(250);
        }

        // CameraSettingsActivity.openFirmwareSettings builds this Intent; camera 102 runs 3.4.1, 3.5.0 is out.
        FirmwareSettingsActivity activity = Robolectric.buildActivity(FirmwareSettingsActivity.class,
                FirmwareSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L)).setup().get();
        // Gives the rows time to fill in before their text is read.
        StandInApp.idle(200);
        SettingsButton current = activity.findViewById(R.id.row_current_firmware);
        SettingsButton available = activity.findViewById(R.id.row_new_firmware);
        assertEquals("3.4.1", String.valueOf(current.contentView.getText()));
        assertEquals("3.5.0", String.valueOf(available.contentView.getText()));

        activity.findViewById(R.id.row_install_firmware).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertNotNull(upgrade);
        upgrade.findViewById(R.id.ok_button).performClick();

        // The latest dialog is compared by identity, so the loop ends as soon as any new dialog
        // replaces the confirm one, after at most 80 × 250 ms.
        for (int i = 0; i < 80 && ShadowDialog.getLatestDialog() == upgrade; i++) StandInApp.idle(250);
        assertEquals("up-to-date", server.state().camera(102).get("firmwareStatus").getAsString());
        // The dialog that replaced the confirm one is read as the result alert, and its title must
        // be the installed message.
        Dialog result = ShadowDialog.getLatestDialog();
        TextView title = result.findViewById(R.id.dialog_alert_nubo_title);
        assertEquals(activity.getString(R.string.NewFirmwareInstalled), String.valueOf(title.getText()));

        // The server announces the upgraded camera: the cached camera takes its status, and camera settings show the
        // version instead of offering the update again.
        assertTrue(StandInApp.await(() -> "up-to-date".equals(
                M2Application.getCameraCache().findCameraById(102L).getFirmwareStatus())));
        // A new camera settings screen is built after the cache update, so its firmware row must
        // show 3.5.0 rather than an update offer.
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L, 11L)).setup().get();
        assertEquals("3.5.0", String.valueOf(settings.binding.rowFirmware.contentView.getText()));
    }
}
