package streamer;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Hands the texture of a TextureView to a listener once it is available; the other callbacks do
 * nothing, and a destroyed texture is released.
 */
public class SurfaceTextureAdapter implements TextureView.SurfaceTextureListener {

    /**
     * Gets the texture once it is available.
     */
    public interface AvailableListener {
        void onAvailable(SurfaceTexture surfaceTexture);
    }

    public final AvailableListener listener;

    public SurfaceTextureAdapter(AvailableListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        listener.onAvailable(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
