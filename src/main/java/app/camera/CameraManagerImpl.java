/*
 * Keeps the app's in-memory camera list, sorted with CameraNameComparator, and tells listeners
 * when it changes. setCameras merges a new list and then starts background requests for each
 * zone's camera statuses (at most THREAD_POOL_SIZE at once), for camera modes and for firmware.
 * Fetched statuses and local edits flow back through postCameraUpdate into upsertCamera, which
 * merges or adds the camera under the shared lock. Listeners are reached three ways:
 * camerasSubject carries the full list, a per-zone subject triggers a refilter, and events go on
 * the bus. Added cameras and fetched statuses also queue a SnapshotFetcher run on a thread pool
 * that onStop and onDestroy replace.
 */
package app.camera;

import android.util.LongSparseArray;

import app.api.model.Camera2;
import app.api.model.RecordingStatus;
import app.data.CameraCache;
import app.firmware.model.FirmwareVersionInfo;
import app.logging.LogUtil;
import app.snapshot.SnapshotFetcher;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.data.network.service.camera.CameraApi;
import com.norlenex.nubo.data.network.service.firmware.FirmwareService;

import executor.BackgroundExecutor;

import androidx.annotation.NonNull;

import repository.CameraRepository;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import events.CameraUpdateEvent;
import events.CameraUpdateState;
import events.CollectionUpdateEvent;
import bus.EventBus;
import comparator.CameraNameComparator;

/**
 * Most methods that change which cameras the repository holds, or their order, do so under lock,
 * but onStop does not. Reads such as getCameras and findCameraById skip the lock, and so do the
 * field changes made by subscribeCameraDetails, onRecordingStatus and updateName.
 */
public class CameraManagerImpl implements CameraCache {

    /**
     * Serves as the size of the snapshot pool and as the permit count of the semaphore in
     * subscribeToUpdates, so it caps concurrent snapshot tasks and concurrent status requests
     * alike.
     */
    public static final int THREAD_POOL_SIZE = 10;

    public static final String TAG = "CameraManagerImpl";
    public final CameraRepository repository = new CameraRepository();
    /**
     * Name cache that getCameraName reads first. It is filled by the list and server lookups and
     * by updateName, and only onStop empties it.
     */
    public final LongSparseArray<String> cameraNames = new LongSparseArray<>();
    /**
     * One subject per zone id, created the first time observeZoneCameras is called for that zone.
     * Its values carry no data and only make that zone's stream filter the list again.
     */
    public final LongSparseArray<Subject<Object>> zoneSubjects = new LongSparseArray<>();
    /**
     * A BehaviorSubject, so a new observer of observeCameras gets the latest list at once. It is
     * fed by notifyUpdate, by notifyCollectionChange and by onStop.
     */
    public final Subject<List<Camera2>> camerasSubject = BehaviorSubject.create();
    public final Object lock = new Object();
    /**
     * Not final because onStop and onDestroy shut it down and put a new pool in its place.
     * submitCameraTask reads the field at the moment it is called.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    /**
     * Holds the status, mode and firmware subscriptions and the per-camera detail requests. clear,
     * onStop and onDestroy dispose all of them.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final CameraApi cameraService;
    public final FirmwareService firmwareService;

    public CameraManagerImpl(CameraApi cameraService, FirmwareService firmwareService) {
        this.cameraService = cameraService;
        this.firmwareService = firmwareService;
    }

    @Override
    public void setCameras(final List<Camera2> newList) {
        // The four steps run in this order under one lock. The merge keeps old fields on cameras
        // that survive, the sort orders the result, subscribeToUpdates starts fresh requests, and
        // only then are listeners told. Each call adds another set of subscriptions to
        // disposables.
        synchronized (lock) {
            mergeCameraList(newList);
            refreshCameras();
            subscribeToUpdates();
            notifyCollectionChange();
        }
    }

    public final void upsertCamera(Camera2 camera2) {
        synchronized (lock) {
            // Cameras are matched with equals, so an incoming copy updates the stored object in
            // place instead of being added twice. The notification uses the stored camera's zone.
            for (Camera2 existing : getCameras()) {
                if (camera2.equals(existing)) {
                    existing.mergeRuntimeState(camera2);
                    existing.mergeNonNullFields(camera2);
                    refreshCameras();
                    notifyUpdate(CameraUpdateState.Complete, existing.getCameraId(), existing.getZoneIdOrDefault());
                    return;
                }
            }

            // A new camera has its arm state and status requested before it is stored. The
            // responses later write straight into this same object and send no notification of
            // their own.
            subscribeCameraDetails(camera2);
            repository.addCamera(camera2);
            // Queues a SnapshotFetcher run for the new camera on the pool.
            scheduleCameraTask(camera2.getCameraId());
            refreshCameras();
            notifyCollectionChange();
        }
    }

    @Override
    public List<Camera2> getCameras() {
        return repository.getCameras();
    }

    /**
     * Called by loadCameraDetails once the merged camera arrives. Only the add is locked, and the
     * sort takes the lock itself. The collection notice goes to a one-off single-thread executor;
     * shutting it down right after still lets the queued task run.
     */
    public final CompletableSource addCamera(Camera2 camera2) throws Exception {
        synchronized (lock) {
            repository.addCamera(camera2);
        }
        scheduleCameraTask(camera2.getCameraId());
        refreshCameras();
        ExecutorService notifier = Executors.newSingleThreadExecutor();
        notifier.execute(this::notifyCollectionChange);
        notifier.shutdown();
        return Completable.complete();
    }

