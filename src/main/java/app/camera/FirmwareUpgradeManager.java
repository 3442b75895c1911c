/*
 * Drives camera firmware upgrades and spreads their progress to each cached camera model, the app
 * event bus and per-camera observers. checkFirmware asks for firmware info. An upgradable camera
 * then has its current upgrade job followed (startUpgrade, upgradeFirmware), and its model is
 * switched to updating before in-progress jobs from the job list are followed too (startUpdate,
 * subscribeOnFirmwareUpdates). Both paths follow jobs through subscribeToJob, which records job
 * ids per camera so each job is followed once, and each job update ends in dispatchEvent. The
 * class also lists connected cameras that need an update, optionally leaving out those the user
 * skipped.
 */
package app.camera;

import android.util.LongSparseArray;

import com.norlenex.nubo.application.M2Application;

import app.api.model.Camera2;
import app.data.CameraListRepository;
import app.data.LocalStore;
import app.firmware.FirmwareUpgradeEvent;
import app.firmware.model.FirmwareVersionInfo;
import jobs.JobRepository;
import jobs.ServerJobRouter;
import jobs.ServerJob;
import bus.EventBus;
import app.logging.LogUtil;
import app.state.DeviceConnectionState;
import events.CameraUpdateEvent;
import events.CameraUpdateState;
import firmware.FirmwareUpdateEvent;
import upgrade.UpgradeStatus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.reactivestreams.Publisher;

public class FirmwareUpgradeManager implements CameraListRepository {

    public static final String TAG = "FirmwareUpgradeManagerI";

    /**
     * The shared job service from ServerJobRouter. Jobs are added to it when followed, and removed
     * and committed one at a time when cancelled or on stop.
     */
    public final JobRepository<FirmwareUpgradeEvent> firmwareService;

    /**
     * Maps a camera id to the ids of jobs already followed for it; an id already present makes
     * subscribeToJob return an empty stream.
     */
    public final LongSparseArray<Set<String>> jobIdsByCamera = new LongSparseArray<>();

    /**
     * Maps a camera id to the subject that feeds observeEvents. A subject is created on first
     * observe and dropped once a finished event has been pushed.
     */
    public final LongSparseArray<BehaviorSubject<FirmwareUpdateEvent>> eventSubjects = new LongSparseArray<>();

    public final CompositeDisposable disposables = new CompositeDisposable();

