/*
 * Removes camera events in place, keeping only those that pass both the type-label filter and the
 * camera-name filter. Selected camera names are turned into a set of camera ids once per call,
 * from the CameraCache. Each event's source id is then checked against that set. Type labels come
 * from ContextEventLabeler, so eventTypeFilters must hold those labels, not raw type strings.
 */
package app.events.filter;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.model.Camera2;
import app.data.CameraCache;

public class CameraEventFilter implements EventFilter {

    /**
     * Both sets are copies filled in the constructor, so later changes to the caller's sets have
     * no effect here.
     */
    public final Set<String> cameraFilters = new HashSet<>();
    public final Set<String> eventTypeFilters = new HashSet<>();
    public final EventLabeler labeler = new ContextEventLabeler(M2Application.getContext());

    public CameraEventFilter(Set<String> cameraFilters,
                             Set<String> eventTypeFilters) {
        this.cameraFilters.addAll(cameraFilters);
        this.eventTypeFilters.addAll(eventTypeFilters);
    }

    @Override
    public void filter(@NonNull List<CameraEvent> events, @NonNull CameraCache cameraManager) {

        List<Camera2> cameras = cameraManager.getCameras();

        Set<Long> filteredCameraIds = new HashSet<>();

        // an empty camera filter accepts every camera
        for (Camera2 camera : cameras) {
            // Names must match exactly, including case.
            if (cameraFilters.isEmpty() || cameraFilters.contains(camera.getNonNullName())) {
                filteredCameraIds.add(camera.getCameraId());
            }
        }

        // we iterate in reverse order as we remove events while iterating
        for (int i = events.size() - 1; i >= 0; i--) {

            CameraEvent event = events.get(i);

            // The type test runs first. An event with an empty type filter, or a matching label,
            // is still removed if its camera was not selected.
            if (!eventTypeFilters.isEmpty() && !eventTypeFilters.contains(labeler.label(event.getType()))) {
                events.remove(i);
            } else if (!filteredCameraIds.contains(event.getSourceId())) {
                events.remove(i);
            }
        }
    }
}
