package com.norlenex.nubo.feature.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.timeline.TimelineActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The timeline's summary button requests the camera's daily summary, follows its job and downloads the video. */
@RunWith(RobolectricTestRunner.class)
public class DailySummaryTest {

    @Test
    public void summaryIsRequestedFollowedAndDownloaded() {
        StandInServer server = StandInApp.start();
        DailySummaryActivity activity = openSummaryFromTimeline(server, 102);
        TextView title = activity.findViewById(R.id.message_title_view);
        String ready = activity.getString(R.string.YourSummaryIsReady);
        waitForText(title, ready);
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST /rest/") && r.contains("/cameras/102/jobs ")));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("/cameras/102/jobs/") && r.endsWith("/summary.mp4 200")));
        assertTrue(activity.videoFile.length() > 0);

        // Share offers the downloaded video to other apps.
        activity.binding.topButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A camera without smart detection events in the day: the job ends in Error and the screen says so. */
    @Test
    public void summaryWithoutSmartEventsIsRefused() {
        StandInServer server = StandInApp.start();
        DailySummaryActivity activity = openSummaryFromTimeline(server, 101);
        TextView title = activity.findViewById(R.id.message_title_view);
        waitForText(title, activity.getString(R.string.NotEnoughSmartDetectionEvents));
        assertTrue(server.requests().stream().noneMatch(r -> r.endsWith("/summary.mp4 200")));
    }

    /** A camera whose name holds a '/': the summary is still downloaded into the cache folder. */
    @Test
    public void summaryOfCameraWithSlashInNameIsDownloaded() {
        StandInServer server = StandInApp.start();
        server.state().renameCamera(102, "Garage/Side");
        DailySummaryActivity activity = openSummaryFromTimeline(server, 102);
        waitForText(activity.findViewById(R.id.message_title_view), activity.getString(R.string.YourSummaryIsReady));
        assertEquals(activity.getCacheDir(), activity.videoFile.getParentFile());
        assertTrue(activity.videoFile.length() > 0);
    }

    /** Signs in, opens the camera's timeline as the live list does and taps its summary button. */
    private static DailySummaryActivity openSummaryFromTimeline(StandInServer server, long cameraId) {
        StandInApp.signIn(server);

        Intent timelineIntent = TimelineActivity.newIntent(ApplicationProvider.getApplicationContext(), cameraId);
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, timelineIntent).setup().get();
        View summaryButton = timeline.findViewById(R.id.btn_video_summary);
        for (int i = 0; i < 40 && !summaryButton.isEnabled(); i++) StandInApp.idle(250);
        assertTrue(summaryButton.isEnabled());
        summaryButton.performClick();
        Intent summaryIntent = shadowOf(timeline).getNextStartedActivity();
        assertNotNull(summaryIntent);
        return Robolectric.buildActivity(DailySummaryActivity.class, summaryIntent).setup().get();
    }

    /** The screen animates its progress and shows the result after a short delay: the loop moves the main clock on. */
    private static void waitForText(TextView view, String text) {
        for (int i = 0; i < 80 && !text.contentEquals(view.getText()); i++) {
            StandInApp.idle(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(text, String.valueOf(view.getText()));
    }
}
