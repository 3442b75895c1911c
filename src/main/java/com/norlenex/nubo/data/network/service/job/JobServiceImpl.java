/*
 * Wraps the Retrofit-generated JobApi so that each job call runs on the io scheduler and is
 * re-sent when RefreshTokenRetryPredicate accepts its error. The proxy is built once in the
 * constructor and shared by all four methods.
 */
package com.norlenex.nubo.data.network.service.job;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

import jobs.ServerJob;
import camera.wifi2.WifiJob;
import app.firmware.FirmwareUpgradeEvent;
import app.camera.status.VideoSummary;
import app.retry.RefreshTokenRetryPredicate;

public class JobServiceImpl implements JobService {

    public JobApi api;

    public JobServiceImpl(final Retrofit retrofit) {
        this.api = retrofit.create(JobApi.class);
    }

    @Override
    public Single<List<ServerJob>> listJobs(final long uid) {
        // retry resubscribes to the upstream, so an accepted error repeats the whole HTTP call;
        // subscribeOn makes the request run on Schedulers.io() instead of the subscriber's thread.
        return api.listJobs(uid).retry(new RefreshTokenRetryPredicate()).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<WifiJob> getJob(final long uid, final String jobId) {
        return api.getJob(uid, jobId).retry(new RefreshTokenRetryPredicate()).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<FirmwareUpgradeEvent> getJobStatus(final long uid, final String jobId) {
        return api.getJobStatus(uid, jobId).retry(new RefreshTokenRetryPredicate()).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<VideoSummary> getJobResult(final long uid, final String jobId) {
        return api.getJobResult(uid, jobId).retry(new RefreshTokenRetryPredicate()).subscribeOn(Schedulers.io());
    }
}
