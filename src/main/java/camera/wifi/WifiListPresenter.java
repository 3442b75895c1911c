/*
 * Drives a camera's Wi-Fi settings screen. User actions call CameraApi, which returns server jobs;
 * each job is followed through the JobRepository until it completes or fails, and a 15-second
 * handler timer re-polls the job whenever no update arrives in time. Finished jobs whose id
 * matches currentJobId are routed by kind to view updates or to error handling keyed on the
 * server's error code. Separately, the presenter watches the camera's Wi-Fi status and runs a
 * background task that fetches the network list, dropping the network the camera is already on.
 * detachView disposes the subscriptions, stops the timer and removes the current job.
 */
package camera.wifi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.WifiStatus;
import com.norlenex.nubo.data.network.service.camera.CameraApi;

import app.data.DeviceStatusRepository;
import app.logging.LogUtil;
import app.task.WifiListFetchTask;
import app.wifi2.WifiView;
import camera.wifi2.WifiJob;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jobs.JobRepository;
import jobs.ServerJobRouter;

import org.reactivestreams.Publisher;

import executor.BackgroundExecutor;

import jobs.ServerJob;

import mvp.WeakViewPresenter;

public class WifiListPresenter extends WeakViewPresenter<WifiView> {

    public static final String TAG = "WifiListPresenterImpl";
    /**
     * Each job update restarts this wait, so a poll only happens after 15 seconds with no news
     * about the job.
     */
    private static final int TIMEOUT_MS = 15000;

    public final CameraApi cameraService;
    public final long cameraId;
    public final DeviceStatusRepository deviceStatusRepository;
    public final JobRepository<WifiJob> jobRepository;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bound to the looper of the constructing thread, so the presenter must be built on a thread
     * that has one; pollJob callbacks run on that thread.
     */
    public final Handler handler = new Handler(Looper.myLooper());

    /**
     * Id of the job the screen is waiting on; finished jobs with any other id are ignored by
     * onServerJobUpdate and handleJobError. It is set on the main thread by observeJobUpdates and
     * onJobCreated, and the most recent call wins.
     */
    public String currentJobId;
    /**
     * Only the latest fetch task is kept here; startWifiListener stops the previous one before
     * replacing it.
     */
    public volatile WifiListFetchTask wifiListener;

    public WifiListPresenter(CameraApi cameraService, long cameraId) {
        this.cameraService = cameraService;
        this.cameraId = cameraId;
        this.deviceStatusRepository = M2Application.getAppComponents().getDeviceStatusRepository();
        this.jobRepository = ServerJobRouter.wifiJobs;
    }

