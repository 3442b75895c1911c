/*
 * Shared per-camera fetch bookkeeping. Subclasses start fetches and record each camera's state in
 * fetchStates, guarded by lock. Their RxJava subscriptions are held in disposables so that reset
 * can stop them together.
 */
package app.fetch;

import android.util.LongSparseArray;

import app.data.AlertRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Base class for fetching implementations.
 */
public abstract class BaseFetcher {

    public static final int STATE_IDLE = 0;
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_COMPLETE = 2;
    public final LongSparseArray<Integer> fetchStates = new LongSparseArray<>();
    public final Object lock = new Object();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public abstract void fetch(List<Long> cameraIds, AlertRepository userRightsManager);

    public boolean isFetchComplete(List<Long> cameraIds) {
        // True only if the list is non-empty and every camera has completed fetching
        synchronized (lock) {
            for (long id : cameraIds) {
                // Cameras never fetched default to STATE_IDLE, so any unknown id makes the result
                // false.
                if (fetchStates.get(id, STATE_IDLE) != STATE_COMPLETE) {
                    return false;
                }
            }
        }
        return cameraIds.size() > 0;
    }

    public void reset() {
        synchronized (lock) {
            fetchStates.clear();
        }
        // Clearing disposes every running fetch subscription, and it is done outside lock.
        disposables.clear();
    }
}
