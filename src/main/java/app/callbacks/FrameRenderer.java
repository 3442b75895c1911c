package app.callbacks;

import android.graphics.SurfaceTexture;

import app.items.Timed;

import androidx.annotation.NonNull;

public interface FrameRenderer {
    void updateTimestamp(long playbackOffset);

    void onStart();

    void setSurface(@NonNull Timed surfaceHolder);

    /**
     * Called for each frame with the texture to draw; the total offset is in milliseconds.
     */
    void renderFrame(@NonNull SurfaceTexture surfaceTexture, final long totalPlaybackOffsetMs, final long duration, final long offsetFirstChunk);

    void onStop();

    void release();
}
