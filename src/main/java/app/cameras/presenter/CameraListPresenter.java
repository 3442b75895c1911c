/*
 * Feeds a camera settings view from two repository streams, both opened on each attach. The zone
 * list is matched against the cached camera's zone id to show that zone's name, and the detection
 * mask is delivered on the main thread. Both subscriptions sit in one CompositeDisposable that
 * detachView clears. Attach and detach are therefore meant to alternate, and results that arrive
 * while no view is attached are dropped.
 */
package app.cameras.presenter;

import com.norlenex.nubo.data.model.zone.Zone;

import java.util.List;

import app.api.model.Camera2;
import app.cameras.view.CameraListView;
import app.logging.LogUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import mvp.WeakViewPresenter;
import settings.AppComponents;

/**
 * Tells the camera settings screen which zone the camera is in (again whenever the zones change)
 * and the camera's detection mask.
 */
public class CameraListPresenter extends WeakViewPresenter<CameraListView> {

    private static final String TAG = "CameraListPresenter";

    private final AppComponents components;
    private final long cameraId;
    /**
     * Cleared rather than disposed on detach, so the same container keeps accepting subscriptions
     * on the next attach.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CameraListPresenter(AppComponents components, long cameraId) {
        this.components = components;
        this.cameraId = cameraId;
    }

    /**
     * Every attach subscribes again, because detachView clears the subscriptions.
     */
    @Override
    public void attachView(CameraListView view) {
        super.attachView(view);
        disposables.add(components.getZoneRepository().observeZones()
                .subscribeOn(Schedulers.io())
                .subscribe(this::showCameraZone,
                        error -> LogUtil.logError(TAG, "observeZones()::Failed", error)));
        disposables.add(components.getSettingsRepository().getDetectionMask(cameraId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDetectionMask,
                        error -> LogUtil.logError(TAG, "getDetectionMask()::Failed", error)));
    }

    @Override
    public void detachView() {
        super.detachView();
        disposables.clear();
    }

    private void showCameraZone(List<Zone> zones) {
        // The camera is looked up again on every zone emission, so a zone id changed in the cache
        // is picked up the next time zones change. A camera missing from the cache shows nothing.
        Camera2 camera = components.getCameraCache().findCameraById(cameraId);
        if (camera == null || !isViewAttached()) {
            return;
        }
        long zoneId = camera.getZoneIdOrDefault();
        for (Zone zone : zones) {
            // The null check must come first, because comparing with the long zoneId unboxes the
            // zone id and would throw on null.
            if (zone.getZoneId() != null && zone.getZoneId() == zoneId) {
                getView().showZoneName(zoneId, zone.getName());
                return;
            }
        }
    }

    private void showDetectionMask(int mask) {
        if (isViewAttached()) {
            getView().showDetectionMask(mask);
        }
    }
}