    /**
     * Called from flatMapSingle for each camera id, so acquire blocks the upstream io thread while
     * every permit is held. With ten permits, the eleventh id waits until onStatusFetched releases
     * one. A failed request turns into a new Camera2 instead of an error, so the stream goes on
     * and the permit is still released.
     */
    public final SingleSource<Camera2> fetchStatusLimited(Semaphore semaphore, Long cameraId) throws Exception {
        LogUtil.logVerbose(TAG, "Acquiring semaphore for " + cameraId);
        try {
            // Acquire a permit from the semaphore
            semaphore.acquire();
        } catch (InterruptedException e) {
            LogUtil.logError(TAG, "run()::Interrupted: " + e.getMessage(), null);
            return Single.error(e);
        }
        LogUtil.logInfo(TAG, "Fetching status = " + cameraId);
        return fetchCameraStatus(cameraId).onErrorReturnItem(new Camera2());
    }

    @Override
    public Single<Camera2> fetchCamera(long cameraId) {
        return cameraService.getCamera(cameraId);
    }

    /**
     * The permit is released before anything else, so a status that is skipped below still gives
     * its permit back. Statuses with id -1 stop here. All others are merged through
     * postCameraUpdate, queue a snapshot task and announce a collection change.
     */
    public final void onStatusFetched(Semaphore semaphore, Camera2 status) throws Exception {
        // Release the permit
        semaphore.release();
        LogUtil.logInfo(TAG, "Status fetched = " + status.getCameraId());
        if (status.getCameraId() == -1) return;
        postCameraUpdate(status);
        submitCameraTask(status.getCameraId());
        notifyCollectionChange();
    }

    @NonNull
    @Override
    public LongSparseArray<Camera2> getCameraMap() {
        // Builds a fresh map on each call. Null entries are skipped, and if two cameras share an
        // id the later one in the list wins.
        LongSparseArray<Camera2> cameraMap = new LongSparseArray<>();
        List<Camera2> cameraList = getCameras();
        for (Camera2 camera : cameraList) {
            if (camera == null) continue;
            cameraMap.put(camera.getCameraId(), camera);
        }
        return cameraMap;
    }

    @Override
    public List<Camera2> getCamerasInZone(long zoneId) {
        // Returns a new list sorted by the comparator and leaves the repository's own order alone.
        List<Camera2> list = new ArrayList<>();
        for (Camera2 camera : repository.getCameras()) {
            if (camera.getZoneIdOrDefault() == zoneId) {
                list.add(camera);
            }
        }
        Collections.sort(list, new CameraNameComparator());
        return list;
    }

