/*
 * Starts and stops the app's user-dependent work: the periodic task, the STOMP connection and
 * every manager, in response to auth events, foreground and background changes, and internet
 * state. userStarted lets start and stop each run once per transition, however many signals
 * arrive. buildStompConfig routes STOMP pushes into the caches and repositories, and camera
 * updates and deletions are republished as Flowables that keep only the newest item under
 * backpressure. While attached, the instance is registered on the event bus for collection-update
 * and connectivity events.
 */
package app.camera;

import android.app.Application;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import app.api.model.Camera2;
import app.api.model.EventDeletion;
import app.api.model.RecordingStatus;
import app.api.model.SdCardInfo;
import app.data.CameraCache;
import app.data.EnvironmentSource;
import app.data.EventCache;
import events.AuthEvent;
import events.CollectionUpdateEvent;
import events.InternetConnectionState;
import app.logging.LogUtil;
import app.login.task.LoginCallbackTask;
import app.login.task.SuccessfulLoginTask;
import app.foreground.AppForegroundMonitor;
import app.foreground.ForegroundTracker;
import app.picasso.PicassoSetup;
import app.events.JobManager;
import app.events.ConnectionStateListener.ConnectionState;
import app.stomp.StompClient;
import app.stomp.StompClientImpl;
import settings.AppComponents;

import bus.EventBus;
import data.recordings.Recording2;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import jobs.JobRepository;
import jobs.ServerJobRouter;
import lifecycle.AppLifecycleListener;
import periodic.PeriodicTask;
import periodic.PeriodicTaskImpl;
import jobs.ServerJob;
import sim.SimCard2;
import storage.CameraStorageManager;
import tasks.ConsumerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("FieldCanBeLocal")
public class MasterManagerImpl implements EnvironmentSource {
    
    public static final String LOG_TAG = "MasterManagerImpl";
    /**
     * True from a successful startUserProcesses to the next successful stopUserProcesses;
     * compareAndSet lets only one caller perform each transition.
     */
    public final AtomicBoolean userStarted = new AtomicBoolean();
    /**
     * PublishSubject, so subscribers get only camera ids updated after they subscribe.
     */
    public final Subject<Long> cameraUpdateSubject = PublishSubject.create();
    public final Subject<Camera2> cameraDeleteSubject = PublishSubject.create();
    public CameraStorageManager cameraStorage;
    public PeriodicTask periodicTask;
    public StompClient stompClient;
    public volatile boolean foreground;
    /**
     * Connection codes as set in onInternetConnectionEvent: 1 online, 2 offline, 3 server down.
     */
    public volatile int connectionState;
    public ForegroundTracker appLifecycle;
    public AppComponents managers;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Time in milliseconds of the last camera collection refetch; starting at 0 lets the first
     * event through.
     */
    public long lastCollectionUpdate = 0;
    public final AtomicBoolean collectionUpdateGate = new AtomicBoolean(true);

    /**
     * Assumes online at start, registers the foreground and background listener and subscribes to
     * auth events; that subscription is disposed only in shutdown.
     */
    public MasterManagerImpl(AppComponents managerHolder) {
        this.managers = managerHolder;
        this.cameraStorage = new CameraStorageManager(M2Application.getContext());
        this.stompClient = StompClientImpl.INSTANCE;
        this.periodicTask = new PeriodicTaskImpl();
        this.connectionState = 1; // Online
        PicassoSetup.initPicasso(M2Application.getContext());
        this.registerAppLifecycle();
        this.disposables.add(
                this.managers.getSessionManager().getAuthEvents()
                        .subscribe(this::onAuthorizationEvent)
        );
    }

    /**
     * Login and FreshLogin start work without a token refresh; Logout stops work, reloads managers
     * and clears the token; other values are ignored.
     */
    public final void onAuthorizationEvent(AuthEvent authEvent) throws Exception {
        LogUtil.logWarning(LOG_TAG, "subscribeToAuthorizationEvents()::New event = " + authEvent);
        switch (authEvent) {
            case Login:
            case FreshLogin:
                startUserProcesses(false);
                NetworkChangeReceiver.enable();
                break;
            case Logout:
                stopUserProcesses();
                this.managers.reloadAll();
                M2Application.getSessionManager().clearToken();
                break;
        }
    }

