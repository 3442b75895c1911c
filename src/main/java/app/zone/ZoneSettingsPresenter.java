/*
 * Runs the zone settings screen for one zoneId and sends results to a weakly held TimelineView2.
 * attachView restores the cached zone name, shows the current connection state and starts three
 * subscriptions: the zone's cameras sorted by name, zone updates filtered to this zoneId, and
 * network state changes. detachView clears them, so each attach subscribes again. renameZone calls
 * the repository, posts a ZoneRenamedEvent on success and turns failures into view messages. Every
 * method that touches the view first checks that a view is attached.
 */
package app.zone;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import app.api.model.Camera2;
import app.data.CameraCache;
import app.data.ZoneRepository;
import app.logging.LogUtil;
import app.util3.AppUtils;
import camera.view.TimelineView2;
import androidx.annotation.NonNull;
import mvp.WeakViewPresenter;
import comparator.CameraNameComparator;
import events.ZoneRenamedEvent;
import bus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.HttpException;

/**
 * Presenter for the zone settings screen.
 */
public class ZoneSettingsPresenter extends WeakViewPresenter<TimelineView2> {

    public static final String TAG = "SettingsPresenterImpl";

    public ZoneRepository zoneManager;
    public CameraCache cameraManager;
    public String zoneName;
    public long zoneId;

    public CompositeDisposable disposables;

    public ZoneSettingsPresenter(ZoneRepository zoneManager, CameraCache cameraManager, long zoneId) {
        this.zoneManager = zoneManager;
        this.cameraManager = cameraManager;
        this.zoneId = zoneId;
        this.disposables = new CompositeDisposable();
    }

    /**
     * On success the new name is only broadcast. zoneName changes later, when the repository's
     * zone stream reports it.
     */
    public void renameZone(String newName) {
        Disposable disposable = zoneManager.renameZone(this.zoneId, newName)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> postZoneRenamed(newName, response), error -> handleError(error));
        disposables.add(disposable);
    }

    /**
     * While no view is attached the name is dropped, not cached.
     */
    public final void setZoneName(String zoneName) {
        // Only update while a view is attached
        if (!isViewAttached()) {
            return;
        }
        this.zoneName = zoneName;
        getView().showZoneName(zoneName);
    }

    @Override
    public void detachView() {
        super.detachView();

        // clear() keeps the CompositeDisposable usable, so the next attachView can add new
        // subscriptions to it.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void attachView(TimelineView2 view) {
        super.attachView(view);

        if (zoneName != null) {
            setZoneName(zoneName);
        }

        updateNetworkState(M2Application.getEnvironmentSource().connectionState());

        loadCameras();
    }

    @NonNull
    public final Disposable subscribeZoneChanges() {
        // Each emitted zone list is flattened into single zones, and only the zone whose id equals
        // zoneId gets through.
        return zoneManager.observeZones()
                .subscribeOn(Schedulers.io())
                .flatMap(ZoneSettingsPresenter::toZoneObservable)
                .filter(zone -> isCurrentZone(zone))
                .subscribe(zone -> onZoneChanged(zone), ZoneSettingsPresenter::logZoneError);
    }

    public final boolean isCurrentZone(Zone zone) throws Exception {
        return zone.getZoneId() == zoneId;
    }

    public final void onZoneChanged(Zone zone) {
        if (zone.getZoneId().equals(zoneId)) {
            setZoneName(zone.getName());
        }
    }

    /**
     * The forbidden check runs before the HttpException branch, so any error it accepts gets the
     * old name restored and not a server-error message.
     */
    public final void handleError(Throwable error) {
        if (!isViewAttached()) { // Just in case the view is gone already
            return;
        }

        if (AppUtils.isForbiddenError(error)) {
            getView().restoreZoneName(zoneName);
        } else if (error instanceof HttpException) {
            getView().showZoneNameError(R.string.ServerError);
        } else {
            getView().showZoneNameError(R.string.ZoneNameError);
        }
    }

    /**
     * All three subscriptions are stored together so detachView ends them at the same time.
     */
    public final void loadCameras() {
        Disposable cameraDisposable = cameraManager.observeZoneCameras(zoneId)
                .subscribeOn(Schedulers.io())
                .map(ZoneSettingsPresenter::sortCameras)
                .subscribe(this::showCameras);

        Disposable zoneDisposable = subscribeZoneChanges();

        Disposable networkDisposable = subscribeNetworkChanges();

        disposables.addAll(cameraDisposable, zoneDisposable, networkDisposable);
    }

    public final void showCameras(List<Camera2> cameras) {
        if (!isViewAttached()) {
            return;
        }

        getView().showCameras(cameras);
    }

    public final Disposable subscribeNetworkChanges() {
        return NetworkChangeReceiver.observeNetworkState()
                .subscribeOn(Schedulers.io())
                .subscribe(state -> updateNetworkState(state));
    }

    /**
     * 1 shows the online state, 2 the offline state and 3 the server error. Any other value
     * leaves the view unchanged.
     */
    public final void updateNetworkState(int newState) {
        if (!isViewAttached()) { // defensive check
            return;
        }

        switch (newState) {
            case 1:
                getView().showOnline();
                break;
            case 2:
                getView().showOffline();
                break;
            case 3:
                getView().showServerDown();
                break;
        }
    }

    /**
     * Copies the list before flattening, so later changes to the emitted list do not affect the
     * zones being emitted.
     */
    public static ObservableSource<Zone> toZoneObservable(List<Zone> list) throws Exception {
        return Observable.fromIterable(new ArrayList<>(list));
    }

    public static void logZoneError(Throwable error) throws Exception {
        LogUtil.logError(TAG, "getZoneDisposable()::Failed", error);
    }

    /**
     * The response body is ignored; only the requested name is posted.
     */
    public static void postZoneRenamed(String name, String response) throws Exception {
        EventBus.BUS.post(new ZoneRenamedEvent(name));
    }

    /**
     * Sorts the emitted list in place and returns that same list.
     */
    public static List<Camera2> sortCameras(List<Camera2> cameras) throws Exception {
        Collections.sort(cameras, new CameraNameComparator());

        return cameras;
    }
}
