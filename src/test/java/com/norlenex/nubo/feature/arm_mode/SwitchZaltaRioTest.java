/*
 * Opens the arm mode screen for camera 102, which starts as "armed", picks the Silent mode,
 * confirms the dialog, and polls the StandInServer until the camera's mode is "silent". The mode
 * rows are found by comparing each child's name text with the Silent string, after the list has
 * been laid out. The screen's current mode label then has to show Silent as well.
 */
package com.norlenex.nubo.feature.arm_mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The arm mode screen switches the camera's mode on the server. */
@RunWith(RobolectricTestRunner.class)
public class SwitchZaltaRioTest {

    @Test
    public void choosingAModeSwitchesTheCameraOnTheServer() {
        // Signs in and returns the server whose state the test reads.
        StandInServer server = StandInApp.signIn();

        // CameraSettingsActivity.openZaltaRio builds this Intent for camera 102 (seeded "armed").
        SwitchZaltaRioActivity activity = Robolectric.buildActivity(SwitchZaltaRioActivity.class,
                SwitchZaltaRioActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L)).setup().get();
        // Lets the mode list load before it is laid out.
        StandInApp.idle(200);
        RecyclerView list = activity.findViewById(R.id.recycler_arm_modes);
        // Measure and layout give the list its children; without them the loop below would find
        // none.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // -1 marks "not found"; if several rows matched, the last one would win.
        int silent = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.text_mode_name);
            // contentEquals compares the string with the CharSequence shown in the row.
            if (activity.getString(R.string.Silent).contentEquals(name.getText())) silent = i;
        }
        assertEquals(true, silent >= 0);
        list.getChildAt(silent).performClick();
        // The tap opens a confirmation dialog, and the mode changes only after OK.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.ok_button).performClick();

        // Polls up to 60 times at 250 ms, about 15 seconds, and stops early once the server
        // reports "silent".
        for (int i = 0; i < 60 && !server.state().camera(102).get("mode").getAsString().equals("silent"); i++) {
            StandInApp.idle(250);
        }
        assertEquals("silent", server.state().camera(102).get("mode").getAsString());
        // Gives the screen time to refresh its current mode label after the server change.
        StandInApp.idle(300);
        TextView current = activity.findViewById(R.id.text_current_mode_name);
        assertEquals(activity.getString(R.string.Silent), String.valueOf(current.getText()));
    }
}
