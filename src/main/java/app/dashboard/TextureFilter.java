/*
 * Decides whether a texture view is accepted for a given camera.
 */
package app.dashboard;

import android.view.TextureView;

import app.api.model.Camera2;

public interface TextureFilter {
    boolean accept(TextureView textureView, Camera2 camera);
}
