package app.render;

import androidx.media3.common.util.GlUtil;

/**
 * GL rendering of decoded video frames.
 */
public final class VideoGlRenderer {

    private VideoGlRenderer() {
    }

    /**
     * Draws each video frame, sampled from an external texture, on the current GL surface. All
     * calls come on the GL thread.
     */
    public interface FrameRenderer {

        void initialize();

        void onSurfaceChanged(int width, int height);

        void onDrawFrame(int textureId, long presentationTimeUs, float[] transformMatrix);

        void release() throws GlUtil.GlException;
    }
}
