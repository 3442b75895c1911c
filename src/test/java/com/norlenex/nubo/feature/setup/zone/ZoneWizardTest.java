/*
 * Drives the zone wizard under Robolectric against StandInServer. The first test names a new zone,
 * picks the camera labelled Garden, confirms, and then checks both the server state and the zones
 * dashboard the wizard opens next. The second test sends the activity through pause, stop, restart
 * and resume on the camera step and checks that a tap still enables the next button. Camera
 * thumbnails sit in RecyclerViews nested inside the zone list, so awaitCamera repeatedly idles and
 * lays out the outer list, then calls findCamera, which lays out each inner grid and matches the
 * name label.
 */
package com.norlenex.nubo.feature.setup.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.camera.select.ConfirmZoneFragment;
import app.camera.select.EmptyZoneFragment;
import app.camera.select.SelectCamerasFragment;
import stubs.server.StandInServer;

/** The zone wizard (opened from the dashboard's add-zone button) creates a zone and moves the chosen camera into it. */
@RunWith(RobolectricTestRunner.class)
public class ZoneWizardTest {

    @Test
    public void createsZoneWithChosenCameraAndDashboardShowsIt() {
        StandInServer server = StandInApp.signIn();
        // createIntent is given 3; setup() below creates and resumes the activity so the name
        // step's view exists.
        Intent start = ZoneWizardActivity.createIntent(M2Application.getContext(), 3);
        ZoneWizardActivity activity = Robolectric.buildActivity(ZoneWizardActivity.class, start).setup().get();

        // The name is typed and confirmed through triggerClick, the LoadingButtonView entry point.
        View step = activity.getCurrentFragment().getView();
        ((EditText) step.findViewById(R.id.field_name)).setText("Garage");
        ((com.norlenex.nubo.feature.common.button.LoadingButtonView) step.findViewById(R.id.btn_confirm)).triggerClick();
        // zoneId is read only after this await, once the wizard has moved on to EmptyZoneFragment.
        assertTrue(StandInApp.await(() -> activity.getCurrentFragment() instanceof EmptyZoneFragment));
        long zoneId = activity.zoneId;
        assertEquals("Garage", server.state().zoneName(zoneId));

        activity.getCurrentFragment().getView().findViewById(R.id.btn_select_camera).performClick();
        StandInApp.idle(100);
        SelectCamerasFragment select = (SelectCamerasFragment) activity.getCurrentFragment();
        // The fragment's binding gives direct access to its camera list and next button.
        RecyclerView zones = select.binding.recyclerCamerasToSelect;
        // Waits up to 40 rounds for the Garden cell to be laid out and found.
        View garden = awaitCamera(zones, "Garden");
        // The tap goes to view_thumbnail inside the found cell, not to the cell itself.
        garden.findViewById(R.id.view_thumbnail).performClick();
        select.binding.btnNext.performClick();
        StandInApp.idle(100);

        ConfirmZoneFragment confirm = (ConfirmZoneFragment) activity.getCurrentFragment();
        confirm.getView().findViewById(R.id.btn_confirm).performClick();
        // Polls until the zone's text mentions 102; the next line then checks exactly that camera
        // 102 now carries the new zone id.
        assertTrue(StandInApp.await(() -> server.state().zone(zoneId).toString().contains("102")));
        assertEquals(Long.valueOf(zoneId), Long.valueOf(server.state().camera(102).get("zoneId").getAsLong()));

        // the wizard then opens the zones dashboard (from the application context)
        assertTrue(StandInApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZonesDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard is built from that same intent to check that the new zone is listed.
        ZonesDashboardActivity dashboard = Robolectric.buildActivity(ZonesDashboardActivity.class, next).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.recycler_view_zones_home);
        // Waits until the adapter exists and holds three zone rows.
        assertTrue(StandInApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // Measure and layout create the visible row views; the names are joined with commas so a
        // failure message shows every zone on screen.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.label_zone_name)).getText()).append(',');
        }
        assertTrue(names.toString(), names.toString().contains("Garage"));
    }

    /** The wizard went to the background on the camera step and came back: a tap on a camera still chooses it. */
    @Test
    public void cameraCanBeChosenAfterTheWizardReturnsFromTheBackground() {
        // The returned server is not needed here; this test only checks the UI.
        StandInApp.signIn();
        ActivityController<ZoneWizardActivity> controller = Robolectric.buildActivity(ZoneWizardActivity.class,
                ZoneWizardActivity.createIntent(M2Application.getContext(), 3)).setup();
        ZoneWizardActivity activity = controller.get();
        View step = activity.getCurrentFragment().getView();
        ((EditText) step.findViewById(R.id.field_name)).setText("Garage");
        ((com.norlenex.nubo.feature.common.button.LoadingButtonView) step.findViewById(R.id.btn_confirm)).triggerClick();
        assertTrue(StandInApp.await(() -> activity.getCurrentFragment() instanceof EmptyZoneFragment));
        activity.getCurrentFragment().getView().findViewById(R.id.btn_select_camera).performClick();
        StandInApp.idle(100);
        SelectCamerasFragment select = (SelectCamerasFragment) activity.getCurrentFragment();

        // Sends the activity to the background and back while SelectCamerasFragment is showing;
        // the fragment reference taken before is reused afterwards.
        controller.pause().stop().restart().resume();
        RecyclerView zones = select.binding.recyclerCamerasToSelect;
        View garden = awaitCamera(zones, "Garden");
        garden.findViewById(R.id.view_thumbnail).performClick();
        // The next button is enabled only after the tap has chosen the camera.
        assertTrue(select.binding.btnNext.isEnabled());
    }

    /** Lays the zone list out until the camera's thumbnail shows, and returns it. */
    private static View awaitCamera(RecyclerView zones, String name) {
        // Up to 40 rounds of a 250 ms idle plus layout, for 10 seconds of idling in total, before
        // assertNotNull fails.
        View camera = null;
        for (int i = 0; i < 40 && camera == null; i++) {
            StandInApp.idle(250);
            zones.measure(1080, 1920);
            zones.layout(0, 0, 1080, 1920);
            camera = findCamera(zones, name);
        }
        assertNotNull(camera);
        return camera;
    }

    /**
     * Each row's grid_camera_thumbnails list is measured and laid out on its own before its
     * children are read, and rows without that grid are skipped; the first cell whose
     * text_camera_name equals the name is returned, otherwise null.
     */
    private static View findCamera(RecyclerView zones, String name) {
        for (int i = 0; i < zones.getChildCount(); i++) {
            RecyclerView thumbs = zones.getChildAt(i).findViewById(R.id.grid_camera_thumbnails);
            if (thumbs == null) continue;
            thumbs.measure(1080, 1920);
            thumbs.layout(0, 0, 1080, 1920);
            for (int j = 0; j < thumbs.getChildCount(); j++) {
                TextView label = thumbs.getChildAt(j).findViewById(R.id.text_camera_name);
                // The null check skips cells without a name label, and contentEquals compares the
                // CharSequence without converting it.
                if (label != null && name.contentEquals(label.getText())) return thumbs.getChildAt(j);
            }
        }
        return null;
    }
}
