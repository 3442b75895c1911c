/*
 * Free-text search over camera events. An event stays if the lowercased query appears in its
 * alarm-style type label, its formatted time, or the name of its source camera. All other events
 * are removed from the list in place. Matching camera ids are collected once per call, before the
 * events are scanned.
 */
package app.events.filter;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.model.Camera2;
import app.data.CameraCache;
import app.util3.DateUtils;

public class SearchEventFilter implements EventFilter {

    public final EventLabeler labeler = new AlarmEventLabeler(M2Application.getContext());
    public final String query;

    public SearchEventFilter(@NonNull String query) {
        // The query is lowercased once here and each candidate string is lowercased per call, so
        // matching ignores case.
        this.query = query.toLowerCase();
    }

    @Override
    public void filter(@NonNull List<CameraEvent> events, @NonNull CameraCache cameraManager) {

        DateFormat timeFormat = DateUtils.getTimeFormat(M2Application.getContext());

        List<Camera2> cameras = cameraManager.getCameras();

        Set<Long> filteredCameraIds = new HashSet<>();
        for (Camera2 camera : cameras) {
            // This is a substring test. An empty query matches every camera, so nothing gets
            // removed.
            if (camera.getNonNullName().toLowerCase().contains(query)) {
                filteredCameraIds.add(camera.getCameraId());
            }
        }

        // we iterate in reverse order as we remove events while iterating
        for (int i = events.size() - 1; i >= 0; i--) {

            CameraEvent event = events.get(i);

            String eventTypeName = labeler.label(event.getType());
            String eventTypeFragment = eventTypeName.toLowerCase();

            // An event is removed only when all three tests fail, so a match on any one of them
            // keeps it.
            if (!eventTypeFragment.contains(query) &&
                !timeFormat.format(event.getTimestamp()).toLowerCase().contains(query) &&
                !filteredCameraIds.contains(event.getSourceId())) {

                events.remove(i);
            }
        }
    }
}