    @Override
    public void attachView(final WifiView mvpView) {
        super.attachView(mvpView);

        // Jobs for this camera are observed on io, finished ones are dropped, and each pending job
        // is swapped for its own update stream. Because observeOn comes before flatMap,
        // observeJobUpdates runs on the main thread. flatMap keeps earlier job streams alive, but
        // only the job matching the latest currentJobId is acted on.
        Disposable wifiJobsDisposable = jobRepository.observeJobs(cameraId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(job -> isPending(job))
                .flatMap(job -> observeJobUpdates(job))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(job -> onServerJobUpdate(job), error -> logSubscribeError(error));

        disposables.add(wifiJobsDisposable);

        // Each status emission sets the enabled toggle and the connected network in the view.
        Disposable networkDisposable = M2Application.getAppComponents().getDeviceStatusRepository().observeWifiStatus(cameraId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(status -> onNetworkUpdated(status));

        disposables.add(networkDisposable);
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear disposes every subscription but leaves the container usable, so a later attachView
        // can add new ones; dispose would make those later additions be disposed immediately.
        disposables.clear();
        // Without this, a pending poll could fire after the view is gone.
        cancelTimeout();
        jobRepository.remove(currentJobId);
        jobRepository.commit();
    }

    public void connectNetwork(final WifiStatus networkStatus) {
        // The result is moved to the main thread, where the job id and the view are handled.
        disposables.add(cameraService.saveWifiNetwork(cameraId, networkStatus.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        job -> onJobCreated(job),
                        error -> onConnectError(error)
                ));
    }

    public void connectWithPassword(final WifiStatus networkStatus, final String password) {
        // Creates a network from its SSID and the typed password; a failed request is handled like
        // a failed connect.
        disposables.add(cameraService.createWifiNetwork(cameraId, networkStatus.getSsid(), password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        job -> onJobCreated(job),
                        error -> onPasswordError(error)
                ));
    }

    public void disconnectNetwork(final WifiStatus networkStatus) {
        // Deleting a saved network completes without a job, so nothing is tracked and the timer is
        // not started.
        disposables.add(cameraService.deleteSavedWifi(cameraId, networkStatus.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> onSuccess(),
                        error -> onDisableFailed(error)
                ));
    }

    public void setWifiEnabled(boolean enable) {
        // The third argument is passed as null. The resulting job is tracked like a connect job,
        // but request errors show their message text instead of the failure dialog.
        disposables.add(cameraService.updateWifiStatus(cameraId, enable, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        job -> onJobCreated(job),
                        error -> onJobError(error)
                ));
    }

    public void startWifiListener() {
        // Stopping first means at most one fetch task started by this presenter is live at a time.
        stopWifiListener();
        wifiListener = new WifiListFetchTask(cameraService, cameraId, (list, disabledOnly) -> onWifiListResult(list, disabledOnly));
        BackgroundExecutor.execute(wifiListener);
    }

    public void stopWifiListener() {
        if (wifiListener != null) {
            wifiListener.stop();
        }
    }

    /**
     * A job counts as pending while it is neither completed nor failed; attachView uses this to
     * skip jobs that are already over.
     */
    public static boolean isPending(ServerJob job) throws Exception {
        return !job.isCompleted() && !job.isFailed();
    }

    public static void logSubscribeError(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "subscribeToWifiJobs()::Failed: " + error.getMessage());
    }

    /**
     * Each newly observed pending job becomes the current job, restarts the timer and shows the
     * searching state before its update stream is returned.
     */
    public final Publisher<WifiJob> observeJobUpdates(ServerJob job) throws Exception {
        currentJobId = job.getJobId();
        LogUtil.logVerbose(TAG, "getNewJobsFlowable()::New Job = " + currentJobId);
        scheduleJobTimeout();
        showProgress();
        return jobRepository.observe(cameraId, currentJobId);
    }

    public final void onNetworkUpdated(WifiStatus currentNetwork) throws Exception {
        if (isViewAttached()) {
            getView().setWifiEnabled(currentNetwork.isEnabledState());
            getView().onWifiConnected(currentNetwork);
        }
    }

    public final void onConnectError(Throwable error) throws Exception {
        // Connect errors and password errors share this path, so both show the connect-failed
        // dialog.
        onJobFailed();
    }

    public final void onJobError(Throwable error) throws Exception {
        if (isViewAttached()) {
            getView().showMessage(error.getMessage());
        }
    }

    public final void onStatusUpdated(WifiStatus currentStatus) throws Exception {
        if (isViewAttached()) {
            getView().onWifiSelected(currentStatus);
        }
    }

    public final void onPasswordError(Throwable error) throws Exception {
        onJobFailed();
    }

    public final void pollJob() {
        // Called by the timer; asks the repository to fetch the current job again, which should
        // lead to a fresh update through the observed streams.
        jobRepository.pollJob(cameraId, currentJobId);
    }

    /**
     * WifiListActivity's WifiView methods are named apart from what they show: showEmpty shows the
     * connect-failed dialog, hideProgress the "camera not connected to mobile" error.
     */
    public final void onJobFailed() {
        if (isViewAttached()) {
            getView().showEmpty();
        }
    }

    public final void showNetworkError(String id, String message) {
        if (isViewAttached()) {
            // Used for the input.error code; passes the job's network id with the server message
            // so the view can ask for credentials again.
            getView().showCredentials(id, message);
        }
    }

    public final void onSuccess() {
        if (isViewAttached()) {
            // Success of disconnectNetwork leads to the scanning view.
            getView().showScanning();
        }
    }

    public final void onJobCreated(ServerJob job) {
        // The job is added before observe is called and currentJobId is set before any update
        // arrives, so the first result passes the id check.
        jobRepository.add(job);
        currentJobId = job.getJobId();
        scheduleJobTimeout();
        // The new job is followed like the pending ones attachView finds.
        disposables.add(jobRepository.observe(cameraId, currentJobId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wifiJob -> onServerJobUpdate(wifiJob), error -> logSubscribeError(error)));
    }

    public final void onDisableFailed(Throwable error) {
        if (isViewAttached()) {
            getView().showError(error);
        }
    }

    public final void showMessage(String message) {
        if (isViewAttached()) {
            getView().showMessage(message);
        }
    }

    public final void onEnableOrDisableResult(WifiJob wifiJob) {
        // Called only for the current job, since onServerJobUpdate checks the id first; failures
        // then reach handleJobError.
        if (wifiJob.getStatusDetails().isSuccess()) {
            handleJobCompletion(wifiJob);
        } else if (wifiJob.getJobId().equals(currentJobId)) {
            handleJobError(wifiJob);
        }
    }

    public final void handleJobCompletion(WifiJob wifiJob) {
        // Requests a fresh status from the repository, then sets the toggle to the enabled value
        // the job carried rather than waiting for that status.
        deviceStatusRepository.updateWifiStatus(cameraId);
        if (isViewAttached()) {
            getView().setWifiEnabled(wifiJob.getJobDetails().isEnabled());
        }
    }

    public final void checkJobResult(WifiJob wifiJob) {
        // A null status details object is logged and the result dropped, which keeps the later
        // isSuccess and getErrorCode calls from dereferencing null.
        if (wifiJob.getStatusDetails() == null) {
            LogUtil.logFatal(TAG, "checkJobResult()::Status details are null");
            return;
        }

        // Jobs of any other kind are ignored after the timer has already been cancelled.
        if (wifiJob.isEnableOrDisable()) {
            onEnableOrDisableResult(wifiJob);
        } else if (wifiJob.isAddNetwork()) {
            onInitialJobResult(wifiJob);
        } else if (wifiJob.isConnectNetwork()) {
            onRetryJobResult(wifiJob);
        }
    }

    public final void onInitialJobResult(WifiJob wifiJob) {
        // Add-network and connect-network results are handled the same way: success starts
        // following the camera's status so the view learns which network was selected.
        if (wifiJob.getStatusDetails().isSuccess()) {
            subscribeStatusUpdates(wifiJob);
        } else if (wifiJob.getJobId().equals(currentJobId)) {
            handleJobError(wifiJob);
        }
    }

    public final void onRetryJobResult(WifiJob wifiJob) {
        if (wifiJob.getStatusDetails().isSuccess()) {
            subscribeStatusUpdates(wifiJob);
        } else if (wifiJob.getJobId().equals(currentJobId)) {
            handleJobError(wifiJob);
        }
    }

    /**
     * Each call adds a subscription that lasts until detachView clears the disposables, then asks
     * for the camera's status again, as the network the job changed is now current.
     */
    public final void subscribeStatusUpdates(WifiJob wifiJob) {
        disposables.add(deviceStatusRepository.observeWifiStatus(cameraId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> onStatusUpdated(status)));
        deviceStatusRepository.updateWifiStatus(cameraId);
    }

    public final void showDisabledOnlyConnection() {
        if (isViewAttached()) {
            getView().hideProgress();
        }
    }

    public final void showProgress() {
        if (isViewAttached()) {
            getView().showSearching();
        }
    }

    public final void handleJobError(WifiJob wifiJob) {
        // Repeats the id check because this can also be reached from paths other than
        // onServerJobUpdate.
        if (!wifiJob.getJobId().equals(currentJobId)) {
            return;
        }

        // The code must not be null here; it is compared case-insensitively, so "INPUT.ERROR"
        // takes the same branch as "input.error".
        String errorCode = wifiJob.getStatusDetails().getErrorCode();
        if (errorCode.equalsIgnoreCase("camera.disableOnlyConnection")) {
            showDisabledOnlyConnection();
        } else if (errorCode.equalsIgnoreCase("input.error")) {
            showNetworkError(wifiJob.getJobDetails().getNetworkId(), wifiJob.getStatusDetails().getMessage());
        } else if (errorCode.equalsIgnoreCase("wifi.connectFailure")) {
            showMessage(wifiJob.getStatusDetails().getMessage());
        } else {
            // Unknown codes split by job kind: a failed add-network job shows the connect-failed
            // dialog, any other job the server's message text.
            if (wifiJob.isAddNetwork()) {
                onJobFailed();
            } else {
                showMessage(wifiJob.getStatusDetails().getMessage());
            }
        }
    }

    public final void onServerJobUpdate(WifiJob wifiJob) {
        LogUtil.logVerbose(TAG, "onServerJobUpdate()::" + wifiJob);
        // An unfinished update means the job is still alive, so the 15-second wait restarts from
        // now instead of polling.
        if (!(wifiJob.isCompleted() || wifiJob.isFailed())) {
            scheduleJobTimeout();
            return;
        }

        // removeCallbacksAndMessages clears whatever timer is pending, even when the finished job
        // is not the current one.
        cancelTimeout();

        if (wifiJob.getJobId().equals(currentJobId)) {
            checkJobResult(wifiJob);
        }
    }

    public final void onWifiListResult(List<WifiStatus> wifiStatusList, boolean disabledOnly) {
        // The list is changed in place before it is shown, so the task must hand over a mutable
        // list.
        removeConnectedNetwork(wifiStatusList);
        if (isViewAttached()) {
            getView().showWifiList(wifiStatusList, disabledOnly);
        }
    }

    public final void removeConnectedNetwork(List<WifiStatus> wifiStatusList) {
        // Nothing is removed while the cached status is not valid, for example before any status
        // has been loaded.
        WifiStatus currentNetwork = deviceStatusRepository.getCachedWifiStatus(cameraId);
        if (!currentNetwork.isValid()) {
            return;
        }

        // Only the first entry whose SSID matches is removed, and the loop stops there because
        // removal shifts the later indices. Example: list A, B, C with B connected becomes A, C.
        // List entries need a non-null SSID for the equals call.
        for (int i = 0; i < wifiStatusList.size(); i++) {
            WifiStatus network = wifiStatusList.get(i);
            String ssid = network.getSsid();
            if (ssid.equals(currentNetwork.getSsid())) {
                // When the cached status has no network id, the id is taken from the matching list
                // entry and stored in the repository.
                if (TextUtils.isEmpty(currentNetwork.getId())) {
                    deviceStatusRepository.setWifiNetworkId(cameraId, network.getId());
                }
                wifiStatusList.remove(i);
                break;
            }
        }
    }

    // Polls the current job again if no update arrives within the timeout.
    public final void scheduleJobTimeout() {
        // Cancelling first keeps at most one poll pending. Example: updates at 0 s and 10 s give a
        // single poll at 25 s.
        cancelTimeout();
        handler.postDelayed(() -> pollJob(), TIMEOUT_MS);
    }

    public final void cancelTimeout() {
        // A null token removes every callback and message posted to this handler, which here are
        // only the poll runnables.
        handler.removeCallbacksAndMessages(null);
    }
}
