/*
 * Covers the video settings detail screen in its two forms. The first test opens the anti-flicker
 * row, picks the 60 Hz button on the detail screen, and checks the stored exposure value and the
 * row's label after a resume. The second test opens the bandwidth row from the camera settings
 * hub, moves the slider to its last position, and checks that only the recording bit rate changes.
 * Each detail screen is built from the intent its row started, so the extras the row puts in are
 * what drive it.
 */
package com.norlenex.nubo.feature.camerasettings.advanced;

import com.norlenex.nubo.StandInApp;

import static com.norlenex.nubo.StandInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.camerasettings.CameraSettingsActivity;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** Video settings and their option screens (buttons or slider) change the setting on the server and show the new value. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {

    @Test
    public void choosingAnOptionChangesTheSettingOnTheServer() {
        StandInServer server = StandInApp.signIn();
        // CameraSettingsActivity.openAdvancedVideoSettings builds this Intent.
        ActivityController<AdvancedVideoSettingsActivity> controller = Robolectric.buildActivity(AdvancedVideoSettingsActivity.class,
                AdvancedVideoSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L)).setup();
        // The controller is kept to pause and resume the screen after the change.
        AdvancedVideoSettingsActivity activity = controller.get();
        String auto = activity.getString(R.string.ModeAuto);
        // Waits until the flicker row has loaded and shows the automatic mode.
        assertTrue(await(() -> auto.contentEquals(activity.binding.rowFlickering.contentView.getText())));

        activity.binding.rowFlickering.performClick();
        // The tap only asks to start the detail screen; the test builds that screen itself from
        // the intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        VideoSettingDetailsActivity details = Robolectric.buildActivity(VideoSettingDetailsActivity.class, intent).setup().get();
        // Scans the option buttons by label, keeping the last button labeled "60 Hz".
        SettingsButton sixtyHz = null;
        for (int i = 0; i < details.binding.containerSettings.getChildCount(); i++) {
            View child = details.binding.containerSettings.getChildAt(i);
            if (child instanceof SettingsButton && "60 Hz".contentEquals(((SettingsButton) child).labelView.getText())) {
                sixtyHz = (SettingsButton) child;
            }
        }
        assertNotNull(sixtyHz);
        sixtyHz.performClick();
        // The server stores "60hz", while the button shows "60 Hz".
        assertTrue(await(() -> "60hz".equals(server.state().cameraSetting(102, "video/settings").get("exposure").getAsString())));

        // Back on the video settings screen the row shows the new value.
        controller.pause().resume();
        // The resume makes the screen read the settings again, so the row shows the new label.
        assertTrue(await(() -> "60 Hz".contentEquals(activity.binding.rowFlickering.contentView.getText())));
    }

    @Test
    public void bandwidthSliderChangesTheRecordingStream() {
        StandInServer server = StandInApp.signIn();
        // The bandwidth row is on the camera settings hub, not on the advanced video screen.
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L, 11L)).setup().get();
        // The hub shows the current bit rate once loaded; 1024 kb/s is the starting value.
        assertTrue(await(() -> "1024 kb/s".contentEquals(hub.binding.rowBandwidth.contentView.getText())));
        hub.binding.rowBandwidth.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertNotNull(intent);

        VideoSettingDetailsActivity details = Robolectric.buildActivity(VideoSettingDetailsActivity.class, intent).setup().get();
        // The slider screen starts at the same 1024 kb/s the hub showed.
        assertEquals("1024 kb/s", String.valueOf(details.binding.rowSliderOption.contentView.getText()));
        // Options run 128, 256, ... 2048 kb/s: the last position is 2048.
        details.binding.sliderOptions.setProgress(details.binding.sliderOptions.getMax());
        // The bit rate is stored as the number 2048 in kb/s, under rec, then video, in the footage
        // settings.
        assertTrue(await(() -> server.state().cameraSetting(102, "footage/settings")
                .getAsJsonObject("rec").getAsJsonObject("video").get("maxBitRate").getAsInt() == 2048));
        // The slider row's label follows the new position.
        assertTrue(await(() -> "2048 kb/s".contentEquals(details.binding.rowSliderOption.contentView.getText())));
        // Changing the bit rate leaves the recording resolution as it was.
        assertEquals("1280x720", server.state().cameraSetting(102, "footage/settings")
                .getAsJsonObject("rec").getAsJsonObject("video").get("resolution").getAsString());
    }
}
