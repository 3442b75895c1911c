package com.norlenex.nubo.feature.zonesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.setup.zone.ZoneWizardActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** A camera moves to another zone from the zone settings screen, or to a new one made with the zone wizard. */
@RunWith(RobolectricTestRunner.class)
public class ZoneSettingsTest {

    /** Signs in and opens the zone settings of camera 102 "Garden" (zone 11 "Home") with its zone list laid out. */
    private static ZoneSettingsActivity openGardenZoneSettings(StandInServer server) {
        StandInApp.signIn(server);

        // CameraSettingsActivity.openZoneSettings: the camera's zone (11 "Home") and camera 102 "Garden".
        ZoneSettingsActivity activity = Robolectric.buildActivity(ZoneSettingsActivity.class,
                ZoneSettingsActivity.getIntent(ApplicationProvider.getApplicationContext(), 11L, 102L)).setup().get();
        TextView current = activity.findViewById(R.id.current_zone_view);
        RecyclerView list = activity.findViewById(R.id.zone_recycler_view);
        // Polls at most 40 times at 250 ms, about ten seconds, until at least two zones are listed
        // and the label has text; on timeout the loop just ends and the assertion below fails.
        for (int i = 0; i < 40 && (list.getAdapter().getItemCount() < 2 || current.getText().length() == 0); i++) {
            StandInApp.idle(250);
        }
        assertEquals("Home", String.valueOf(current.getText()));
        // Without a measure and layout pass the RecyclerView has no child views, so the tests'
        // getChildAt and getChildCount would find no rows.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void cameraMovesToTheChosenZone() {
        StandInServer server = StandInApp.start();
        ZoneSettingsActivity activity = openGardenZoneSettings(server);
        TextView current = activity.findViewById(R.id.current_zone_view);
        RecyclerView list = activity.findViewById(R.id.zone_recycler_view);
        // -1 means not found; the loop keeps the index of the last child whose name reads "Shop",
        // and rows without a zone_name_view are skipped by the null check.
        int shop = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.zone_name_view);
            if (name != null && "Shop".contentEquals(name.getText())) shop = i;
        }
        assertTrue(shop >= 0);
        list.getChildAt(shop).performClick();
        // Tapping a zone row shows a confirmation dialog; the move only goes ahead once its ok
        // button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.ok_button).performClick();

        // The move finishes asynchronously, so the test waits for the label before checking that
        // the server now has camera 102 in zone 12.
        for (int i = 0; i < 40 && !"Shop".contentEquals(current.getText()); i++) StandInApp.idle(250);
        assertEquals(12L, server.state().camera(102).get("zoneId").getAsLong());
        assertEquals("Shop", String.valueOf(current.getText()));
    }

    @Test
    public void cameraMovesToANewZoneFromTheZoneWizard() {
        StandInServer server = StandInApp.start();
        ZoneSettingsActivity activity = openGardenZoneSettings(server);
        RecyclerView list = activity.findViewById(R.id.zone_recycler_view);
        // Depends on the list being laid out with the "add zone" row as its last child.
        list.getChildAt(list.getChildCount() - 1).performClick(); // the "add zone" row
        ShadowActivity.IntentForResult wizardStart = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(wizardStart);

        // Built from the captured intent, so the wizard gets the same extras the settings screen
        // sent it.
        ZoneWizardActivity wizard = Robolectric.buildActivity(ZoneWizardActivity.class, wizardStart.intent).setup().get();
        View step = wizard.getCurrentFragment().getView();
        ((EditText) step.findViewById(R.id.field_name)).setText("Garage");
        ((LoadingButtonView) step.findViewById(R.id.btn_confirm)).triggerClick();
        for (int i = 0; i < 40 && !wizard.isFinishing(); i++) StandInApp.idle(250);
        // The wizard's result code carries the new zone's id, which is then looked up by name on
        // the server.
        int newZone = shadowOf(wizard).getResultCode();
        assertEquals("Garage", server.state().zoneName(newZone));

        // The two activities are built separately, so the wizard's result is delivered to the
        // settings screen by hand, with the zone id as the result code.
        shadowOf(activity).receiveResult(wizardStart.intent, newZone, null);
        TextView current = activity.findViewById(R.id.current_zone_view);
        for (int i = 0; i < 40 && !"Garage".contentEquals(current.getText()); i++) StandInApp.idle(250);
        assertEquals(newZone, server.state().camera(102).get("zoneId").getAsLong());
        assertEquals("Garage", String.valueOf(current.getText()));
    }
}
