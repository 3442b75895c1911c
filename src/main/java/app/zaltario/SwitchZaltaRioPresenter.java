/*
 * Presenter for a screen that switches one camera's ZaltaRio. The constructor looks up the camera
 * and builds the selectable list: every value whose isShownInList is true, minus the current one.
 * attachView creates the disposable container and pushes the state to the view. switchZaltaRio
 * sends the change through CameraCache on the io scheduler and handles the result on the main
 * thread, where applyZaltaRio swaps the current value and the list. detachView disposes pending
 * requests, so switches only work between attach and detach.
 */
package app.zaltario;

import app.api.model.Camera2;
import app.data.CameraCache;
import app.logging.LogUtil;
import app.util3.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mvp.WeakViewPresenter;

public class SwitchZaltaRioPresenter extends WeakViewPresenter<SwitchZaltaRioView> {

    public final static String TAG = "SwitchZaltaRioPresenter";
    public final CameraCache cameraManager;
    public final Camera2 camera;
    /**
     * Null while detached. switchZaltaRio uses this null check to tell whether a view is attached.
     */
    public CompositeDisposable disposables;
    public List<Camera2.ZaltaRio> armModes;
    public Camera2.ZaltaRio currentZaltaRio;

    public SwitchZaltaRioPresenter(CameraCache cameraManager, long cameraId) {
        this.cameraManager = cameraManager;
        camera = cameraManager.findCameraById(cameraId);
        loadArmModes();
    }

    @Override
    public void attachView(SwitchZaltaRioView view) {
        super.attachView(view);
        disposables = new CompositeDisposable();
        refreshView();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing cancels any in-flight switch, so its success or error handlers no longer run
        // after detach.
        disposables.dispose();
        disposables = null;
    }

    public void switchZaltaRio(Camera2.ZaltaRio zaltaRio) {
        if (disposables != null) {
            // On success the local state is updated to the requested value. On error, progress is
            // hidden and a message is shown unless the error is forbidden.
            disposables.add(
                    cameraManager.setZaltaRio(camera.getCameraId(), zaltaRio)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> onSwitchSuccess(zaltaRio), this::onSwitchError));
        } else {
            LogUtil.logFatal(TAG, "switchZaltaRio: View is detached");
        }
    }

    public final void onCameraChanged(Camera2 cam) {
        // The list is rebuilt from scratch after the merge, instead of being swapped, so any
        // earlier swaps are discarded.
        camera.mergeWith(cam);
        loadArmModes();
        refreshView();
    }

    public final void onSwitchSuccess(Camera2.ZaltaRio zaltaRio) throws Exception {
        applyZaltaRio(zaltaRio);
    }

    public final void onSwitchError(Throwable error) throws Exception {
        handleError(error);
    }

    public final void handleError(Throwable error) {
        hideProgress();
        // Forbidden errors still clear the progress indicator but show no error message.
        if (!AppUtils.isForbiddenError(error)) {
            showError();
        }
    }

    public final void hideProgress() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    public final void applyZaltaRio(Camera2.ZaltaRio zaltaRio) {
        camera.setZaltaRio(zaltaRio);
        // This swaps the modes. The chosen mode leaves the selectable list and the previous
        // current mode goes back in if it is shown in the list, so the list keeps holding every
        // shown mode except the current one.
        armModes.remove(zaltaRio);
        // Example: current A, list [B, C]. Choosing B removes B and adds A, giving [C, A].
        // refreshView then sorts that to [A, C].
        if (currentZaltaRio != null && currentZaltaRio.isShownInList()) {
            armModes.add(currentZaltaRio);
        }
        currentZaltaRio = zaltaRio;
        refreshView();
        hideProgress();
    }

    /**
     * The local array named armModes shadows the field, so the field is reached only as
     * this.armModes inside this method.
     */
    public final void loadArmModes() {
        if (camera != null) {
            currentZaltaRio = camera.getZaltaRio();
        }
        armModes = new ArrayList<>();
        Camera2.ZaltaRio[] armModes = Camera2.ZaltaRio.values();
        for (Camera2.ZaltaRio zaltaRio : armModes) {
            if (zaltaRio.isShownInList()) {
                this.armModes.add(zaltaRio);
            }
        }
        // When the camera was not found, currentZaltaRio stays as it was, and removing a null
        // leaves the list unchanged.
        this.armModes.remove(currentZaltaRio);
    }

    public final void refreshView() {
        showCurrentZaltaRio(currentZaltaRio);
        // The field's list is sorted in place before being passed on, so the view always receives
        // it in name order.
        sortArmModes(armModes);
        showArmModes(armModes);
        hideProgress();
    }

    public final void showArmModes(List<Camera2.ZaltaRio> armModes) {
        if (isViewAttached()) {
            getView().showArmModes(armModes);
        }
    }

    public final void showCurrentZaltaRio(Camera2.ZaltaRio zaltaRio) {
        if (isViewAttached()) {
            getView().showCurrentZaltaRio(zaltaRio);
        }
    }

    public final void showError() {
        if (isViewAttached()) {
            getView().showError();
        }
    }

    public final void sortArmModes(List<Camera2.ZaltaRio> armModes) {
        // Orders by enum constant name, ignoring case, not by the translated label shown to the
        // user.
        Collections.sort(armModes, (v1, v2) -> {
            return v1.name().compareToIgnoreCase(v2.name());
        });
    }

}
