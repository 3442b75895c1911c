/*
 * Declares a loader that binds event thumbnails into image views, preloads batches of targets,
 * cancels pending loads and fetches one bitmap as a single-value stream. Its behavior depends on
 * the implementation.
 */
package app.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.model3.ThumbnailTarget;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

import java.util.List;

public interface ThumbnailLoader {

    void loadInto(int imgId, @NotNull ImageView imageView);

    void preloadAll(@NotNull List<ThumbnailTarget> imgIds);

    void resetImage(@NotNull ImageView eventImage);

    void bindBitmap(@NotNull ImageView eventImage, @NotNull Bitmap bitmap);

    /**
     * The result is a Single, so it emits one bitmap or an error for the given event id.
     */
    @NotNull
    Single<Bitmap> fetchThumbnail(long eventId);

    void cancelLoad(@NotNull ThumbnailTarget thumbnailTarget);
}