    @Override
    public Observable<List<Camera2>> observeZoneCameras(long zoneId) {
        // An existing subject for the zone is reused, so all observers of one zone share the same
        // signals.
        Subject<Object> subject = zoneSubjects.get(zoneId);
        if (subject == null) {
            subject = BehaviorSubject.create();
            zoneSubjects.put(zoneId, subject);
        }
        // The camera list is captured once here, and each signal, whatever its value, filters it
        // again for the zone. debounce keeps only the last list of a burst: three signals 100 ms
        // apart give one list 500 ms after the third. startWith delivers the current zone list
        // immediately. A BehaviorSubject replays its last signal, so a zone that was signalled
        // before also sends a refiltered list after the debounce.
        List<Camera2> cameras = getCameras();
        return subject
                .flatMap(signal -> zoneCamerasChanged(zoneId, cameras, signal))
                .debounce(500, TimeUnit.MILLISECONDS)
                .startWith(filterZoneCameras(zoneId, cameras).blockingFirst());
    }

    /**
     * Mapper for findCachedCameraName, where values holds the cameras whose id matched. An empty
     * list throws, and getCameraName turns that error into a server lookup. Otherwise the first
     * match's name is cached in cameraNames and returned.
     */
    public final String readCachedCameraName(long cameraId, List<Camera2> values) throws Exception {
        if (values.isEmpty())
            throw new IllegalStateException("Camera with provided ID is unavailable");
        String cachedName = values.get(0).getName();
        LogUtil.logDebug(TAG, "fetchCameraNameFromCache()::" + cachedName);
        cameraNames.put(cameraId, cachedName);
        return cachedName;
    }

    /**
     * Mapper for fetchCameraName. It caches the name the server sent, so the next getCameraName
     * call answers from cameraNames.
     */
    public final String storeServerCameraName(long cameraId, Camera2 camera) throws Exception {
        String name = camera.getName();
        LogUtil.logDebug(TAG, "fetchCameraNameFromServer()::" + name);
        cameraNames.put(cameraId, name);
        return name;
    }

    @Override
    public Observable<List<Camera2>> observeCameras() {
        // Only the subscription happens on the io scheduler. Values still arrive on whatever
        // thread calls onNext on the subject.
        return camerasSubject.subscribeOn(Schedulers.io());
    }

    /**
     * flatMap target for zone signals. The signal object carries nothing and is ignored.
     */
    public final ObservableSource<List<Camera2>> zoneCamerasChanged(long zoneId, List<Camera2> cameras, Object signal) throws Exception {
        return filterZoneCameras(zoneId, cameras);
    }

    @Override
    public String findCameraName(long cameraId) {
        // Returns an empty string, not null, when no camera has the id.
        List<Camera2> cameraList = getCameras();
        for (Camera2 camera : cameraList) {
            if (camera.getCameraId() == cameraId) {
                return camera.getName();
            }
        }
        return "";
    }

    /**
     * Success handler of moveCameraToZone. It changes the stored camera's zone and then merges it
     * back through postCameraUpdate, so the list is sorted again and a Complete update is sent for
     * the new zone.
     */
    public final void updateCameraZone(long cameraId, long zoneId, String name) throws Exception {
        Camera2 camera = findCameraById(cameraId);
        if (camera == null) return;
        camera.setZoneId(zoneId);
        postCameraUpdate(camera);
    }

    @Override
    public void postCameraUpdate(Camera2 camera) {
        // The merge, sort and notice are done by upsertCamera, which is handed to
        // BackgroundExecutor. Every local change to a camera's fields goes out this way.
        BackgroundExecutor.execute(() -> upsertCamera(camera));
    }

    public final void onZaltaRioChanged(long cameraId, Camera2.ZaltaRio mode) throws Exception {
        applyZaltaRio(cameraId, mode);
    }

    /**
     * Reached from updateCameraStatus through BackgroundExecutor. It sets only the cloud-recording
     * flag, with no lock and no new sort, and sends a Recording update for the camera's zone.
     * Unknown ids and null entries are ignored.
     */
    public final void onRecordingStatus(long cameraId, RecordingStatus recording) {
        List<Camera2> cameraList = getCameras();
        for (Camera2 camera : cameraList) {
            if (camera != null && camera.getCameraId() == cameraId) {
                camera.setRecordingOnCloud(recording.isRecording());
                notifyUpdate(CameraUpdateState.Recording, cameraId, camera.getZoneIdOrDefault());
                return;
            }
        }
    }

