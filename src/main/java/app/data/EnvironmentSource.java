package app.data;

import io.reactivex.Flowable;

import app.api.model.Camera2;

/**
 * Not a BaseRepository; it has its own stop() and release() instead.
 */
public interface EnvironmentSource {

    Flowable<Camera2> observeCameras();

    int getCount();

    boolean isActive();

    void stop();

    Flowable<Long> observeZoneIds();

    void select(long zoneId);

    void release();
}
