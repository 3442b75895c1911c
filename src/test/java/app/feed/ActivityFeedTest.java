package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.feature.home.ZoneSignIn;
import com.norlenex.nubo.feature.home.view.HomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.model.Camera2;
import app.download.DownloadTask;
import app.ui.dialog.MoreMenuDialog;
import stubs.server.StandInServer;

import feed.ActivityFeedAdapter;
import feed.filter.ActivityFeedFilterFragment;
import feed.filter.adapter.FilterAdapter;

/** The feed tab lists the zone's events from the server, newest first under a day header, filters them by camera, and downloads and shares an event's video. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest {

    @Test
    public void feedListsTheZonesEventsNewestFirst() throws IOException {
        StandInServer server = ZoneSignIn.signIn();
        ActivityController<HomeActivity> home = ZoneSignIn.openZone("Home");
        HomeActivity activity = home.get();
        activity.tabLayout.getTabAt(HomeActivity.TAB_FEED).select();
        StandInApp.idle(200);
        RecyclerView feed = activity.findViewById(R.id.activity_feed_recycler_view);
        // Polls up to 60 rounds of StandInApp.idle(250) until at least four events are listed. The
        // adapter can still be null just after the tab is selected, so it is checked before
        // counting.
        for (int i = 0; i < 60 && (feed.getAdapter() == null || feed.getAdapter().getItemCount() < 4); i++) {
            StandInApp.idle(250);
        }
        ActivityFeedAdapter adapter = (ActivityFeedAdapter) feed.getAdapter();
        List<Long> ids = new ArrayList<>();
        // Collecting the ids into a list lets one string comparison check both which events are
        // shown and their order.
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add(adapter.getEvent(i).getId());
        // the Home zone's cameras 101 and 102: events 5001, 5002, 5003, 5005 (5, 20, 45, 180 minutes ago)
        assertEquals("[5001, 5002, 5003, 5005]", ids.toString());
        // Row 0's header must be the localized Today string, because the newest event is only
        // minutes old.
        assertEquals(activity.getString(R.string.Today), adapter.getDateHeader(0));

        // filter by camera: the filter panel's "Garden" chip leaves that camera's events
        activity.findViewById(R.id.ic_feed_filter).performClick();
        StandInApp.idle(200);
        ActivityFeedFilterFragment filter = (ActivityFeedFilterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container_feed_filter);
        RecyclerView chips = filter.binding.recyclerCameras;
        for (int i = 0; i < 40 && (chips.getAdapter() == null || chips.getAdapter().getItemCount() < 2); i++) {
            StandInApp.idle(100);
        }
        FilterAdapter cameraChips = (FilterAdapter) chips.getAdapter();
        // garden stays -1 if no chip has key "102". Chips are matched by camera id instead of
        // position because their order is not asserted.
        int garden = -1;
        for (int i = 0; i < cameraChips.getItemCount(); i++) {
            if (cameraChips.items.get(i).getKey().equals("102")) garden = i;
        }
        ZoneSignIn.rowAt(chips, garden).performClick();
        filter.binding.icClose.performClick();
        // After the chip tap and the close, waits until exactly two rows remain: camera 102's
        // events 5002 and 5003.
        for (int i = 0; i < 40 && adapter.getItemCount() != 2; i++) StandInApp.idle(250);
        ids.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add(adapter.getEvent(i).getId());
        assertEquals("[5002, 5003]", ids.toString());

        // the event's menu downloads its video from the server, then shares the saved file from Downloads
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreHost.install();
        ZoneSignIn.rowAt(feed, 0).findViewById(R.id.more_view).performClick();
        MoreMenuDialog menu = (MoreMenuDialog) ShadowDialog.getLatestDialog();
        menu.binding.downloadView.performClick();
        // After the filter, row 0 is 5002, the newest Garden event. That is why the request
        // checked below must name /events/5002.mp4.
        CameraEvent event = adapter.getEvent(0);
        // The progress stays null until the download starts, so both conditions are tested each
        // round, for up to 40 rounds.
        for (int i = 0; i < 40 && (event.getDownloadProgress() == null
                || event.getDownloadProgress().getStatus() != DownloadTask.DownloadStatus.Completed); i++) {
            StandInApp.idle(250);
        }
        assertEquals(DownloadTask.DownloadStatus.Completed, event.getDownloadProgress().getStatus());
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET ") && r.contains("/events/5002.mp4")));
        // Opens the same row's menu a second time and takes the newest dialog for its share entry.
        ZoneSignIn.rowAt(feed, 0).findViewById(R.id.more_view).performClick();
        ((MoreMenuDialog) ShadowDialog.getLatestDialog()).binding.shareView.performClick();
        // The share arrives as an ACTION_CHOOSER wrapping an ACTION_SEND. Its EXTRA_STREAM uri is
        // opened through the content resolver to prove that the downloaded file has bytes.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(video);
        try (InputStream in = activity.getContentResolver().openInputStream(video)) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // with the filter panel closed, back on the home tab leaves the zone for the zones list
        activity.tabLayout.getTabAt(HomeActivity.TAB_HOME).select();
        // With the home tab selected and the filter panel closed, back must finish the activity
        // rather than close a panel.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Ends the activity's lifecycle explicitly before the test returns.
        home.pause().stop().destroy();
    }

    /** A camera filter is named after its camera, also where the camera id is beyond the int range. */
    @Test
    public void cameraFilterOfALongIdIsNamedAfterItsCamera() {
        ZoneSignIn.signIn();
        // 4294967397 is greater than Integer.MAX_VALUE (2147483647), so narrowing the id to int
        // anywhere along the way would produce a different key.
        long porch = 4294967397L;
        M2Application.getCameraCache().postCameraUpdate(new Camera2(porch, "Porch", 11L, true, Camera2.ZaltaRio.Armed, "Europe/Amsterdam"));
        // The camera update is posted, so the test waits until the cache resolves the name before
        // asking for the filter name.
        assertTrue(StandInApp.await(() -> "Porch".equals(M2Application.getCameraCache().findCameraName(porch))));
        assertEquals("Porch", M2Application.getAppComponents().getPreferenceStore().getFilterName(0, Long.toString(porch)));
    }

    @Test
    public void feedFollowsTheNextPageLink() {
        // more events of one camera than fit one page (200): the server pages them by its Link header
        StandInServer server = ZoneSignIn.signIn(s -> {
            // Adding 201 events for camera 102 to the zone's existing four gives 205 rows, one
            // more than a page of 200 holds.
            for (int i = 0; i < 201; i++) s.state().addEvent(102, "vmdDetected");
        });
        ActivityController<HomeActivity> home = ZoneSignIn.openZone("Home");
        HomeActivity activity = home.get();
        activity.tabLayout.getTabAt(HomeActivity.TAB_FEED).select();
        RecyclerView feed = activity.findViewById(R.id.activity_feed_recycler_view);
        // Waits up to 60 rounds for all 205 rows, a count the first page alone cannot reach.
        for (int i = 0; i < 60 && (feed.getAdapter() == null || feed.getAdapter().getItemCount() < 205); i++) {
            StandInApp.idle(250);
        }
        assertEquals(205, feed.getAdapter().getItemCount());
        // The follow-up request must carry offset=200, the position just after the first page's
        // 200 events.
        assertTrue(server.requests().toString(), server.requests().stream()
                .anyMatch(r -> r.startsWith("GET ") && r.contains("/events?") && r.contains("offset=200")));
        home.pause().stop().destroy();
    }
}
