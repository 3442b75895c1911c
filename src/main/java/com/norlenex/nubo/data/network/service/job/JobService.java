/*
 * Exposes the camera job calls as RxJava Singles; callers pass the camera uid and, when fetching
 * one job, its id, and each method maps to one request.
 */
package com.norlenex.nubo.data.network.service.job;

import io.reactivex.Single;

import java.util.List;

import jobs.ServerJob;
import camera.wifi2.WifiJob;
import app.firmware.FirmwareUpgradeEvent;
import app.camera.status.VideoSummary;

public interface JobService {

    Single<List<ServerJob>> listJobs(long uid);

    Single<WifiJob> getJob(long uid, String jobId);

    Single<FirmwareUpgradeEvent> getJobStatus(long uid, String jobId);

    Single<VideoSummary> getJobResult(long uid, String jobId);
}