    @Override
    public Completable setZaltaRio(long cameraId, @NonNull Camera2.ZaltaRio mode) {
        return cameraService.setArmAndRecordingMode(cameraId, mode, null)
                .doOnComplete(() -> onZaltaRioChanged(cameraId, mode));
    }

    /**
     * Only the given zone's subject is signalled, and only if some observer created it.
     * camerasSubject always gets the full list, and the bus gets an event naming the camera.
     */
    public final void notifyUpdate(CameraUpdateState updateType, long cameraId, long zoneId) {
        Object payload = new Object();
        Subject<Object> subject = zoneSubjects.get(zoneId);
        if (subject != null) subject.onNext(payload);
        camerasSubject.onNext(getCameras());
        EventBus.BUS.post(new CameraUpdateEvent(updateType, cameraId));
    }

    /**
     * Unlike notifyUpdate, this signals every zone subject, and all of them receive the same
     * payload object.
     */
    public final void notifyCollectionChange() {
        Log.d(TAG, "notifyCollectionChange()");
        Object payload = new Object();
        camerasSubject.onNext(getCameras());
        EventBus.BUS.post(CollectionUpdateEvent.Camera);
        // Notify zone streams
        for (int i = zoneSubjects.size() - 1; i >= 0; i--) {
            long id = zoneSubjects.keyAt(i);
            Subject<Object> zoneSubject = zoneSubjects.get(id);
            zoneSubject.onNext(payload);
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * Only sorts. Callers send their own notifications afterwards.
     */
    public final void refreshCameras() {
        sortCameraList();
    }

    @Override
    public int getCameraCount() {
        return repository.getCameraCount();
    }

    @Override
    public Completable loadCameraDetails(long cameraId) {
        synchronized (lock) {
            repository.removeCamera(cameraId);
        }
        // zip passes its results in request order. The arm-mode response (getCamera) becomes
        // the "details" argument, the camera-by-id response the base and the location the time zone.
        return Single.zip(
                        cameraService.getCameraById(cameraId),
                        cameraService.getCameraStatus(cameraId),
                        cameraService.getCamera(cameraId),
                        cameraService.getCameraLocation(cameraId),
                        CameraManagerImpl::mergeCameraDetails
                )
                .flatMapCompletable(this::addCamera);
    }

    /**
     * Runs after the server accepted the mode. Nothing happens for an unknown id or an unchanged
     * mode. Otherwise the old mode is kept as the previous one (moving from A to B leaves previous
     * set to A), and the change is merged through postCameraUpdate.
     */
    public final void applyZaltaRio(long cameraId, @NonNull Camera2.ZaltaRio mode) {
        synchronized (lock) {
            Camera2 camera2 = findCameraById(cameraId);
            if (camera2 == null) return;
            if (camera2.getZaltaRio() != mode) {
                camera2.setPreviousZaltaRio(camera2.getZaltaRio());
                camera2.setZaltaRio(mode);
                postCameraUpdate(camera2);
            }
        }
    }

    @Override
    public void onStop() {
        // camerasSubject is final, so it is not completed here. It is sent the cleared list and
        // keeps emitting after a restart. The executor is swapped for a new pool so that tasks can be queued after a
        // restart. shutdown still lets tasks already queued on the old pool run.
        repository.clearCameras();
        cameraNames.clear();
        zoneSubjects.clear();
        camerasSubject.onNext(getCameras());
        executor.shutdown();
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        disposables.clear();
    }

    public final void subscribeCameraDetails(Camera2 baseCamera) {
        // The two requests run independently, and each response copies only its own fields into
        // baseCamera. The camera may therefore show new arm state before new status, or the other
        // way round. Errors are only logged.
        Disposable zaltaRioDisposable = fetchCamera(baseCamera.getCameraId()).subscribe(
                detailed -> copyArmState(baseCamera, detailed),
                error -> onGetZaltaRioError(error)
        );
        Disposable cameraStatusDisposable = fetchCameraStatus(baseCamera.getCameraId()).subscribe(
                status -> copyStatusFields(baseCamera, status),
                error -> onGetCameraStatusError(error)
        );
        // Kept in disposables so clear, onStop and onDestroy cancel requests that are still
        // running.
        disposables.addAll(zaltaRioDisposable, cameraStatusDisposable);
    }

    @Override
    public void clear() {
        // Unlike onStop, this leaves cameraNames, camerasSubject and the executor alone and sends
        // no notification.
        synchronized (lock) {
            repository.clearCameras();
            zoneSubjects.clear();
            disposables.clear();
        }
    }

    @Override
    public boolean containsCamera(long cameraId) {
        return repository.containsCamera(cameraId);
    }

    @Override
    public void onDestroy() {
        // The same pool swap as onStop, but the camera list, the names and the zone subjects are
        // kept.
        executor.shutdown();
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        disposables.clear();
    }

    @Override
    public Single<String> getCameraName(long cameraId) {
        // Lookups go from cheapest to dearest: the name map first, then the repository list when
        // it holds any camera, then the server. The server Single is subscribed only when the list
        // has no camera with this id, because readCachedCameraName then throws. Example: a first
        // call for id 7 finds it in the list and caches the name, so a second call returns at
        // once.
        String cachedCameraName = cameraNames.get(cameraId);
        if (cachedCameraName != null) {
            LogUtil.logDebug(TAG, "getCachedCameraName()::" + cachedCameraName);
            return Single.just(cachedCameraName);
        }

        return repository.getCameraCount() > 0
                ? findCachedCameraName(cameraId).onErrorResumeNext(fetchCameraName(cameraId))
                : fetchCameraName(cameraId);
    }

    /**
     * A name the server accepted: the name map answers getCameraName with it, and the cached camera
     * takes it (the list is sorted again and the change announced, as for any camera update).
     */
    @Override
    public void updateName(long cameraId, String name) {
        cameraNames.put(cameraId, name);
        Camera2 camera = findCameraById(cameraId);
        if (camera != null) {
            camera.setName(name);
            postCameraUpdate(camera);
        }
    }

    @Override
    public void removeCamera(long cameraId) {
        synchronized (lock) {
            // Sorting and notifying happen only when the repository reports that it actually
            // removed something.
            if (repository.removeCamera(cameraId)) {
                refreshCameras();
                notifyCollectionChange();
            }
        }
    }

    @Override
    public void updateCameraStatus(long cameraId, RecordingStatus recording) {
        // The update runs through BackgroundExecutor, the same way postCameraUpdate does.
        BackgroundExecutor.execute(() -> onRecordingStatus(cameraId, recording));
    }

    @Override
    public void sortCameraList() {
        synchronized (lock) {
            // A single camera is already in order, and zero cameras just sort an empty array. The
            // repository is cleared and refilled from the sorted array, all under lock, so other
            // locked methods never see it half filled.
            if (repository.getCameraCount() != 1) {
                Camera2[] values = new Camera2[repository.getCameraCount()];
                values = repository.getCameras().toArray(values);
                Arrays.sort(values, new CameraNameComparator());
                repository.clearCameras();
                repository.addCameras(Arrays.asList(values));
            }
        }
    }

    @Override
    public Single<String> moveCameraToZone(long cameraId, long zoneId) {
        // The server's Single carries a name string. On success, updateCameraZone moves the cached
        // camera to zoneId. Errors reach the subscriber and leave the cache unchanged.
        return cameraService.activateZone(cameraId, zoneId)
                .doOnSuccess(name -> updateCameraZone(cameraId, zoneId, name));
    }

    @Override
    public void refreshCollection() {
        notifyCollectionChange();
    }

    @Override
    public Single<Camera2> getCameraDetails(long cameraId) {
        // Unlike fetchCamera and fetchCameraStatus, this delivers its result on the Android main
        // thread.
        return cameraService.getCameraById(cameraId)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Camera2> fetchCameraStatus(long cameraId) {
        return cameraService.getCameraStatus(cameraId);
    }

    @Override
    public Camera2 findCameraById(long cameraId) {
        // Returns the first camera with the id, or null when none matches or when iteration throws
        // IndexOutOfBoundsException, which is logged. It does not take the lock.
        Camera2 found = null;
        try {
            for (Camera2 camera : getCameras()) {
                if (camera.getCameraId() == cameraId) {
                    found = camera;
                    break;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtil.logError(TAG, "getCameraById: ", e);
        }
        return found;
    }

    public final void mergeCameraList(List<Camera2> newList) {
        synchronized (lock) {
            // Replaces the contents of the list returned by getCameras in place. Each incoming
            // camera keeps its own values and takes the fields it lacks from an equal old entry,
            // null entries are skipped, and cameras missing from newList are dropped. This method
            // neither sorts nor notifies.
            List<Camera2> current = getCameras();

            List<Camera2> copy = new ArrayList<>(current);
            current.clear();

            // Example: old [A with a name, B] and new [A without a name, null, C] give [A with the
            // old name, C], and B is dropped.
            for (Camera2 camera2 : newList) {
                if (camera2 == null) continue;
                for (Camera2 old : copy) {
                    // Copy old fields to current camera
                    if (camera2.equals(old)) {
                        camera2.mergeWith(old);
                    }
                }
                current.add(camera2);
            }

            // Only the temporary copy is cleared. The old camera objects themselves are not
            // changed.
            copy.clear();
        }
    }

    public final void subscribeToUpdates() {
        // Limits how many camera status requests run at the same time
        Semaphore semaphore = new Semaphore(THREAD_POOL_SIZE);
        // Zones are flattened into camera ids, and each id's status is fetched. A permit is
        // acquired before each request and released only in onStatusFetched, so at most
        // THREAD_POOL_SIZE status requests are outstanding at once. An id listed in two zones is
        // fetched twice.
        disposables.add(
                M2Application.getZoneRepository().getZones().toObservable()
                        .flatMapIterable(CameraManagerImpl::toZoneIterable)
                        .map(Zone::getCameraIds)
                        .flatMapIterable(CameraManagerImpl::toIdIterable)
                        .flatMapSingle(cameraId -> fetchStatusLimited(semaphore, cameraId))
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                status -> onStatusFetched(semaphore, status),
                                CameraManagerImpl::onFetchCameraListDetailsError
                        )
        );
        // The mode list replaces the camera list through mergeCameraList. No sort or notice
        // follows until one is triggered elsewhere.
        disposables.add(
                cameraService.getAllCameraModes()
                        .subscribe(
                                this::mergeCameraList,
                                CameraManagerImpl::onGetAllCamerasModeError
                        )
        );
        // Firmware results go only to the local store and the bus. The camera list is not touched.
        disposables.add(
                firmwareService.getAllFirmware()
                        .subscribe(
                                CameraManagerImpl::handleFirmwareList,
                                CameraManagerImpl::onGetAllFirmwareError
                        )
        );
    }

    public final Single<String> findCachedCameraName(long cameraId) {
        // Searches a copy of the list, so later changes to the repository don't affect this
        // search.
        return Observable.fromIterable(new ArrayList<>(getCameras()))
                .filter(camera -> matchesCameraId(cameraId, camera))
                .toList()
                .map(list -> readCachedCameraName(cameraId, list));
    }

    public final Single<String> fetchCameraName(long cameraId) {
        // Runs on the io scheduler, and storeServerCameraName caches the returned name.
        return cameraService.getCameraById(cameraId)
                .subscribeOn(Schedulers.io())
                .map(camera -> storeServerCameraName(cameraId, camera));
    }

    public final void scheduleCameraTask(long cameraId) {
        submitCameraTask(cameraId);
    }

    public final void submitCameraTask(long cameraId) {
        // Uses whichever executor is current at call time. A task queued before onStop still runs
        // on the old pool.
        executor.execute(() -> runCameraSync(cameraId));
    }

    public final Observable<List<Camera2>> filterZoneCameras(long zoneId, List<Camera2> cameras) {
        // Filters a copy, so changes made to the captured list while it is being read don't reach
        // the stream.
        return Observable.fromIterable(new ArrayList<>(cameras))
                .filter(camera -> isInZone(zoneId, camera))
                .toList()
                .toObservable();
    }

    /**
     * Combiner for loadCameraDetails. Status flags come from the status response, arm state and
     * recording mode from the details response, and the time zone from the location response. The
     * base camera is changed in place and returned. It applies the fields of copyStatusFields and
     * copyArmState together, plus the time zone.
     */
    public static Camera2 mergeCameraDetails(
            Camera2 baseCamera,
            Camera2 status,
            Camera2 details,
            Camera2 timezone) throws Exception {
        baseCamera.setConnected(status.isConnected());
        baseCamera.setRecordingOnCloud(status.isRecordingOnCloud());
        baseCamera.setRecordingOnSd(status.isRecordingOnSd());
        baseCamera.setAudioEnabled(status.getAudioEnabled());
        baseCamera.setZaltaRio(details.getZaltaRio());
        baseCamera.setPreviousZaltaRio(details.getPreviousZaltaRio());
        baseCamera.setRecordingMode(details.getRecordingMode());
        baseCamera.setTimeZone(timezone.getTimeZoneOrDefault());
        return baseCamera;
    }

    public static boolean matchesCameraId(long cameraId, Camera2 camera) throws Exception {
        return camera.getCameraId() == cameraId;
    }

    /**
     * Runs synchronously on the calling pool thread, with one SnapshotFetcher per task.
     */
    public static void runCameraSync(long cameraId) {
        SnapshotFetcher fetcher = new SnapshotFetcher(cameraId);
        fetcher.run();
    }

    public static boolean isInZone(long zoneId, Camera2 camera) throws Exception {
        return camera.getZoneIdOrDefault() == zoneId;
    }

    /**
     * Returns the list itself, so flatMapIterable can emit its ids one by one.
     */
    public static Iterable<Long> toIdIterable(List<Long> list) throws Exception {
        return list;
    }

    public static void onFetchCameraListDetailsError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "fetchCameraListDetails()::Failed: " + throwable.getMessage(), null);
    }

    public static void onGetAllCamerasModeError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "getAllCamerasMode()::Failed: " + throwable.getMessage(), null);
    }

