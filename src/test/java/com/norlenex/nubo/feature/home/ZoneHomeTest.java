/*
 * Drives HomeActivity through ZoneSignIn. Each test signs in first, then opens a zone by tapping
 * its card on the zones dashboard. Results from the server and the UI are awaited with bounded
 * polling loops that idle the app, so a test fails only after its last round instead of hanging.
 * Every test destroys the HomeActivity controllers it opened.
 */
package com.norlenex.nubo.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.setup.doorbell.DoorbellWizardActivity;
import com.norlenex.nubo.feature.wizardnubo.WizardNuboActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.setup.pager.WizardPagerAdapter;
import stubs.server.StandInServer;

/** A zone card opens the zone home, whose first tab lists the zone's cameras and plays one live. */
@RunWith(RobolectricTestRunner.class)
public class ZoneHomeTest {

    @Test
    public void zoneHomeListsCamerasAndStartsALiveStream() {
        StandInServer server = ZoneSignIn.signIn();
        ActivityController<HomeActivity> home = ZoneSignIn.openZone("Home");
        HomeActivity activity = home.get();
        // A newly opened zone starts on its home tab.
        assertEquals(HomeActivity.TAB_HOME, activity.viewPager.getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits up to 40 rounds of 250 ms for at least two rows, leaving as soon as they appear.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 2; i++) StandInApp.idle(250);
        List<String> names = new ArrayList<>();
        View garden = null;
        // rowAt scrolls to and lays out each position so its view holder exists. Names are
        // collected in adapter order, which the next assertion checks.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = ZoneSignIn.rowAt(list, position);
            String name = String.valueOf(((TextView) row.findViewById(R.id.name_text_view)).getText());
            names.add(name);
            if (name.equals("Garden")) garden = row;
        }
        assertEquals("[Front Door, Garden]", names.toString());

        // Robolectric draws no frames, so the row's TextureView gets its surface here; then the play button.
        ((TextureView) garden.findViewById(R.id.texture_view)).setSurfaceTexture(new SurfaceTexture(0));
        garden.findViewById(R.id.play_view).performClick();
        boolean asked = false;
        for (int i = 0; i < 40 && !asked; i++) {
            StandInApp.idle(250);
            // The server records each request as a line such as a method and path. A GET whose
            // path contains /cameras/102/streams means the Garden row asked for its stream.
            asked = server.requests().stream().anyMatch(r -> r.startsWith("GET ") && r.contains("/cameras/102/streams"));
        }
        // On failure the message lists every request the server saw.
        assertTrue(server.requests().toString(), asked);
        home.pause().stop().destroy();
    }

    /** The troubleshoot action opens the wizard of the camera's kind, and only that one. */
    @Test
    public void troubleshootOpensTheWizardOfTheCamerasKind() {
        ZoneSignIn.signIn();
        // Each expected list holds exactly one class name, so starting a second screen or the
        // wrong wizard fails the check.
        assertEquals(List.of(WizardNuboActivity.class.getName()), troubleshoot("Shop", "Barn"));
        assertEquals(List.of(DoorbellWizardActivity.class.getName()), troubleshoot("Home", "Front Door"));
    }

    /** A second zone home, opened while the first is still open, shows its own tabs. */
    @Test
    public void secondZoneHomeOpensWhileTheFirstIsOpen() {
        ZoneSignIn.signIn();
        ActivityController<HomeActivity> first = ZoneSignIn.openZone("Home");
        // Reuses the first activity's Intent, so the second home opens the same zone.
        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class, first.get().getIntent()).setup();
        HomeActivity activity = second.get();
        // The home tab's fragment must belong to the second activity, not to the one still open
        // underneath.
        assertSame(activity, ((WizardPagerAdapter) activity.viewPager.getAdapter()).getItem(HomeActivity.TAB_HOME).getActivity());
        second.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    /** Taps the troubleshoot action of the named camera in the zone's home and lists the screens it starts. */
    private static List<String> troubleshoot(String zoneName, String cameraName) {
        ActivityController<HomeActivity> home = ZoneSignIn.openZone(zoneName);
        RecyclerView list = home.get().findViewById(R.id.recycler_view);
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 2; i++) StandInApp.idle(250);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = ZoneSignIn.rowAt(list, position);
            // Every row whose name matches is clicked; contentEquals compares the CharSequence
            // without building a String.
            if (cameraName.contentEquals(((TextView) row.findViewById(R.id.name_text_view)).getText())) {
                row.findViewById(R.id.troubleshoot_view).performClick();
            }
        }
        StandInApp.idle(100);
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes each Intent as it returns it. The loop therefore drains
        // every start this activity made and ends on null.
        for (Intent next; (next = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        home.pause().stop().destroy();
        return started;
    }
}
