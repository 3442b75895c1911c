package app.schedule;

import app.timestamp.TimeWindow;
import io.reactivex.Single;
import jobs.ServerJob;

/**
 * Starts the server job that renders a camera's daily video summary.
 */
public interface ScheduleService {

    Single<ServerJob> createSummary(long cameraId, TimeWindow timeWindow);
}
