/*
 * Declares the Retrofit endpoints for a camera's jobs under rest/v2.1. One call lists every job of
 * a camera, and three fetch a single job by its id.
 */
package com.norlenex.nubo.data.network.service.job;

import io.reactivex.Single;

import java.util.List;

import jobs.ServerJob;
import camera.wifi2.WifiJob;
import app.firmware.FirmwareUpgradeEvent;
import app.camera.status.VideoSummary;

import retrofit2.http.GET;
import retrofit2.http.Path;

interface JobApi {

    String JOBS_API_PATH = "rest/v2.1";

    @GET(JOBS_API_PATH + "/cameras/{cameraId}/jobs")
    Single<List<ServerJob>> listJobs(@Path("cameraId") long uid);

    /**
     * getJob, getJobStatus and getJobResult send the same GET to the same URL; only the type
     * Retrofit decodes the reply into differs.
     */
    @GET(JOBS_API_PATH + "/cameras/{cameraId}/jobs/{jobId}")
    Single<WifiJob> getJob(@Path("cameraId") long uid, @Path("jobId") String jobId);

    @GET(JOBS_API_PATH + "/cameras/{cameraId}/jobs/{jobId}")
    Single<FirmwareUpgradeEvent> getJobStatus(@Path("cameraId") long uid, @Path("jobId") String jobId);

    @GET(JOBS_API_PATH + "/cameras/{cameraId}/jobs/{jobId}")
    Single<VideoSummary> getJobResult(@Path("cameraId") long uid, @Path("jobId") String jobId);
}
