/*
 * Keeps the repository's zone list on screen while a view is attached and marks the zone whose id
 * matches the stored zoneId as the current one. Zone lists and camera moves are both subscribed on
 * the io scheduler and delivered on the main thread. A successful move updates zoneId, then
 * redraws the current zone from the repository's snapshot rather than waiting for the stream.
 */
package presenter;

import com.norlenex.nubo.data.model.zone.Zone;

import java.util.List;

import app.data.CameraCache;
import app.data.ZoneRepository;
import app.logging.LogUtil;
import app.zone2.ZoneView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import mvp.WeakViewPresenter;

/**
 * Shows the zones and the camera's current zone, and moves the camera to another zone.
 */
public class ZoneSettingsPresenter extends WeakViewPresenter<ZoneView> {

    private static final String TAG = "ZoneSettingsPresenter";

    private final ZoneRepository zoneRepository;
    private final CameraCache cameraCache;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Id of the current zone; it changes only once a move succeeds, not when one is requested.
     */
    private long zoneId;

    public ZoneSettingsPresenter(ZoneRepository zoneRepository, CameraCache cameraCache, long zoneId) {
        this.zoneRepository = zoneRepository;
        this.cameraCache = cameraCache;
        this.zoneId = zoneId;
    }

    /**
     * Every attach subscribes again, because detachView clears the subscriptions.
     */
    @Override
    public void attachView(ZoneView view) {
        super.attachView(view);
        disposables.add(zoneRepository.observeZones()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showZones,
                        error -> LogUtil.logError(TAG, "observeZones()::Failed", error)));
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear disposes the zone stream and any move still in flight but leaves the container
        // usable for the next attach; a move cancelled this way reports neither success nor
        // failure.
        disposables.clear();
    }

    /**
     * Moves the camera; on success the given zone becomes the current one. The view's loading
     * indicator is hidden either way, and a failure is shown as a switch error.
     */
    public void switchCameraZone(long zoneId, long cameraId) {
        disposables.add(cameraCache.moveCameraToZone(cameraId, zoneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onZoneSwitched(zoneId), this::onZoneSwitchFailed));
    }

    private void showZones(List<Zone> zones) {
        if (!isViewAttached()) {
            return;
        }
        getView().showZones(zones);
        showCurrentZone(zones);
    }

    private void showCurrentZone(List<Zone> zones) {
        for (Zone zone : zones) {
            // Zones with a null id are skipped and the id is unboxed for the comparison, so a zone
            // id of 12 matches a zoneId of 12; when none matches, no zone is shown.
            if (zone.getZoneId() != null && zone.getZoneId() == zoneId) {
                getView().showZone(zone);
                return;
            }
        }
    }

    private void onZoneSwitched(long newZoneId) {
        zoneId = newZoneId;
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        showCurrentZone(zoneRepository.getZonesSnapshot());
    }

    private void onZoneSwitchFailed(Throwable error) {
        LogUtil.logError(TAG, "switchCameraZone()::Failed", error);
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        getView().showSwitchZoneError();
    }
}