    public FirmwareUpgradeManager()
    {
        firmwareService = ServerJobRouter.firmwareJobs;
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onStop() {
        // Unsubscribes every job id still recorded before clearing the job service. The id sets
        // are then cleared from jobIdsByCamera as well.
        for(int i = 0; i < jobIdsByCamera.size(); i++)
        {
            Set<String> jobIds = jobIdsByCamera.valueAt(i);
            for(String jobId : jobIds)
            {
                firmwareService.remove(jobId);
                firmwareService.commit();
            }
        }

        firmwareService.clear();

        jobIdsByCamera.clear();

        eventSubjects.clear();

        // Uses clear rather than dispose, so the composite can still take subscriptions after a
        // later start.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }

    @Override
    public Single<List<Camera2>> getCameras(boolean includeSkipped)
    {
        return filterCameras(M2Application.getCameraCache().getCameras(), includeSkipped);
    }

    @Override
    public Single<List<Camera2>> getCamerasInZone(boolean includeSkipped, long zoneId)
    {
        return filterCameras(M2Application.getCameraCache().getCamerasInZone(zoneId), includeSkipped);
    }

    @Override
    public void checkFirmware(long cameraId) {
        fetchFirmwareStatus(cameraId);
    }

    @Override
    public Flowable<FirmwareUpdateEvent> observeEvents(long cameraId) {
        // Subjects are made here lazily, and dispatchEvent skips cameras without one, so events
        // sent before anyone observes are not kept. A BehaviorSubject replays its latest event to
        // each new observer, and LATEST keeps only the newest event when a consumer lags.
        if(eventSubjects.get(cameraId) == null)
            eventSubjects.put(cameraId, BehaviorSubject.<FirmwareUpdateEvent>create());
        return eventSubjects.get(cameraId).toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void cancelJobs(long cameraId) {
        Set<String> jobIds = jobIdsByCamera.get(cameraId);
        if(jobIds != null)
            for(String jobId : jobIds)
            {
                firmwareService.remove(jobId);
                firmwareService.commit();
            }
        // Forgetting the ids means a later subscribeOnFirmwareUpdates can subscribe to the same
        // jobs again.
        jobIdsByCamera.remove(cameraId);
    }

    @Override
    public void subscribeOnFirmwareUpdates(final long cameraId)
    {
        // The job list is fetched on the io scheduler; filtering, subscribeToJob and its id
        // bookkeeping run on the main thread. flatMap merges the updates of every in-progress job
        // into onJobUpdate, and isInProgress drops completed or failed jobs.
        disposables.add(M2Application.getServiceProvider().getJobService().listJobs(cameraId)
                .flattenAsFlowable(jobs -> jobs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(FirmwareUpgradeManager::isInProgress)
                .flatMap((ServerJob job) -> subscribeToJob(cameraId, job))
                .subscribe((FirmwareUpgradeEvent firmwareJob) -> this.onJobUpdate(firmwareJob),
                        FirmwareUpgradeManager::logSubscribeError));
    }

    /**
     * The id set for a camera is created on first use, and HashSet.add returning false marks a
     * duplicate. Example: upgradeFirmware follows job A first, then the job list also returns A;
     * the second call logs and returns Flowable.empty, so A's updates arrive only once.
     */
    public final Publisher<FirmwareUpgradeEvent> subscribeToJob(long cameraId, ServerJob job) throws Exception
    {
        if(jobIdsByCamera.get(cameraId) == null)
            jobIdsByCamera.put(cameraId, new HashSet<String>());

        final String jobId = job.getJobId();
        if(jobIdsByCamera.get(cameraId).add(jobId))
        {
            LogUtil.logVerbose(TAG, "subscribeOnFirmwareUpdates()::Subscribed to Job ID=" + jobId);
            firmwareService.add(job);
            return firmwareService.observe(cameraId, jobId);
        }
        else
        {
            LogUtil.logFatal(TAG, "subscribeOnFirmwareUpdates()::Already subscribed to Job ID=" + jobId);
            return Flowable.empty();
        }
    }

    /**
     * Turns a job update into a FirmwareUpdateEvent that carries the job's camera id, progress
     * percent and upgrade status.
     */
    public final void onJobUpdate(FirmwareUpgradeEvent firmwareJob) {
        LogUtil.logWarning(TAG, "onJobUpdate()::"+firmwareJob.getStatusDetails().getUpgradeStatus()+"::"+firmwareJob.getStatusDetails().getProgressPercent());
        dispatchEvent(new FirmwareUpdateEvent(firmwareJob.getCameraId(), firmwareJob.getStatusDetails().getProgressPercent(), firmwareJob.getStatusDetails().getUpgradeStatus()));
    }

    public final void dispatchEvent(FirmwareUpdateEvent firmwareUpdateEvent)
    {
        // Null events and cameras not found in the camera cache are ignored, so nothing is stored,
        // posted or pushed for them.
        if(firmwareUpdateEvent == null)
            return;

        final long cameraId = firmwareUpdateEvent.getCameraId();
        Camera2 camera = M2Application.getCameraCache().findCameraById(cameraId);
        if(camera == null)
            return;

        // Success and both error statuses clear the started flag in the local store. Success also
        // marks the camera up to date, errors set it back to Connected, and every other status
        // keeps it in UpdatingFirmware.
        switch (firmwareUpdateEvent.getStatus())
        {
            case Success:
            {
                M2Application.getLocalStore().setFirmwareStarted(cameraId, false);
                markUpToDate(camera);
            }
            break;

            case Error:
            case ClientError:
            {
                M2Application.getLocalStore().setFirmwareStarted(cameraId, false);
                //This means error
                camera.setCameraState(DeviceConnectionState.Connected);
            }
            break;

            default:
            {
                camera.setCameraState(DeviceConnectionState.UpdatingFirmware);
            }
            break;
        }

        // A Ping only fills an empty slot and never replaces a stored event. Because this runs
        // after the switch, on Success it stores the event again after markUpToDate set it to
        // null.
        if(firmwareUpdateEvent.getStatus() != UpgradeStatus.Ping || camera.getFirmwareUpdateEvent() == null)
            camera.setFirmwareUpdateEvent(firmwareUpdateEvent);

        EventBus.BUS.post(new CameraUpdateEvent(CameraUpdateState.Firmware, cameraId));

        // Removing the subject does not complete it: current observers just stop receiving events,
        // and the next observeEvents creates a fresh subject.
        BehaviorSubject<FirmwareUpdateEvent> subject = eventSubjects.get(cameraId);
        if(subject != null)
        {
            subject.onNext(firmwareUpdateEvent);
            if(firmwareUpdateEvent.isFinished())
                eventSubjects.remove(cameraId);
        }
    }

    public final void fetchFirmwareStatus(final long cameraId) {
        disposables.add(M2Application.getServiceProvider().getFirmwareService().getFirmwareInfo(cameraId).subscribe((FirmwareVersionInfo firmwareVersion) -> handleStatus(cameraId, firmwareVersion), (Throwable error) -> onStatusError(cameraId, error)));
    }

    /**
     * Upgradable firmware starts both paths: startUpgrade fetches and follows the current upgrade
     * job, and startUpdate marks the model and follows jobs from the job list. Any other status
     * throws, with the status text in the message.
     */
    public final void handleStatus(final long cameraId, FirmwareVersionInfo firmwareVersion) throws Exception {

        if(firmwareVersion.isUpgradable())
        {
            startUpgrade(cameraId);
            startUpdate(cameraId);
        }
        else
            throw new RuntimeException("Unexpected status: " + firmwareVersion.getStatus());
    }

    /**
     * Reports a failed info request as an Error event at 0 percent, which sets a cached camera
     * back to Connected.
     */
    public final void onStatusError(long cameraId, Throwable error) throws Exception
    {
        LogUtil.logDebug(TAG, "getFirmware()::Failed: "+error.getMessage());
        dispatchEvent(new FirmwareUpdateEvent(cameraId, 0, UpgradeStatus.Error));
    }

    /**
     * Fetches the camera's current upgrade job; success goes to upgradeFirmware and failure to
     * onUpgradeFailed.
     */
    public final void startUpgrade(final long cameraId)
    {
        disposables.add(M2Application.getServiceProvider().getFirmwareService().getCurrentFirmwareUpdate(cameraId).subscribe((FirmwareUpgradeEvent event) -> upgradeFirmware(cameraId, event), (Throwable error) -> onUpgradeFailed(cameraId, error)));
    }

    public final void startUpdate(final long cameraId) {

        Camera2 model = M2Application.getCameraCache().findCameraById(cameraId);
        // For a camera missing from the cache, nothing is marked and no job list is fetched.
        if(model == null)
            return;
        // The model shows Initializing at 0 percent until the first job update replaces it.
        model.setFirmwareUpdateEvent(new FirmwareUpdateEvent(cameraId, 0, UpgradeStatus.Initializing));
        model.setCameraState(DeviceConnectionState.UpdatingFirmware);

        EventBus.BUS.post(new CameraUpdateEvent(CameraUpdateState.Complete, cameraId));

        //Now we should listen to firmware updated notifications.
        subscribeOnFirmwareUpdates(cameraId);
    }

    public final void upgradeFirmware(long cameraId, FirmwareUpgradeEvent event) throws Exception {

        LogUtil.logWarning(TAG, "upgradeFirmware()::"+event);

        // The job is registered with the job service (and followed) before its first status is
        // dispatched, with progress 0.
        disposables.add(Flowable.fromPublisher(subscribeToJob(cameraId, event))
                .subscribe(this::onJobUpdate, FirmwareUpgradeManager::logSubscribeError));

        dispatchEvent(new FirmwareUpdateEvent(cameraId, 0, event.getStatusDetails().getUpgradeStatus()));
    }

    public final void onUpgradeFailed(long cameraId, Throwable error) throws Exception
    {
        LogUtil.logDebug(TAG, "upgradeFirmware()::Failed: "+error.getMessage());
        //This means the job error
        dispatchEvent(new FirmwareUpdateEvent(cameraId, 0, UpgradeStatus.Error));
    }

    /**
     * Sets the camera to Connected with no pending event. It then stores a FirmwareVersionInfo
     * whose two versions are both the stored firmware version, with status up-to-date, and posts
     * Complete.
     */
    public final void markUpToDate(Camera2 model)
    {
        model.setCameraState(DeviceConnectionState.Connected);
        model.setFirmwareUpdateEvent(null);
        LocalStore socialLocalStore = M2Application.getLocalStore();
        String version = socialLocalStore.getFirmwareVersion(model.getCameraId());
        FirmwareVersionInfo upToDateEvent = new FirmwareVersionInfo(version, version);
        upToDateEvent.setCameraId(model.getCameraId());
        upToDateEvent.setStatus("up-to-date");
        socialLocalStore.putFirmware(model.getCameraId(), upToDateEvent);

        EventBus.BUS.post(new CameraUpdateEvent(CameraUpdateState.Complete, model.getCameraId()));
    }

    /**
     * Filters on the io scheduler and delivers on the main thread; an empty input gives an empty
     * list.
     */
    public final Single<List<Camera2>> filterCameras(List<Camera2> cameras, final boolean includeSkipped)
    {
        return Observable.fromIterable(cameras)
                .filter((Camera2 camera) -> matchesFilter(includeSkipped, camera))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A job counts as in progress when it is neither completed nor failed.
     */
    public static boolean isInProgress(ServerJob job) throws Exception {
        return !job.isCompleted() && !job.isFailed();
    }

    public static void logSubscribeError(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "subscribeOnFirmwareUpdates()::Failed: "+error.getMessage());
    }

    public final boolean matchesFilter(boolean includeSkipped, Camera2 input) throws Exception {
        return isCameraEligible(input, includeSkipped);
    }

    /**
     * All three conditions must hold: the camera is connected, the local store says an update is
     * required, and either includeSkipped is true or the dialog manager has not skipped the
     * camera. Example: a connected camera that needs an update but was skipped appears only when
     * includeSkipped is true.
     */
    public final boolean isCameraEligible(Camera2 camera, boolean includeSkipped)
    {
        return camera.isConnected() &&
                M2Application.getLocalStore().isUpdateRequired(camera) &&
                (includeSkipped || !M2Application.getAppComponents().getDialogManager().isSkipped(camera.getCameraId()));
    }
}