    /**
     * Only status 0 connects STOMP and starts the managers; other statuses do nothing here.
     */
    public final void onTokenRefreshResult(int status) {
        if (status == 0) {
            connectStomp();
            this.managers.startAll();
        }
    }

    /**
     * The bus is unregistered first, so its handlers, which can call startUserProcesses, stop
     * firing before teardown.
     */
    public final void detachAndStop() {
        EventBus.BUS.unregister(this);
        periodicTask.stop();
        stopUserProcesses();
    }

    /**
     * Does nothing unless a session is logged in.
     */
    public final void attachAndStart() {
        EventBus.BUS.register(this);
        if (M2Application.getSessionManager().isLoggedIn()) {
            NetworkChangeReceiver.enable();
            startUserProcesses(false);
            periodicTask.start();
        }
    }

    public final void postSimCardEvent(SimCard2 simCard) {
        // Posted sticky, so a subscriber registering later still receives the latest SIM card.
        EventBus.BUS.postSticky(simCard);
    }

    public final void onStompCameraDelete(Camera2 camera) {
        LogUtil.logWarning(LOG_TAG, "onStompCameraDeleteUpdate()::" + camera.getCameraId() + ":" + camera.getNonNullName());
        long cameraId = camera.getCameraId();
        // Need to broadcast which camera was just deleted.
        Camera2 cameraToDel = this.managers.getCameraCache().findCameraById(cameraId);
        // The camera is looked up before it is removed, so the cached object can still be
        // broadcast; a camera unknown to the cache is removed but not broadcast.
        this.removeCamera(cameraId);
        if (cameraToDel != null) {
            this.cameraDeleteSubject.onNext(cameraToDel);
        }
    }

    /**
     * Stored events for the camera are wiped when hasCameraChanged is true; the name is updated
     * only when the push carries one; then the cache is updated and the id emitted.
     */
    public final void onStompCameraUpdate(Camera2 camera) {
        LogUtil.logWarning(LOG_TAG, "onStompCameraUpdate()::" + camera.getCameraId() + ":" + camera.getNonNullName() + ": " + camera.isConnected());
        CameraCache cameraCache = this.managers.getCameraCache();
        EventCache eventCache = this.managers.getEventCache();
        long cameraId = camera.getCameraId();
        Camera2 olderVersionOfCamera = cameraCache.findCameraById(cameraId);
        if (hasCameraChanged(camera, olderVersionOfCamera)) {
            M2Application.getEventCache().deleteEventsForCamera(cameraId);
        }
        if (camera.getName() != null) {
            eventCache.updateCameraName(cameraId, camera.getNonNullName());
        }
        cameraCache.postCameraUpdate(camera);
        this.cameraUpdateSubject.onNext(cameraId);
    }

    public final void onStompEventDelete(EventDeletion eventDeleteHolder) {
        // A non-empty id list deletes just those events; a null or empty list deletes every event
        // for the camera.
        List<Integer> events = eventDeleteHolder.getDeletedEventIds();
        if (events != null && !events.isEmpty()) {
            for (int event : events) {
                this.managers.getEventCache().deleteEvent(event);
            }
        } else {
            this.managers.getEventCache().deleteEventsForCamera(eventDeleteHolder.getCameraId());
        }
    }

    public final void onCameraEvent(CameraEvent cameraEvent) {
        this.managers.getEventCache().addEvent(cameraEvent);
    }

    public final void onRecordingStatus(int cameraId, RecordingStatus recordingStatus) {
        this.managers.getCameraCache().updateCameraStatus(cameraId, recordingStatus);
    }

    public final void onRecording(Recording2 recording) {
        this.managers.getProfileRepository().addRecording(recording);
    }

    public final void onSdCardInfo(SdCardInfo sdCardInfo, int cameraId) {
        this.managers.getCameraStateCache().setSdCardInfo(sdCardInfo, cameraId);
    }

    /**
     * Jobs whose type has no repository are dropped.
     */
    public final void onServerJob(ServerJob serverJob) {
        JobRepository jobRepository = ServerJobRouter.route(serverJob.getType());
        if (jobRepository != null) {
            jobRepository.process(serverJob);
        }
    }

    public final void onStompZoneDelete(Zone zone) {
        // The deleted zone itself is not used; republishing from the repository refreshes
        // listeners.
        LogUtil.logWarning(LOG_TAG, "onStompZoneDelete()::" + zone.getZoneId() + ":" + zone.getName());
        this.managers.getZoneRepository().publishZones();
    }

