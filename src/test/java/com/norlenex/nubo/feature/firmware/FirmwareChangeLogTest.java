/*
 * Follows the firmware path for camera 102 from firmware settings to the changelog screen and then
 * the upgrade. The test waits for the local store to hold the camera's firmware version, opens
 * firmware settings, clicks the new-version row, and captures the started Intent. That Intent's
 * changelog extra must equal the changelog the store cached for 3.5.0. The changelog screen built
 * from it shows a title naming the version and loads the changelog as WebView data. Its install
 * button must finish the screen, and the server's camera must then reach up-to-date.
 */
package com.norlenex.nubo.feature.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.firmware.changelog.FirmwareChangeLogActivity;
import com.norlenex.nubo.feature.firmware.settings.FirmwareSettingsActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The changelog of the available firmware opens from firmware settings, and "install" starts the upgrade, which closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareChangeLogTest {

    @Test
    public void changelogShowsAndInstallStartsTheUpgrade() {
        StandInServer server = StandInApp.signIn();
        // Waits up to 40 × 250 ms for the local store to hold camera 102's firmware version before
        // firmware settings open.
        for (int i = 0; i < 40 && M2Application.getLocalStore().getFirmwareVersion(102L) == null; i++) {
            StandInApp.idle(250);
        }

        // Firmware settings' new-version row fetches the changelog of the available version and opens this screen.
        FirmwareSettingsActivity settings = Robolectric.buildActivity(FirmwareSettingsActivity.class,
                FirmwareSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L)).setup().get();
        settings.binding.rowNewFirmware.performClick();
        Intent opened = null;
        // The changelog is fetched before the screen starts, so the started Intent is polled for.
        for (int i = 0; i < 40 && opened == null; i++) {
            StandInApp.idle(250);
            opened = shadowOf(settings).getNextStartedActivity();
        }
        assertNotNull(opened);
        String changelog = M2Application.getLocalStore().getChangeLog("3.5.0");
        // The extra carries the changelog text itself, which must be the same string the store
        // cached under 3.5.0.
        assertEquals(changelog, opened.getStringExtra(FirmwareChangeLogActivity.CHANGE_LOG_EXTRA));
        FirmwareChangeLogActivity activity = Robolectric.buildActivity(FirmwareChangeLogActivity.class, opened).setup().get();
        TextView title = activity.findViewById(R.id.text_footer_title);
        assertEquals(String.format(activity.getString(R.string.WhatsNew), "3.5.0"), String.valueOf(title.getText()));
        WebView page = activity.findViewById(R.id.text_footer_message);
        // The WebView content is checked through the shadow's record of the last
        // loadDataWithBaseURL call.
        assertEquals(changelog, shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(changelog.contains("3.5.0"));

        // The click goes to the purple button view inside button_continue, not to the outer row.
        activity.findViewById(R.id.button_continue).findViewById(R.id.layout_purple_button_view).performClick();
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) StandInApp.idle(250);
        assertTrue(activity.isFinishing());
        // The server status is polled on its own after the screen finishes, for up to 60 × 250 ms.
        for (int i = 0; i < 60 && !"up-to-date".equals(server.state().camera(102).get("firmwareStatus").getAsString()); i++) {
            StandInApp.idle(250);
        }
        assertEquals("up-to-date", server.state().camera(102).get("firmwareStatus").getAsString());
    }
}
