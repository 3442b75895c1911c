/*
 * Drives the camera settings screen and then the microphone screen against the signed-in
 * StandInServer. Turning the microphone off goes straight to the server. Turning it on first shows
 * a notice dialog, and reaches the server only after that dialog's OK button. Each assertion reads
 * the setting back from server.state(), so it checks what the server stores as well as what the
 * screen shows.
 */
package com.norlenex.nubo.feature.microphone;

import com.norlenex.nubo.StandInApp;

import static com.norlenex.nubo.StandInApp.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.camerasettings.CameraSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The microphone turns off, and turns on again only after the legal notice is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class MicrophoneTest {

    /**
     * Reads the "enabled" field of camera 102's "microphone" setting as the server holds it. If
     * the field is absent, the chained call throws instead of reading as false.
     */
    private static boolean micOn(StandInServer server) {
        return server.state().cameraSetting(102, "microphone").get("enabled").getAsBoolean();
    }

    @Test
    public void microphoneTurnsOnAfterTheLegalNotice() {
        StandInServer server = StandInApp.signIn();
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L, 11L)).setup().get();
        String on = hub.getString(R.string.On);
        // The row shows R.string.On only once the setting has loaded as enabled, so the click
        // below cannot act on a row that has not loaded yet.
        assertTrue(await(() -> on.contentEquals(hub.binding.rowMicrophone.contentView.getText())));
        hub.binding.rowMicrophone.performClick();
        // Robolectric records started activities instead of launching them. This takes the intent
        // the row click produced and replays it into the microphone screen below.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertNotNull(intent);

        MicrophoneActivity activity = Robolectric.buildActivity(MicrophoneActivity.class, intent).setup().get();
        // The switch starts checked because the server starts with the microphone on, as the row
        // showed above.
        assertTrue(activity.binding.microphoneSwitch.isChecked());
        activity.binding.microphoneSwitch.performClick();
        // Off is sent at once; the screen takes it as the state once the server has answered.
        assertTrue(await(() -> !micOn(server) && !activity.micEnabled.get()));

        activity.binding.microphoneSwitch.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        // While the notice is open the server must still hold off, which proves that turning on
        // waits for confirmation.
        assertFalse(micOn(server));
        notice.findViewById(R.id.ok_button).performClick();
        assertTrue(await(() -> micOn(server) && activity.micEnabled.get()));
        // The switch is checked only after the server has answered, so the screen follows the
        // server's state, not the tap.
        assertTrue(activity.binding.microphoneSwitch.isChecked());
    }
}
