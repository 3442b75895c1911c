package app.events.filter;

import com.norlenex.nubo.data.model.events.CameraEvent;

import i.o0_2;

import java.util.List;

import app.data.CameraCache;

public interface EventFilter {

    /**
     * The filters here remove rejected events from the given list in place.
     */
    void filter(@o0_2 List<CameraEvent> events,
                @o0_2 CameraCache cameraManager);
}
