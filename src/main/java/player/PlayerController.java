package player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.streamer.CameraStreamer;
import com.zenvalin.mobile_sdk.streamer.CameraStreamerListener;
import com.zenvalin.mobile_sdk.streamer.StreamerItem;
import com.zenvalin.mobile_sdk.streamer.StreamerItemAudioStreamingMethod;
import com.norlenex.nubo.application.M2Application;

import app.api.model.Camera2;
import app.auth.AuthTokenProvider;
import app.camera.streaming.StreamerListener;
import app.logging.LogUtil;
import app.util3.AppUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import executor.BackgroundExecutor;

/**
 * Has API to control device streaming for the player view, in particular,
 * starting capture of frames and audio and stopping streaming.
 * When the player view requests {@link #startStreamer()} or  {@link #startAudioAsync()},
 * these commands are dispatched on a background thread and executed asynchronously.
 */
public class PlayerController {

    public static final String TAG = "PlayerController";
    /**
     * RETRY_LIMIT 1 allows one retry after the first failure. RETRY_WAIT_MS is the polling step
     * while waiting for the surface texture.
     */
    public static final int RETRY_LIMIT = 1, RETRY_WAIT_MS = 50;

    /**
     * A single worker runs playback, audio start and audio stop one at a time, in the order they
     * were queued.
     */
    public final ExecutorService executor = BackgroundExecutor.newIdleTimeoutExecutor();
    /**
     * Counts consecutive failures. It is reset when playback reaches Playing and when retrying is
     * given up.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);
    public final Object lock = new Object();

    public final StreamerListener playerView;
    public final AuthTokenProvider provider;
    public final Camera2 camera;
    public final Handler uiHandler;

    public CameraStreamer streamer;
    public TextureView textureView;
    public volatile boolean started;
    public boolean audioStreaming, frameSavePending;

    /**
     * -1 means no start time is pending. It is set in setupStreamer and consumed by the first
     * Playing event after that.
     */
    public long  streamStartTimeMs =  -1;

    /**
     *  Create controller to manage streamer.
     * @param playerView controller listener to handle callbacks from controller
     * @param uiHandler handler which wraps the main looper
     */
    public PlayerController(Camera2 camera, StreamerListener playerView, Handler uiHandler){
        this.camera = camera;
        this.playerView = playerView;
        provider = new AuthTokenProvider();
        this.uiHandler  =  uiHandler;

    }

    /**
     * Start stream player asynchronously.
     */
    public final synchronized void startStreamer() {
        Log.d(TAG, "startCameraStreamer()");
        // The listener is notified on the main thread. The playback attempt itself runs later on
        // the executor.
        uiHandler.post(playerView::onStreamingLoading);
        executor.execute(this::playWhenSurfaceReady);
    }

    /**
     * Start audio stream playing in background thread.
     */
    public void startAudioAsync(){
        executor.execute(this::startAudioStreaming);
    }
    
    /**
     * Stop stream player, and release stream. 
     */
    public void stopPlayer(){
        uiHandler.post(playerView::onStreamingStopped);
        stopStreamer();
    }

    /**
     * Release streamer, if any. If not, simply does nothing.
     */
    public final void releaseStreamer() {

        // Uses the same lock as playWhenSurfaceReady, so a release cannot interleave with a start
        // attempt.
        synchronized (lock) {
            if (streamer != null) {

                // Clearing the listener first keeps the stop and release from routing events back
                // into handleStreamError or onPaused.
                streamer.setCameraStreamerListener(null);
                streamer.setRate(0);
                streamer.release();
                streamer = null;

            }
        }

    }


    /**
     * Stop CameraStreamer if needed and release it.
     */
    public final void stopStreamer() {

        // Runs before the release so the last frame is still taken from the texture view and the
        // started state is ended.
        onPaused();

        if (isAudioStreaming()) {
            // Runs on the calling thread, so it completes before the streamer is released.
            stopAudioStreaming();
        }
        releaseStreamer();
    }
    /**
     * Async stop audio stream
     */
    public void stopAudioAsync() {
        executor.execute(this::stopAudioStreaming);
    }

