/*
 * Shows one zone's cameras in a DashboardView. Attaching registers the presenter on the event bus,
 * loads the zone's cameras for onUpgradableCamerasFound, and starts a stream that turns zone and
 * camera changes into a name-sorted camera list posted on the main thread. Firmware update events
 * for connected cameras reload the first list, and internet state events switch the view's network
 * flag. Detaching unregisters from the bus and disposes every subscription.
 */
package app.dashboard;

import dashboard.DashboardView;

import org.greenrobot.eventbus.Subscribe;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;

import androidx.annotation.NonNull;

import app.data.CameraCache;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.model.Camera2;

import app.logging.LogUtil;

import events.CameraUpdateEvent;
import events.InternetConnectionState;

import app.state.DeviceConnectionState;

import mvp.WeakViewPresenter;

import executor.BackgroundExecutor;

import org.greenrobot.eventbus.ThreadMode;

import comparator.CameraNameComparator;

import bus.EventBus;

public class DashboardFragmentPresenter extends WeakViewPresenter<DashboardView> {

    /**
     * Once the first id list has passed, a list must go 500 ms without a newer one before it is
     * shown.
     */
    private static final int DEBOUNCE_DELAY_MS = 500;
    private static final String TAG = "DashboardFragmentPresen";
    private CompositeDisposable disposables = new CompositeDisposable();
    private CameraCache cameraManager;
    /**
     * Starts false and is set on the first debounce selector. It is never reset, so after a detach
     * and re-attach the first list is delayed too.
     */
    private AtomicBoolean debounceArmed;
    private long zoneId;

    public DashboardFragmentPresenter(CameraCache cameraManager, long zoneId) {
        this.cameraManager = cameraManager;
        this.zoneId = zoneId;
        debounceArmed = new AtomicBoolean();
    }

    private static void logCameraError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "getCamera", throwable);
    }

    /**
     * The camera stream is retried only when it failed with a ConcurrentModificationException.
     */
    private static boolean isConcurrentModification(Throwable throwable) throws Exception {
        return throwable instanceof ConcurrentModificationException;
    }

    /**
     * Keeps only the zone list; the camera list merely triggers a new emission.
     */
    private static List<Zone> firstList(List<Zone> zones, List<Camera2> cameras) throws Exception {
        return zones;
    }

    private void refreshCameras() {
        loadCameras();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.BUS.unregister(this);
        disposables.dispose();
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one lets
        // the next attachView add its subscriptions.
        disposables = new CompositeDisposable();
    }

    private void loadCameras() {
        disposables.add(M2Application.getAppComponents().getCameraListRepository().getCamerasInZone(false, zoneId).subscribe(
                this::showUpgradableCameras
        ));
    }

    @Override
    public void attachView(DashboardView mvpView) {
        super.attachView(mvpView);
        EventBus.BUS.register(this);
        refreshCameras();
        disposables.add(observeZoneCameras());
    }

    private void showUpgradableCameras(List<Camera2> upgradableCameras) {
        if (isViewAttached()) {
            getView().onUpgradableCamerasFound(upgradableCameras);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCameraUpdateEvent(CameraUpdateEvent cameraUpdateEvent) {
        // Runs on a background thread. Without a view there is nothing to update, so the reload is
        // skipped.
        if (!isViewAttached()) {
            return;
        }
        switch (cameraUpdateEvent.getUpdateType()) {
            case Firmware:
                Camera2 camera = M2Application.getCameraCache().findCameraById(cameraUpdateEvent.getCameraId());
                // The camera is looked up in the app-wide cache, and it may be absent there. Only
                // a connected camera triggers a reload.
                if (camera != null && camera.getCameraState() == DeviceConnectionState.Connected) {
                    loadCameras();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnectionEvent(final InternetConnectionState internetConnectionEvent) {
        if (isViewAttached()) {
            getView().onNetworkStateChanged(internetConnectionEvent == InternetConnectionState.Online);
        }
    }

    private void showCameras(List cameras) {
        if (isViewAttached()) {
            getView().onCameraListUpdated(cameras);
        }
    }

    private List<Camera2> resolveCameras(List<Long> cameraIdList) {
        List<Camera2> cameras = new ArrayList<>();
        // Ids missing from the cache are skipped, so the result can be shorter than the id list.
        for (Long id : cameraIdList) {
            Camera2 camera = M2Application.getCameraCache().findCameraById(id);
            if (camera != null) {
                cameras.add(camera);
            }
        }
        Collections.sort(cameras, new CameraNameComparator());
        return cameras;
    }

    @NonNull
    private Disposable observeZoneCameras() {
        // combineLatest emits the zone list again whenever either source emits, once both have
        // emitted. The list is split into zones, and only this zoneId's camera ids go on. A retry
        // resubscribes only after a ConcurrentModificationException. Any other error is logged and
        // ends the stream.
        return Observable.combineLatest(M2Application.getZoneRepository().getZones().toObservable(), cameraManager.observeCameras(), (zones, cameras) -> DashboardFragmentPresenter.firstList(zones, cameras))
                .flatMap(Observable::fromIterable)
                .filter(zone -> zone.getZoneId() == zoneId)
                .map(Zone::getCameraIds)
                .debounce(cameraIds -> startDebounce())
                .map(cameraIds -> resolveCameras(cameraIds))
                .subscribeOn(Schedulers.io())
                .retry(throwable -> isConcurrentModification(throwable))
                .subscribe(cameras -> updateCameras(cameras), throwable -> logCameraError(throwable));
    }

    public Camera2 getCamera(long cameraId) {
        return cameraManager.findCameraById(cameraId);
    }

    private void updateCameras(final List<Camera2> newCameraList) {
        // The stream runs on the io scheduler, but the view must be touched on the main thread.
        BackgroundExecutor.runOnMainThread(() -> showCameras(newCameraList));
    }

    /**
     * Builds the debounce selector for a camera id list.
     *
     * @return an empty observable the first time, a delay timer afterwards
     */
    private Observable<Long> startDebounce() {
        // getAndSet returns the old value atomically. On the first call it returns false, so the
        // empty observable lets that list through at once. Later calls return true and get a 500
        // ms timer.
        if (debounceArmed.getAndSet(true)) {
            // we've already debounced once, simply return the timer
            return Observable.timer(DEBOUNCE_DELAY_MS, TimeUnit.MILLISECONDS);
        } else {
            // no previous debounce, the first emission passes through without delay
            return Observable.empty();
        }
    }
}