    public static Iterable<Zone> toZoneIterable(List<Zone> list) throws Exception {
        return list;
    }

    /**
     * Only upgradable entries are stored, keyed by camera id, and each one posts a Firmware event.
     * All other entries are ignored.
     */
    public static void handleFirmwareList(List<FirmwareVersionInfo> firmwareVersionInfos) throws Exception {
        for (FirmwareVersionInfo firmwareVersionInfo : firmwareVersionInfos) {
            // If firmware is available
            if (firmwareVersionInfo.isUpgradable()) {
                long cameraId = firmwareVersionInfo.getCameraId();
                M2Application.getLocalStore().putFirmware(cameraId, firmwareVersionInfo);
                EventBus.BUS.post(new CameraUpdateEvent(CameraUpdateState.Firmware, cameraId));
            }
        }
    }

    public static void onGetAllFirmwareError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "getAllFirmware()::Failed: " + throwable.getMessage(), null);
    }

    /**
     * Takes only the arm state and the recording mode; every other field of detailed is ignored.
     */
    public static void copyArmState(Camera2 baseCamera, Camera2 detailed) throws Exception {
        baseCamera.setZaltaRio(detailed.getZaltaRio());
        baseCamera.setPreviousZaltaRio(detailed.getPreviousZaltaRio());
        baseCamera.setRecordingMode(detailed.getRecordingMode());
    }

    public static void onGetZaltaRioError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "getZaltaRio: ", throwable);
    }

    /**
     * Takes only the connection, recording and audio flags from status.
     */
    public static void copyStatusFields(Camera2 baseCamera, Camera2 status) throws Exception {
        baseCamera.setConnected(status.isConnected());
        baseCamera.setRecordingOnCloud(status.isRecordingOnCloud());
        baseCamera.setRecordingOnSd(status.isRecordingOnSd());
        baseCamera.setAudioEnabled(status.getAudioEnabled());
    }

    public static void onGetCameraStatusError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "getCameraStatus: ", throwable);
    }

}