    /**
     * Return streamer audio stream method used.
     */
    public StreamerItemAudioStreamingMethod getAudioStreamingMethod() {

        // Returns Unsupported while there is no streamer or no item yet.
        return streamer != null && streamer.getStreamerItem() != null ? streamer.getStreamerItem().getAudioStreamingMethod() :
                StreamerItemAudioStreamingMethod.Unsupported;
    }

    /**
     * Returns camera associated with this controller
     */
    public Camera2 getCamera() {
        return camera;
    }

    /**
     * Return component for listening streamer events
     */
    public final CameraStreamerListener createStreamerListener() {
        return new CameraStreamerListener() {

            @Override
            public void onStatusChanged(CameraStreamer.CameraStreamerStatus newStatus) {

                switch (newStatus) {

                    // Only Failed is acted on, and it goes into the retry path.
                    case Failed:
                        handleStreamError();
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onAudioStreamingStateChanged(CameraStreamer.CameraStreamerAudioStreamingState newState) {

            }

            @Override
            public void onCurrentItemStatusChanged(StreamerItem.StreamerItemStatus newStatus) {

            }

            @Override
            public void onCurrentItemDurationChanged(long newDuration) {

            }

            @Override
            public void onPlaybackStateChanged(CameraStreamer.CameraStreamerPlaybackState newState) {

                switch (newState) {

                    case Playing:
                        onPlaying();
                        break;
                    // Paused and Ended both save the last frame and end the started state.
                    case Paused:
                    case Ended:
                        onPaused();
                        break;
                    default:
                        break;

                }

            }

            @Override
            public void onSnapshotTaken(byte[] data, long time) {
                // stub
            }
        };
    }

    public StreamerListener getPlayerView(){
        return playerView;
    }
    /**
     * @return true if stream was started, {@link #stopStreamer()} stops it
     */

    public boolean isStarted() {
        return started;
    }

    /**
     * true is audio enabled for this streamer.
     */
    public boolean isAudioStreaming(){
        return audioStreaming;
    }

    public final void notifyAudioMethod(){
        playerView.onAudioStreamingMethodSet(getAudioStreamingMethod());
    }

    public final void captureLastFrame() {
        // Requires attachTextureView to have run, since textureView is null until then.
        saveLastFrame(camera, textureView.getBitmap());
    }

    public final void playWhenSurfaceReady() {
        // Runs on the executor. If the view has no surface yet, the player is stopped instead of
        // waiting.
        synchronized (lock) {
            if (textureView.isAvailable()) {
                startPlayback();
            } else {
                stopPlayer();
            }
        }
    }

    /**
     * Start audio stream
     */
    public final void startAudioStreaming() {
        audioStreaming = true;
        // Requires a streamer. This runs on the executor, after any setup already queued.
        streamer.startAudioStreaming();

    }

    /**
     * Stop audio stream
     */
    public final void stopAudioStreaming() {
        audioStreaming = false;
        streamer.stopAudioStreaming();
    }

    public final void handleStreamError() {

        // Example with RETRY_LIMIT 1: the first failure reads 0 and retries. The second reads 1
        // and gives up, then the count resets to 0.
        if (retryCount.getAndIncrement() < RETRY_LIMIT) {
            LogUtil.logWarning(TAG, "onStreamError()::Retrying...");
             startStreamer();
        } else {
            LogUtil.logFatal(TAG, "onStreamError()::Failed on retry");
            retryCount.set(0);
            stopPlayer();
            uiHandler.post(playerView::onStreamFailed);
        }
    }

    public final void onPlaying() {
        // Reaching Playing ends the failure sequence, so a later failure gets a fresh retry.
        retryCount.set(0);
        // Logs the time to first play once per setup. Resetting to -1 stops a resume after a pause
        // from logging again.
        if(streamStartTimeMs > 0) {
            AppUtils.logStreamInit(true, System.currentTimeMillis() - streamStartTimeMs);
            streamStartTimeMs = -1;
        }
        // Playing can arrive after a stop was requested. In that case the player is stopped again
        // rather than shown.
        if (!started) {
            stopPlayer();
            return;
        }
        // Frames are saved on pause only after playback has started at least once.
        frameSavePending = true;

        uiHandler.post(this::notifyAudioMethod);
    }

    public final void onPaused() {
        if (frameSavePending) {

            // A failed frame grab is swallowed so the state update below still runs.
            try {
                saveLastFrame(camera, textureView.getBitmap());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // While a retry is in progress, started is kept true. This lets startPlayback continue,
        // and the UI is not told in between.
        if (started && retryCount.get() == 0) {
            uiHandler.post(playerView::onStreamingStopped);
            started = false;
        }
    }

    /**
     * Attach texture view to play streaming video
     *
     * @param textureView view to attach
     */
    public void attachTextureView(TextureView textureView) {
        // Set before startStreamer so the wait loop and the check in startPlayback see it.
        started = true;
        this.textureView = textureView;
        startStreamer();
    }

    public final void startPlayback() {
        Log.d(TAG, "playCameraStreamer()");

        // Polls every 50 ms until the surface texture exists. It stops early only if started is
        // cleared.
        while (textureView.getSurfaceTexture() == null && started) {
            BackgroundExecutor.sleep(RETRY_WAIT_MS);

        }
        // A retry goes ahead even when started was cleared.
        if (started || retryCount.get() > 0) {

            try {

                // A retry always builds a new streamer instead of reusing the one that failed.
                if (streamer == null || retryCount.get() > 0) {
                    setupStreamer();
                }
                streamer.setRate(1);
                started = true;

            } catch (IllegalArgumentException ex) {
                LogUtil.logError(TAG, "Couldn't start CameraStreamer: ", ex);
                handleStreamError();
            }

        }

    }

    /**
     * Save last frame for camera.
     *
     * @param camera camera of frame retrieval
     * @param frame frame bitmap
     */

    public final void saveLastFrame(Camera2 camera, Bitmap frame) {
        try {
            camera.setThumbnail(frame);
            M2Application.getCameraCache().postCameraUpdate(camera);
        } catch (OutOfMemoryError ex) {
            LogUtil.logError(TAG, "saveLastFrame::Failed to save last frame", ex);
        }

    }

    public final synchronized void setupStreamer() {
        Log.d(TAG, "setupStreamer()");

        // Needs a non-null surface texture, which startPlayback waits for.
        releaseStreamer();
        streamer = new CameraStreamer(M2Application.getContext(), new Surface(textureView.getSurfaceTexture()));
        streamer.setProvider(provider, M2Application.getBaseUrl() + "/rest/v2.2/");
        streamer.setCameraStreamerListener(createStreamerListener());
        // Set before the blocking lookup, so the logged start time includes the device info
        // request.
        streamStartTimeMs = System.currentTimeMillis();
        String deviceModel;
        try {
            // Blocks the calling thread until the device info arrives.
            deviceModel = M2Application.getServiceProvider().getCameraService().getDeviceInfo(camera.getCameraId())
                    .subscribeOn(Schedulers.io())
                    .blockingGet()
                    .model;

        } catch (Exception ex) {
            // Any failure leaves the model null, and the item is still created with it.
            deviceModel = null;
            Log.e(TAG, "setupStreamer::Failed to get device info for camera id: " + camera.getCameraId(), ex);

        }
        streamer.setStreamerItem(StreamerItem.createItemWithDeviceTypeAndModel(camera.getCameraId(),
                camera.getDeviceTypeId(), deviceModel));

    }

}
