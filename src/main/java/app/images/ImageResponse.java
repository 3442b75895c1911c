package app.images;

import android.graphics.Bitmap;

import app.model3.ThumbnailTarget;

/**
 * A loaded thumbnail and the timeline event it belongs to.
 */
public class ImageResponse {

    public final Bitmap bitmap;
    public final ThumbnailTarget target;

    public ImageResponse(Bitmap bitmap, ThumbnailTarget target) {
        this.bitmap = bitmap;
        this.target = target;
    }
}
