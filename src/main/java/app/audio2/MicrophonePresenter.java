/*
 * Loads the audio detection setting of one camera and keeps the view's buttons in step with camera
 * updates. attachView registers on the event bus, and detachView unregisters and disposes the
 * pending request, so bus events reach the presenter only while a view is attached.
 * fetchAudioDetectionConfiguration asks the detectors service for the setting and delivers the
 * result on the main thread to onAudioConfigLoaded or onConfigFetchFailed. Camera update events
 * arrive on a background thread and are handed back to the main thread through notifyAudioEnabled.
 */
package app.audio2;

import app.api.model.Camera2;
import app.jaldatra.view.JaldaTraView;

import org.greenrobot.eventbus.Subscribe;

import com.norlenex.nubo.application.M2Application;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import mvp.WeakViewPresenter;

import org.greenrobot.eventbus.ThreadMode;

import app.logging.LogUtil;

import events.CameraUpdateEvent;
import events.CameraUpdateState;

import bus.EventBus;

import settings2.EnabledSetting;

/**
 * Presents the audio detection (microphone) setting of a camera.
 */
public class MicrophonePresenter extends WeakViewPresenter<JaldaTraView> {

    public static final String TAG = "MicrophonePresenter";

    public long cameraId;

    public Disposable configSubscription;
    public boolean isAudioDetectionEnabled;

    public MicrophonePresenter(long cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.BUS.unregister(this);
        // Disposing here drops a request still in flight, so its result is not delivered after the
        // view is gone.
        if (configSubscription != null) {
            configSubscription.dispose();
        }
    }

    @Override
    public void attachView(JaldaTraView view) {
        super.attachView(view);
        EventBus.BUS.register(this);
    }

    public final void fetchAudioDetectionConfiguration() {
        // Disposing any earlier request first keeps only one in flight, so a slower older response
        // cannot land after a newer one.
        if (configSubscription != null) {
            configSubscription.dispose();
        }

        // observeOn moves both callbacks to the main thread, where they may call into the view.
        this.configSubscription = M2Application.getServiceProvider()
                .getDetectorsService()
                .getAudio(cameraId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAudioConfigLoaded,
                        this::onConfigFetchFailed);
    }

    public final void onAudioConfigLoaded(EnabledSetting audioConfig) throws Exception {
        this.isAudioDetectionEnabled = audioConfig.getEnabled();

        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    public final void onConfigFetchFailed(Throwable error) throws Exception {
        LogUtil.logDebug(
                TAG, "fetchAudioDetectionConfiguration()::Failed: " + error.getMessage());
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    public final void notifyAudioEnabled(boolean isAudioDetectionOn) {
        if (isViewAttached()) {
            getView().setButtonsEnabled(isAudioDetectionOn);
        }
    }

    /**
     * Runs on a background thread. It reacts only to Complete updates for this presenter's camera
     * and reads the audio flag from the camera manager; a camera no longer there is ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCameraUpdateEvent(CameraUpdateEvent cameraUpdateEvent) {
        if (cameraUpdateEvent.getCameraId() == cameraId && cameraUpdateEvent.getUpdateType() == CameraUpdateState.Complete) {
            Camera2 camera = M2Application.getCameraCache().findCameraById(cameraId);
            if (camera == null) return;
            // Boolean.TRUE.equals treats a null flag as false instead of failing on unboxing.
            boolean m2App = Boolean.TRUE.equals(camera.getAudioEnabled());
            // The view may only be touched on the main thread, so the result is posted there; the
            // local is effectively final, so the lambda can capture it.
            AndroidSchedulers.mainThread().scheduleDirect(() -> notifyAudioEnabled(m2App));
        }
    }
}
