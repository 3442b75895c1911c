package com.zenvalin.mobile_sdk.streamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.media3.exoplayer.rtsp.RtspMediaSource;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthTokenProvider;
import app.login.LoginResult;
import camera.streamer.DefaultStreamerListener;
import stubs.server.StandInServer;

/**
 * The SDK's CameraStreamer, set up as the live view and the timeline set it up, against the stand-in server:
 * the URLs it asks for and builds with the token, the media source it picks, and talk-back audio.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStreamerTest {

    /**
     * Callbacks may arrive off the test thread; copy-on-write lists let waitFor read them without
     * locking. JUnit makes a new instance for each test, so every test starts with both lists
     * empty.
     */
    private final List<CameraStreamer.CameraStreamerStatus> statuses = new CopyOnWriteArrayList<>();
    private final List<CameraStreamer.CameraStreamerAudioStreamingState> audioStates = new CopyOnWriteArrayList<>();

    @Test
    public void liveStreamPlaysTheRtspsUrlWithTheToken() {
        StandInServer server = signIn();
        // The prepared-URI list is static and outlives a test, so it is cleared here to make
        // get(0) below this test's URI.
        RtspMediaSource.preparedUris().clear();
        CameraStreamer streamer = streamer(StreamerItem.createItemWithDeviceTypeAndModel(102, 10, null));
        streamer.setRate(1.0f);
        // The wait ends only once a URI has been prepared and a Failed status has been reported;
        // ReadyToPlay is asserted later to have come as well.
        waitFor(() -> !RtspMediaSource.preparedUris().isEmpty() && statuses.contains(CameraStreamer.CameraStreamerStatus.Failed));

        String token = new AuthTokenProvider().getAccessToken();
        // The request log holds strings of the form "METHOD path?query status", which is why
        // prefix and suffix matches are used.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET /rest/v2.3/cameras/102/streams?") && r.endsWith(" 200")));
        assertEquals("rtsps://127.0.0.1/live/102?access_token=" + token + "&bandwidth=auto",
                RtspMediaSource.preparedUris().get(0));
        assertTrue(statuses.contains(CameraStreamer.CameraStreamerStatus.ReadyToPlay));
        streamer.release();
    }

    @Test
    public void recordingPlaysItsMp4ChunksWithTheToken() {
        StandInServer server = signIn();
        CameraStreamer streamer = streamer(StreamerItem.createItem(102, 7100));
        streamer.setRate(1.0f);
        String token = new AuthTokenProvider().getAccessToken();
        // The exact log entry for chunk 0 of recording 7100, with the token and strict=false in
        // its query and a 200 status.
        String firstChunk = "GET /rest/v2.3/cameras/102/recordings/7100/chunks/0.mp4?access_token=" + token + "&strict=false 200";
        waitFor(() -> server.requests().contains(firstChunk));

        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET /rest/v2.3/cameras/102/recordings/7100/chunks?")));
        // Masking with 7 keeps the low three bits, so the check passes only when all three are
        // set; a mask of 0b1111 gives 7, while 0b1101 gives 5 and fails.
        assertEquals(7, streamer.getStreamerItem().getCapabilitiesMask() & 7);
        assertTrue(statuses.contains(CameraStreamer.CameraStreamerStatus.ReadyToPlay));
        streamer.release();
    }

    @Test
    public void talkBackPushesG711AudioToTheCamerasAudioUrl() {
        StandInServer server = signIn();
        CameraStreamer streamer = streamer(StreamerItem.createItemWithDeviceTypeAndModel(102, 10, null));
        waitFor(() -> statuses.contains(CameraStreamer.CameraStreamerStatus.ReadyToPlay));
        assertEquals(StreamerItemAudioStreamingMethod.HalfDuplex, streamer.getStreamerItem().getAudioStreamingMethod());

        streamer.startAudioStreaming();
        // 3200 bytes at one byte per sample is 3200 samples, enough to show that audio is really
        // flowing.
        waitFor(() -> server.audioReceived(102).length >= 3200);
        assertTrue(audioStates.contains(CameraStreamer.CameraStreamerAudioStreamingState.Streaming));
        // Half duplex: the camera's own sound is muted while the user talks.
        assertTrue(streamer.isAudioMuted());
        streamer.stopAudioStreaming();
        // Waits for the last reported talk-back state; the list cannot be empty here because
        // Streaming was asserted above.
        waitFor(() -> audioStates.get(audioStates.size() - 1) == CameraStreamer.CameraStreamerAudioStreamingState.NotStreaming);

        // The microphone stand-in records silence: 16-bit PCM zeros are 0xFF in G.711 mu-law, one byte per sample.
        byte[] audio = server.audioReceived(102);
        for (byte b : audio) assertEquals((byte) 0xFF, b);
        assertFalse(streamer.isAudioMuted());
        streamer.release();
    }

    @Test
    public void releaseEndsTalkBack() {
        StandInServer server = signIn();
        CameraStreamer streamer = streamer(StreamerItem.createItemWithDeviceTypeAndModel(102, 10, null));
        waitFor(() -> statuses.contains(CameraStreamer.CameraStreamerStatus.ReadyToPlay));
        streamer.startAudioStreaming();
        waitFor(() -> server.audioReceived(102).length >= 3200);
        // The first idle lets sends already under way finish; the count taken after it must then
        // stay the same across the second idle.
        streamer.release();
        StandInApp.idle(500);
        int sent = server.audioReceived(102).length;
        StandInApp.idle(500);
        assertEquals("talk-back audio still arrives after release", sent, server.audioReceived(102).length);
        assertEquals(CameraStreamer.CameraStreamerAudioStreamingState.NotStreaming, audioStates.get(audioStates.size() - 1));
    }

    private StandInServer signIn() {
        StandInServer server = StandInApp.start();
        AtomicReference<LoginResult> login = new AtomicReference<>();
        // The login result arrives through the callback, so the test polls until the reference is
        // set and then requires LoginSuccess.
        M2Application.getSessionManager().loginWithEmail(server.email(), server.password(), login::set);
        waitFor(() -> login.get() != null);
        assertEquals(LoginResult.LoginSuccess, login.get());
        return server;
    }

    /** A streamer set up as LivePlayDialog and TimelineActivity set theirs up. */
    private CameraStreamer streamer(StreamerItem item) {
        // A Surface over an unattached SurfaceTexture gives the player somewhere to render without
        // any real view.
        CameraStreamer streamer = new CameraStreamer(M2Application.getContext(), new Surface(new SurfaceTexture(0)));
        streamer.setProvider(new AuthTokenProvider(), M2Application.getBaseUrl() + "/rest/v2.2/");
        streamer.setCameraStreamerListener(new DefaultStreamerListener() {
            @Override
            public void onStatusChanged(CameraStreamer.CameraStreamerStatus status) {
                statuses.add(status);
            }

            @Override
            public void onAudioStreamingStateChanged(CameraStreamer.CameraStreamerAudioStreamingState state) {
                audioStates.add(state);
            }
        });
        // The item is set after the listener, so any status reported while the item is taken up
        // still reaches the lists.
        streamer.setStreamerItem(item);
        return streamer;
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 80 tries at 100 ms each, about eight seconds; the condition is checked once more
        // so that a timeout fails with a message.
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) StandInApp.idle(100);
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
