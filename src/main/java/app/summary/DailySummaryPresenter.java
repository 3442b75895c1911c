/*
 * Drives a daily video summary for one camera. requestSummary asks the schedule service to create
 * a server job, which is then added to the shared summary job repository and observed by camera
 * and job id. Each update carrying status details passes the summary status to the view and may
 * record a download URL. download later fetches that URL into a file and reports progress or
 * errors to the view. detachView cancels every subscription and removes the job from the
 * repository.
 */
package app.summary;

import app.download.FileDownloader;

import app.timestamp.TimeWindow;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.feature.summary.download.AuthorizationException;

import app.camera.status.SummaryStatusDetails;
import app.camera.status.VideoSummary;
import app.connection.ui.ConnectionView;
import app.logging.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.Map;

import jobs.JobRepository;
import jobs.ServerJobRouter;

import mvp.WeakViewPresenter;

import jobs.ServerJob;

import app.schedule.ScheduleService;

public class DailySummaryPresenter extends WeakViewPresenter<ConnectionView> {
  public static final String TAG = "DailySummaryPresenter";
  public final ScheduleService summaryService;
  /**
   * Collects every subscription made by requestSummary, subscribeToServerJob2 and download, so
   * that detachView can cancel them together.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();
  public final long cameraId;
  public String downloadUrl;
  /**
   * Set once a job is created and read by detachView to remove that job from the shared
   * repository.
   */
  public ServerJob serverJob;

  public DailySummaryPresenter(ScheduleService summaryService, long cameraId) {
    this.summaryService = summaryService;
    this.cameraId = cameraId;
  }

  @Override public void detachView() {
    super.detachView();
    // clear disposes the current subscriptions but leaves the container usable, so requests made
    // after a later attachView are still tracked.
    disposables.clear();
    ServerJob serverJob = this.serverJob;
    if (serverJob != null) {
      // The repository is shared through a static field, so without this removal the job would
      // outlive this presenter.
      JobRepository<VideoSummary> jobRepository = ServerJobRouter.summaryJobs;
      jobRepository.remove(serverJob.getJobId());
      jobRepository.commit();
    }
  }

  @Override public void attachView(ConnectionView mvpView) {
    super.attachView(mvpView);
  }

  public void download(File file, Map<String, String> headers) {
    // downloadUrl holds the HTTPS URL from the latest job update. It stays null until an update
    // with status details has arrived.
    FileDownloader downloader = new FileDownloader(file, downloadUrl, headers);
    // Results are moved to the main thread because the callbacks touch the view. Progress values
    // are truncated to int.
    disposables.add(downloader.observe().observeOn(AndroidSchedulers.mainThread()).subscribe(
        progress -> onDownloadProgress(progress.intValue()), this::onDownloadError));
  }

  public final void onDownloadError(Throwable error) throws Exception {
    if (isViewAttached()) {
      // An AuthorizationException offers a retry. Any other error shows the failed summary.
      if (error instanceof AuthorizationException) {
        // We need authorization.
        getView().onAuthorizationRequired();
      } else {

        // An error occurred.
        getView().showSummaryFailed();
      }
    }
  }

  public final void onServerJobCreated(ServerJob job) throws Exception {
    serverJob = job;
    // The job is registered before subscribeToServerJob2 observes it by camera and job id.
    ServerJobRouter.summaryJobs.add(job);
    subscribeToServerJob2(job);
  }

  public final void onSummaryError2(Throwable throwable) {
    LogUtil.logError(TAG, "onSummaryError()::Failed", throwable);

    if (isViewAttached()) {
      getView().showSummaryFailed();
    }
  }

  public final void onServerJobUpdated(VideoSummary summaryServerJob) {
    // Updates without status details are ignored, so downloadUrl keeps its previous value.
    if (isViewAttached() && summaryServerJob.getStatusDetails() != null) {
      Log.d(TAG, "onSummaryServerJob():: summaryServerJobId" + summaryServerJob.getJobId());
      SummaryStatusDetails statusDetails = summaryServerJob.getStatusDetails();
      // Updates can arrive out of order; a late one of an earlier step has no address and keeps
      // the one that a finished job gave.
      if (statusDetails.getHttpsUrl() != null) {
        downloadUrl = statusDetails.getHttpsUrl();
      }
      // The status goes to the view on every update that has details, whether or not the URL
      // changed.
      getView().onSummaryStatus(statusDetails.getSummaryStatus());
    }
  }

  public void requestSummary(long dateInMillis) {
    // The TimeWindow is built from the given date in milliseconds. Creation errors and later
    // observation errors both go to onSummaryError2.
    disposables.add(summaryService.createSummary(cameraId, new TimeWindow(dateInMillis)).subscribe(
        serverJob -> onServerJobCreated(serverJob), error -> onSummaryError2(error)));
  }

  public final void subscribeToServerJob2(ServerJob serverJob) {
    Log.d(TAG, "subscribeToServerJob():: serverJobId" + (serverJob != null ? serverJob.getJobId() : "null"));
    // Only updates for this presenter's cameraId and the given job id are delivered.
    disposables.add(ServerJobRouter.summaryJobs.observe(cameraId, serverJob.getJobId()).subscribe(
        videoSummary -> onServerJobUpdated(videoSummary),
        error -> onSummaryError2(error)));
  }

  public final void onDownloadProgress(int progress) {
    if (isViewAttached()) {
      getView().updateProgress(progress);
    }
  }
}
