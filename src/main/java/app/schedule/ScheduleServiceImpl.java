/*
 * Turns a summary request into a POST of a generic job map to the camera's jobs endpoint, through
 * a Retrofit-generated ScheduleApi. The returned Single subscribes on the io scheduler. It is
 * resubscribed as far as RefreshTokenRetryPredicate permits, so a failed request can be sent
 * again.
 */
package app.schedule;

import java.util.HashMap;
import java.util.Map;

import app.camera.status.VideoSummary;
import app.retry.RefreshTokenRetryPredicate;
import app.timestamp.TimeWindow;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import jobs.ServerJob;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ScheduleServiceImpl implements ScheduleService {

    interface ScheduleApi {

        String JOBS_API_PATH = "rest/v2.1";

        @POST(JOBS_API_PATH + "/cameras/{cameraId}/jobs")
        Single<ServerJob> createJob(@Path("cameraId") long cameraId, @Body Map<String, Object> job);
    }

    public final ScheduleApi api;

    public ScheduleServiceImpl(Retrofit retrofit) {
        api = retrofit.create(ScheduleApi.class);
    }

    /**
     * The job is of the video summary type, with the time window as its details.
     */
    @Override
    public Single<ServerJob> createSummary(long cameraId, TimeWindow timeWindow) {
        Map<String, Object> job = new HashMap<>();
        job.put("type", VideoSummary.VIDEO_SUMMARY_TYPE);
        // The TimeWindow object is put in the map as it is, so its serialised form depends on the
        // Retrofit converter.
        job.put("jobDetails", timeWindow);
        return api.createJob(cameraId, job).retry(new RefreshTokenRetryPredicate()).subscribeOn(Schedulers.io());
    }
}
