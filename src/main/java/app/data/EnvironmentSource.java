package app.data;

import io.reactivex.Flowable;
import app.api.model.Camera2;

/**
 * Not a BaseRepository; it has its own shutdown() instead.
 */
public interface EnvironmentSource {

    boolean isForeground();

    Flowable<Camera2> cameraDeleteStream();

    void shutdown();

    void restartPeriodicTask();

    Flowable<Long> cameraUpdateStream();

    void removeCamera(long cameraId);

    int connectionState();
}
