/*
 * Drives the camera settings screen against a StandInServer. The first test waits for camera 102's
 * rows to load, checks each shown value, turns privacy on, renames the camera and turns privacy
 * off, checking the stored mode and name after each step. The second test marks cameras 101 and
 * 103 offline before signing in, then for each opens the settings and taps Reconnect. It checks
 * which wizard is started and with which camera id extra.
 */
package com.norlenex.nubo.feature.camerasettings;

import com.norlenex.nubo.StandInApp;

import static com.norlenex.nubo.StandInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;
import com.norlenex.nubo.feature.setup.doorbell.DoorbellWizardActivity;
import com.norlenex.nubo.feature.wizardnubo.WizardNuboActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The camera settings hub shows the camera's rows from the server, turns privacy on, renames the camera and turns privacy off. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    /**
     * String.valueOf gives text that equals can compare, even when the label is empty.
     */
    private static String shown(SettingsButton row) {
        return String.valueOf(row.contentView.getText());
    }

    @Test
    public void hubShowsTheCameraTurnsPrivacyOnAndRenamesIt() {
        // Signs in and returns the server used to check the stored mode and name.
        StandInServer server = StandInApp.signIn();
        // SettingsFragment.openCameraSettings builds this Intent for camera 102 of zone 11.
        CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L, 11L)).setup().get();

        // Wi-Fi and detection type fill in after the rest, so the test waits for both before
        // checking every row.
        assertTrue(await(() -> "HomeNet".equals(shown(activity.binding.rowWifi))
                && !shown(activity.binding.rowCameraDetectionType).isEmpty()));
        assertEquals("Garden", String.valueOf(activity.binding.cameraNameView.getText()));
        assertEquals("Home", shown(activity.binding.rowZone));
        assertEquals(activity.getString(R.string.Armed), shown(activity.binding.rowMode));
        assertEquals(activity.getString(R.string.UpdateAvailable), shown(activity.binding.rowFirmware));
        assertEquals(activity.getString(R.string.Continuous), shown(activity.binding.rowRecording));
        assertEquals("1280x720", shown(activity.binding.rowResolution));
        assertEquals(activity.getString(R.string.VideoMotion), shown(activity.binding.rowCameraDetectionType));
        assertEquals(activity.getString(R.string.On), shown(activity.binding.rowMicrophone));
        // A checked switch means the camera is enabled, that is, privacy is off.
        assertTrue(activity.binding.cameraEnableButton.switchView.isChecked());
        assertEquals(View.GONE, activity.binding.cameraOfflineLayout.getVisibility());
        // The offline line and the Reconnect row stay hidden for an online camera.
        assertEquals(View.GONE, activity.binding.reconnectView.getVisibility());

        activity.binding.cameraEnableButton.switchView.performClick();
        // Turning the switch off sets the server mode to "private".
        assertTrue(await(() -> "private".equals(server.state().camera(102).get("mode").getAsString())));
        assertFalse(activity.binding.cameraEnableButton.switchView.isChecked());

        // The name field gets focus first, and the Done action then sends the new name.
        activity.binding.cameraNameView.requestFocus();
        activity.binding.cameraNameView.setText("Garden West");
        activity.binding.cameraNameView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(await(() -> "Garden West".equals(server.state().cameraName(102))));
        // The app's camera cache picks up the new name as well as the server.
        assertTrue(await(() -> "Garden West".equals(M2Application.getCameraCache().findCameraById(102L).getName())));
        // Renaming leaves the privacy mode as it was.
        assertEquals("private", server.state().camera(102).get("mode").getAsString());

        // Privacy off restores the mode the camera had before.
        activity.binding.cameraEnableButton.switchView.performClick();
        // Turning privacy off brings back "armed", the mode camera 102 had before.
        assertTrue(await(() -> "armed".equals(server.state().camera(102).get("mode").getAsString())));
        assertTrue(activity.binding.cameraEnableButton.switchView.isChecked());
    }

    /** An offline camera's settings say so and offer a Reconnect row that opens the wizard of the camera's kind. */
    @Test
    public void offlineCameraOffersReconnect() {
        // Starts the server without signing in, so the offline flags are in place before the app
        // loads the cameras.
        StandInServer server = StandInApp.start();
        server.state().setCameraOnline(101, false);
        server.state().setCameraOnline(103, false);
        // Signs in against the same server, so the offline cameras are what the app sees.
        StandInApp.signIn(server);

        Intent doorbellWizard = reconnect(101L, 11L);
        assertEquals(DoorbellWizardActivity.class.getName(), doorbellWizard.getComponent().getClassName());
        // The doorbell wizard takes the camera id under "CAMERA_ID".
        assertEquals(101L, doorbellWizard.getLongExtra("CAMERA_ID", -1L));
        Intent nuboWizard = reconnect(103L, 12L);
        assertEquals(WizardNuboActivity.class.getName(), nuboWizard.getComponent().getClassName());
        // The Nubo wizard takes it under "cameraId", so each check reads its own key.
        assertEquals(103L, nuboWizard.getLongExtra("cameraId", -1L));
    }

    /** Opens the camera's settings, checks the offline line and the Reconnect row, taps it and returns the screen it starts. */
    private static Intent reconnect(long cameraId, long zoneId) {
        CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), cameraId, zoneId)).setup().get();
        assertTrue(await(() -> activity.binding.reconnectView.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, activity.binding.cameraOfflineLayout.getVisibility());
        assertEquals(activity.getString(R.string.CloudCamOffline), shownIn(activity.binding.cameraOfflineLayout));
        assertEquals(activity.getString(R.string.Reconnect), shownIn(activity.binding.reconnectView));
        activity.binding.reconnectView.performClick();
        // Returns the intent the tap started, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String shownIn(LinearLayout layout) {
        // Reads the first child of the layout as a TextView, and gives "" when the layout has no
        // children.
        return layout.getChildCount() == 0 ? "" : String.valueOf(((TextView) layout.getChildAt(0)).getText());
    }
}
