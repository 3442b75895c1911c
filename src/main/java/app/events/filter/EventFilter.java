/*
 * Contract for pruning a mutable event list in place, using cameras from a CameraCache.
 */
package app.events.filter;

import com.norlenex.nubo.data.model.events.CameraEvent;

import androidx.annotation.NonNull;

import java.util.List;

import app.data.CameraCache;

public interface EventFilter {

    void filter(@NonNull List<CameraEvent> events,
                @NonNull CameraCache cameraManager);
}
