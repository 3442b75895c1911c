/*
 * Exercises the detection settings reached from camera 102's settings screen. The motion and sound
 * detector switches write each change to the server, and the smart-detection screen switches
 * analytics to person only. Each test opens CameraSettingsActivity, waits for a row to show its
 * seeded value, clicks that row, and builds the started activity from the captured Intent. The
 * helper reads a detector's flag straight from the server state, so the checks see what was
 * stored, not what the switches show.
 */
package com.norlenex.nubo.feature.detections;

import static com.norlenex.nubo.StandInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.camerasettings.CameraSettingsActivity;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** Detections switch each detector on the server (the last one can't be turned off); smart detection picks person. */
@RunWith(RobolectricTestRunner.class)
public class CameraDetectionsTest {

    /**
     * Reads the detectors/<detector> setting of camera 102 from server state and returns its
     * enabled field.
     */
    private static boolean enabled(StandInServer server, String detector) {
        return server.state().cameraSetting(102, "detectors/" + detector).get("enabled").getAsBoolean();
    }

    @Test
    public void detectorsSwitchOnTheServerAndTheLastOneStaysOn() {
        StandInServer server = StandInApp.signIn();
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L, 11L)).setup().get();
        // Camera 102 is seeded with video motion on and sound off.
        String video = hub.getString(R.string.VideoMotion);
        // Waiting for the row text ensures the camera's settings have loaded before the row is
        // opened.
        assertTrue(await(() -> video.contentEquals(hub.binding.rowCameraDetectionType.contentView.getText())));
        hub.binding.rowCameraDetectionType.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertNotNull(intent);

        CameraDetectionsActivity activity = Robolectric.buildActivity(CameraDetectionsActivity.class, intent).setup().get();
        SettingsButton videoRow = activity.findViewById(R.id.row_video_type);
        SettingsButton soundRow = activity.findViewById(R.id.row_sound_type);
        // Waiting for the sound row to become visible ensures the screen has loaded before any
        // switch is used.
        assertTrue(await(() -> soundRow.getVisibility() == View.VISIBLE));
        assertTrue(videoRow.switchView.isChecked());

        // The order matters. Sound is turned on before video is turned off, so at least one
        // detector is on after each step.
        soundRow.switchView.performClick();
        assertTrue(await(() -> enabled(server, "audio")));
        videoRow.switchView.performClick();
        assertTrue(await(() -> !enabled(server, "video")));

        // Sound is now the only detector on: turning it off is refused and the switch stays on.
        soundRow.switchView.performClick();
        // The refusal dialog is already showing right after the click, and the switch stays
        // checked.
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertNotNull(refusal);
        assertTrue(refusal.isShowing());
        assertTrue(soundRow.switchView.isChecked());
        // Gives any request sent by mistake time to arrive before the server is checked.
        StandInApp.idle(1000);
        assertTrue(enabled(server, "audio"));
        // Exactly one PUT for audio is allowed: the one that turned it on. A second one would mean
        // the refused turn-off reached the server.
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("PUT /rest/v2.2/cameras/102/detectors/audio")).count());
    }

    @Test
    public void smartDetectionPicksPerson() {
        StandInServer server = StandInApp.signIn();
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L, 11L)).setup().get();
        // Camera 102 is seeded with smart detection on for objects.
        String object = hub.getString(R.string.Object);
        assertTrue(await(() -> object.contentEquals(hub.binding.rowSmartDetectionType.contentView.getText())));
        hub.binding.rowSmartDetectionType.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertNotNull(intent);

        SmartDetectionsActivity activity = Robolectric.buildActivity(SmartDetectionsActivity.class, intent).setup().get();
        RadioButton person = activity.findViewById(R.id.radio_person);
        // The detection type choices must be visible before a type can be picked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_detection_types).getVisibility());
        // Picking person must set personDetectionOnly on the analytics detector and keep it
        // enabled.
        person.performClick();
        assertTrue(await(() -> server.state().cameraSetting(102, "detectors/analytics").get("personDetectionOnly").getAsBoolean()));
        assertTrue(server.state().cameraSetting(102, "detectors/analytics").get("enabled").getAsBoolean());
    }
}