    public final void onStompZoneUpdate(Zone zone) {
        LogUtil.logWarning(LOG_TAG, "onStompZoneUpdate()::" + zone.getZoneId() + ":" + zone.getName());
        this.managers.getZoneRepository().replaceZone(zone);

        // Update the zone's cameras; an unknown camera invalidates the whole cache instead.
        CameraCache cameraCache = M2Application.getCameraCache();
        for (Camera2 camera : this.zoneCameras(zone)) {
            // Example: cameras A (cached) then B (unknown) then C: A is updated, B triggers a full
            // refresh and the loop stops, so C is covered only by that refresh.
            if (cameraCache.findCameraById(camera.getCameraId()) == null) {
                // New camera, better invalidate and feed in all cameras.
                cameraCache.refreshCollection();
                break;
            } else {
                this.onStompCameraUpdate(camera);
            }
        }

        // A null camera id list leaves storage alone; only an empty list deletes the zone.
        if (zone.getCameraIds() != null && zone.getCameraIds().isEmpty()) {
            // Zone has no cameras left.
            this.cameraStorage.deleteZone(zone);
        }
    }

    /**
     * On foreground a login task runs and its callback calls attachAndStart; on background the
     * manager detaches and stops.
     */
    public final void registerAppLifecycle() {
        this.appLifecycle = new AppForegroundMonitor();
        this.appLifecycle.addListener(new AppLifecycleListener() {
            @Override
            public void notifyForeground() {
                LogUtil.logWarning(LOG_TAG, "onAppDidEnterForeground: ");
                new ConsumerTask(
                        new SuccessfulLoginTask(),
                        resultCode -> onTaskComplete(resultCode)
                ).run();
                MasterManagerImpl.this.foreground = true;
            }

            @Override
            public void notifyBackground() {
                LogUtil.logWarning(LOG_TAG, "onAppDidEnterBackground: ");
                foreground = false;
                detachAndStop();
            }

            public final void onTaskComplete(int status) {
                attachAndStart();
            }
        });
        this.appLifecycle.register((Application) M2Application.getContext());
    }

    /**
     * With refreshToken true, STOMP and the managers wait for onTokenRefreshResult; otherwise they
     * start at once. The periodic task starts in both cases.
     */
    public final void startUserProcesses(boolean refreshToken) {
        LogUtil.logVerbose(LOG_TAG, "startUserDependentProcesses()::" + this.userStarted);
        if (this.userStarted.compareAndSet(false, true)) {
            LogUtil.logInfo(LOG_TAG, "startUserDependentProcesses()::" + this.userStarted);

            this.periodicTask.start();

            if (refreshToken) {
                this.managers.getResultListener().execute(
                        new LoginCallbackTask(),
                        status -> this.onTokenRefreshResult((Integer)status)
                );
            } else {
                connectStomp();
                this.managers.startAll();
            }
        }
    }

