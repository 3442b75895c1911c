package app.callbacks;

import android.graphics.SurfaceTexture;

import app.items.Timed;

import androidx.annotation.NonNull;

public interface FrameRenderer {
    void onSeek(long seekTimeMs);

    void onPause();

    void onItemSelected(@NonNull Timed item);

    /**
     * Called to play the item with this id on the texture; its start and the seek time are in
     * milliseconds.
     */
    void onPlay(@NonNull SurfaceTexture surfaceTexture, final long itemId, final long itemStartMs, final long seekTimeMs);

    void onStop();

    void onResume();
}
