package com.lornelix.player_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import com.lornelix.player_sdk.model.DataPane;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.briderio.PanePresets;
import app.briderio.PaneRenderer;
import app.briderio.PlaneType;
import app.briderio.ViewportPresets;
import app.login.LoginResult;
import app.render.VideoProcessingSurfaceView;
import eagleeye.player.CameraConfig;
import eagleeye.player.MediaItem;
import playback.PlayerStateListener;
import stubs.server.StandInServer;

/**
 * The player view: MediaPlayerView plays a camera's MP4 from the stand-in with the token in its headers and
 * puts the fisheye dewarp surface over the video; a token the server refuses is reported as a playback error.
 * The panorama's panes each take their own part of the surface.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerViewTest {

    private static StandInServer server;

    /** The panorama's two full-width panes split the surface into an upper and a lower half. */
    @Test
    public void panoramaPanesSplitTheSurfaceInHalves() {
        List<DataPane> panes = PanePresets.Companion.panoramaPanes();
        assertEquals(new RectF(0f, 0f, 1000f, 250f), new PaneRenderer(panes.get(0), 1000f, 500f).getBounds());
        assertEquals(new RectF(0f, 250f, 1000f, 500f), new PaneRenderer(panes.get(1), 1000f, 500f).getBounds());
    }

    @Test
    public void playsAnMp4WithTheTokenAndDewarpsIt() throws Exception {
        server = StandInApp.start();
        AtomicReference<LoginResult> login = new AtomicReference<>();
        M2Application.getSessionManager().loginWithEmail(server.email(), server.password(), login::set);
        waitFor(() -> login.get() != null);
        String url = server.url() + "rest/v2.4/events/5002.mp4";
        CameraConfig fisheye = new CameraConfig(true, PlaneType.CEILING, ViewportPresets.Companion.fisheyeViewport());

        // A refused token: the stand-in answers 401 and the view reports the player's error.
        MediaPlayerView refused = view();
        AtomicReference<PlaybackException> error = new AtomicReference<>();
        refused.setPlayerStateListener(listener(error));
        refused.loadItem(new MediaItem(url, "not-a-token", fisheye), new DefaultLoadErrorHandlingPolicy(), true);
        refused.play();
        waitFor(() -> error.get() != null);
        assertEquals(401, ((HttpDataSource.InvalidResponseCodeException) error.get().getCause()).responseCode);
        assertEquals(View.GONE, refused.findViewById(R.id.loader).getVisibility());
        refused.release();

        // The session's token: the MP4 URL stays as it is (the token goes in the headers) and the video is served.
        MediaPlayerView view = view();
        view.loadItem(new MediaItem(url, M2Application.getSessionManager().getAccessToken(), fisheye), new DefaultLoadErrorHandlingPolicy(), true);
        view.play();
        waitFor(() -> server.requests().contains("GET /rest/v2.4/events/5002.mp4 200"));

        FrameLayout content = view.findViewById(androidx.media3.ui.R.id.exo_content_frame);
        View dewarp = content.getChildAt(content.getChildCount() - 1);
        assertTrue(dewarp instanceof VideoProcessingSurfaceView);
        assertEquals(Boolean.TRUE, view.isSurfaceVisible());
        view.release();
    }

    private static MediaPlayerView view() {
        return new MediaPlayerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat));
    }

    private static PlayerStateListener listener(AtomicReference<PlaybackException> error) {
        return new PlayerStateListener() {
            @Override
            public void onPlaybackError(PlaybackException e) {
                error.set(e);
            }
        };
    }

    private static void waitFor(BooleanSupplier condition) {
        // Media3 retries and times its work on the device clock: the loop moves it on with the real one.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            StandInApp.idle(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached " + server.requests(), condition.getAsBoolean());
    }
}