    /**
     * Stops the periodic task, then STOMP, then destroys every manager, only if work was started.
     */
    public final void stopUserProcesses() {
        LogUtil.logVerbose(LOG_TAG, "stopUserDependentProcesses()::" + this.userStarted);
        if (this.userStarted.compareAndSet(true, false)) {
            LogUtil.logInfo(LOG_TAG, "stopUserDependentProcesses()::" + this.userStarted);

            this.periodicTask.stop();
            this.disconnectStomp();
            // Reset all managers.
            this.managers.destroyAll();
        }
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public Flowable<Camera2> cameraDeleteStream() {
        // LATEST keeps only the newest pending deletion for a slow consumer.
        return this.cameraDeleteSubject.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void shutdown() {
        this.appLifecycle.unregister((Application) M2Application.getContext());
        EventBus.BUS.unregister(this);
        this.periodicTask.stop();
        this.stopUserProcesses();
        // dispose, unlike clear, leaves the composite unusable, so this instance is not meant to
        // be restarted afterwards.
        this.disposables.dispose();
    }

    @Override
    public void restartPeriodicTask() {
        // Stops and starts the task again, skipping a null task.
        PeriodicTask task = this.periodicTask;
        if (task != null) {
            task.stop();
            this.periodicTask.start();
        }
    }

    @Override
    public Flowable<Long> cameraUpdateStream() {
        return this.cameraUpdateSubject.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void removeCamera(long cameraId) {
        this.cameraStorage.deleteCamera(this.managers, cameraId);
    }

    @Override
    public int connectionState() {
        return this.connectionState;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCollectionUpdateEvent(CollectionUpdateEvent collectionUpdateEvent) {
        if (collectionUpdateEvent == CollectionUpdateEvent.Camera) {
            // The gate stays true, so the CAS succeeds only when more than 3000 ms have passed.
            // Example: last refetch at 10000, event at 12000: 2000 ms, skipped; event at 13500:
            // 3500 ms, the events are cleared and refetched for the cached cameras.
            if (this.collectionUpdateGate.compareAndSet((System.currentTimeMillis() - this.lastCollectionUpdate) > 3000, true)) {
                this.lastCollectionUpdate = System.currentTimeMillis();
                this.managers.getEventCache().clear();
                this.managers.getEventCache().fetchEventsForCameras(cachedCameraIds());
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnectionEvent(InternetConnectionState internetConnectionEvent) {
        LogUtil.logWarning(LOG_TAG, "onInternetConnectionEvent() called with: internetConnectionEvent = [" + internetConnectionEvent + "]");
        // Online starts work without a token refresh; ServerDown and Offline stop it; each case
        // also records its code.
        switch (internetConnectionEvent) {
            case Online:
                connectionState = 1;
                startUserProcesses(false);
                break;
            case ServerDown:
                connectionState = 3;
                stopUserProcesses();
                break;
            case Offline:
                connectionState = 2;
                stopUserProcesses();
                break;
        }
    }


    /**
     * Connects only when neither connected nor connecting, so repeated starts do not open a second
     * connection.
     */
    public final void connectStomp() {
        if (stompClient.getState() != ConnectionState.CONNECTED && stompClient.getState() != ConnectionState.CONNECTING) {
            stompClient.connect(this.buildStompConfig());
        } else {
            LogUtil.logInfo(LOG_TAG, "connectToStompClient()::State is already " + stompClient.getState().name());
        }
    }

    public final void disconnectStomp() {
        // Disconnects, then resets the client so the next connect starts fresh.
        stompClient.disconnect();
        stompClient.reset();
    }

    /**
     * Builds partial Camera2 objects with only id, zone, name, account and device type set; other
     * fields keep whatever a new Camera2 holds.
     */
    public final List<Camera2> zoneCameras(Zone zone) {
        List<Zone.Camera> cams = zone.getCameras();
        List<Camera2> altered = new ArrayList<>();
        for (Zone.Camera cam : cams) {
            Camera2 added = new Camera2();
            added.setCameraId(cam.getCameraId());
            added.setZoneId(cam.getZoneId());
            added.setName(cam.getName());
            added.setAccountId(cam.getAccountId());
            added.setDeviceTypeId(cam.getDeviceTypeId());
            altered.add(added);
        }
        return altered;
    }

    public final List<Long> cachedCameraIds() {
        List<Long> ids = new ArrayList<>();
        for (Camera2 camera : this.managers.getCameraCache().getCameras()) {
            ids.add(camera.getCameraId());
        }
        return ids;
    }

    /**
     * Maps listeners by code: status to camera update, data to camera delete, zone selected to
     * zone update, zone changed to zone delete, camera to new event, item update to recording,
     * message to SIM card, response to SD card info, model to server job.
     */
    public final JobManager buildStompConfig() {
        return new JobManager.JobManagerBuilder()
                .setStatusListener(this::onStompCameraUpdate)
                .setDataListener(this::onStompCameraDelete)
                .setZoneSelectedListener(this::onStompZoneUpdate)
                .setZoneChangedListener(this::onStompZoneDelete)
                .setCameraListener(this::onCameraEvent)
                .setItemUpdateListener(this::onRecording)
                .setMessageListener(this::postSimCardEvent)
                .setResponseListener(this::onSdCardInfo)
                .setModelListener(this::onServerJob)
                .build();
    }

    /**
     * True when there is no cached camera, the cached one was disconnected, or the wifi flag
     * differs. Example: cached connected over wifi, new over cellular, so true.
     */
    public final boolean hasCameraChanged(Camera2 newCamera, Camera2 oldCamera) {
        return (oldCamera == null || !oldCamera.isConnected() || (oldCamera.isConnectedOverWifi() != newCamera.isConnectedOverWifi()));
    }
}
