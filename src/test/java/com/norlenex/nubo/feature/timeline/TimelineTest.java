/*
 * Opens a camera's timeline the way the live list does, then checks the day picker and playback.
 * ZoneSignIn signs in and opens the Home zone, and the test finds the Garden row by scrolling and
 * laying out the list one position at a time. It clicks that row's timeline and builds
 * TimelineActivity from the started intent. It then waits for the day list, picks the first day,
 * hands the player a SurfaceTexture by hand, and polls the request log for the first chunk
 * request.
 */
package com.norlenex.nubo.feature.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevo.timeline.TimelineView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.home.ZoneSignIn;
import com.norlenex.nubo.feature.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The live list opens a camera's timeline; it shows the day's recordings and plays one through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    @Test
    public void timelineShowsRecordingsAndPlaysOne() {
        StandInServer server = ZoneSignIn.signIn();
        // a recording of today whatever the hour (the seeded ones lie up to three hours back)
        long today = server.state().addRecording(102, 60_000);
        ActivityController<HomeActivity> home = ZoneSignIn.openZone("Home");
        RecyclerView list = home.get().findViewById(R.id.recycler_view);
        // Waits up to 40 rounds of 250 ms for at least two camera rows.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 2; i++) StandInApp.idle(250);
        View garden = null;
        for (int i = 0; i < list.getAdapter().getItemCount() && garden == null; i++) {
            // Scrolling to i and laying out the list makes the row at i exist, so its view holder
            // can be fetched.
            list.scrollToPosition(i);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if ("Garden".contentEquals(((TextView) row.findViewById(R.id.name_text_view)).getText())) garden = row;
        }
        garden.findViewById(R.id.timeline_view).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), intent.getComponent().getClassName());
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        // The home screen is paused and stopped, as it would be behind the timeline.
        home.pause().stop();
        TimelineView timeline = activity.findViewById(R.id.timeline_view);
        RecyclerView days = timeline.findViewById(com.brabevo.timeline.R.id.day_recycler_view);
        // Waits up to 60 rounds for the day adapter to exist and hold at least one day.
        for (int i = 0; i < 60 && (days.getAdapter() == null || days.getAdapter().getItemCount() == 0); i++) StandInApp.idle(250);
        // Measured at 1080 by 200 so the first day item gets a view.
        days.measure(1080, 200);
        days.layout(0, 0, 1080, 200);
        // The day picker lists the days with recordings, newest first: today's label comes first.
        assertEquals(activity.getString(R.string.Today), String.valueOf(((TextView) days.getChildAt(0).findViewById(com.brabevo.timeline.R.id.text_item)).getText()));
        days.getChildAt(0).performClick();
        StandInApp.idle(200);
        assertNotNull(timeline.getCurrentItem());
        long recordingId = timeline.getCurrentItem().getId();
        // The current item is either the recording added above or one of the seeded recordings
        // with ids 7100 to 7105.
        assertTrue("recording " + recordingId, recordingId == today || recordingId >= 7100 && recordingId <= 7105);

        // Robolectric draws no frames: the player's TextureView gets its surface here, then the play button.
        TextureView player = timeline.findViewById(com.brabevo.timeline.R.id.player_texture_view);
        player.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        timeline.findViewById(com.brabevo.timeline.R.id.btn_play).performClick();
        // The chunk URL carries the session's access token, so the expected log line is built from
        // it.
        String token = M2Application.getSessionManager().getAccessToken();
        String chunks = "GET /rest/v2.3/cameras/102/recordings/" + recordingId + "/chunks";
        // The first chunk is 0.mp4, logged with strict=false and status 200.
        String firstChunk = chunks + "/0.mp4?access_token=" + token + "&strict=false 200";
        for (int i = 0; i < 60 && !server.requests().contains(firstChunk); i++) StandInApp.idle(250);
        assertTrue(server.requests().toString(), server.requests().contains(firstChunk));
        activity.finish();
    }
}
