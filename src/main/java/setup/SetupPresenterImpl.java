/*
 * Adds a camera to the user's account once the phone is on wifi, then keeps a login view showing
 * loading or an error. start() runs performSetup on a background thread. It clears the retry
 * timeout, switches to the user's wifi and polls until wifi is connected. If no camera was set, it
 * then sends the add request, and it schedules a view refresh 60 s later. The add response, a
 * login retry on 401, or an error body parsed from JSON ends either in onCameraAdded, which stores
 * the camera and updates the view, or in showError. Camera and collection events from the bus,
 * received between attachView and detach, also refresh the view.
 */
package setup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import app.api.model.Camera2;
import app.api.model.CameraIdentity;
import app.api.model.CameraResponse;
import app.api.model.DeviceSerialNumberResponse;
import app.api.model.Subscription;
import app.camera.state.DeviceInfo;
import app.logging.LogUtil;
import app.login.LoginResult;
import app.login.ValueCallback;
import app.ui.login.LoginView;
import app.wifi3.WifiConnectionHandler;

import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norlenex.nubo.application.M2Application;

import okhttp3.ResponseBody;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.WeakReference;

import executor.BackgroundExecutor;

import retrofit2.Response;

import events.CameraUpdateEvent;
import events.CollectionUpdateEvent;

import bus.EventBus;

public class SetupPresenterImpl implements SetupPresenter {

    public static final String TAG = "SetupPresenterImpl";

    /**
     * Used as the camera name in the add request unless setCameraName replaces it.
     */
    public static final String DEFAULT_CAMERA_NAME = "My new BrabeVo";

    public static final int POLL_INTERVAL_MS = 1000;
    /**
     * Delay before performSetup's one-off view refresh; any earlier updateViewState call cancels
     * it.
     */
    public static final int CAMERA_REFRESH_DELAY_MS = 60000;
    /**
     * Delay before each serial number request; each answer starts a new 30 s wait, so requests
     * repeat until cancelRetry.
     */
    public static final int TIMEOUT_MS = 30000;

    /**
     * Both handlers are created in the constructor with new Handler(), so their callbacks run on
     * the looper of the thread that built the presenter. This one carries only the delayed view
     * refresh, so cancelCameraRefresh can clear it wholesale.
     */
    @NonNull
    public final Handler mainHandler;
    /**
     * Carries only the serial number retry, which cancelRetry and restartTimeout remove with
     * removeCallbacksAndMessages(null).
     */
    @NonNull
    public final Handler timeoutHandler;
    @NonNull
    public final DeviceInfo cameraPropertiesHolder;
    @NonNull
    public final WifiConnectionHandler wifiConnectionHandler;

    /**
     * Weak, so the presenter does not keep the view reachable; null until attachView, and each use
     * goes through isViewAttached.
     */
    public WeakReference<LoginView> viewRef;
    public Subscription subscription;
    /**
     * Set by setCamera, onCameraAdded or a bus event; when it is non-null before start(),
     * performSetup skips the add request.
     */
    public Camera2 camera;
    public Disposable addCameraDisposable;
    public String cameraName;
    public String serialNumber;

    public SetupPresenterImpl(@NonNull DeviceInfo cameraPropertiesHolder,
                              @NonNull WifiConnectionHandler wifiConnectionHandler) {
        this.cameraPropertiesHolder = cameraPropertiesHolder;
        this.wifiConnectionHandler = wifiConnectionHandler;
        this.mainHandler = new Handler();
        this.timeoutHandler = new Handler();
        this.cameraName = DEFAULT_CAMERA_NAME;
    }

    @Override
    public void detach() {
        if (isViewAttached()) {
            viewRef.clear();
        }
        EventBus.BUS.unregister(this);
        // Disposing the pending add request stops its callbacks from reaching a detached
        // presenter.
        if (addCameraDisposable != null) addCameraDisposable.dispose();
    }

    @Override
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void start() {
        // performSetup blocks while polling for wifi, so it must not run on the main thread.
        BackgroundExecutor.execute(this::performSetup);
    }

    @Override
    public Camera2 getCamera() {
        return camera;
    }

    @Override
    public Subscription getSubscription() {
        return subscription;
    }

    @Override
    public synchronized void cancelRetry() {
        // Drops only the pending request; a request already sent still restarts the timeout when
        // it answers.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void attachView(LoginView setupView) {
        viewRef = new WeakReference<>(setupView);
        // Registering here is what delivers onCameraUpdate and onCollectionUpdate; detach undoes
        // it.
        EventBus.BUS.register(this);
    }

    @Override
    public void connectNuboWifi(int nuboWifiId) {
        wifiConnectionHandler.setNextNetworkId(nuboWifiId);
    }

    @Override
    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    @Override
    public void stopDiscovery() {
        wifiConnectionHandler.connectToUserWifi();
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public synchronized void startTimeout() {
        restartTimeout();
    }

    @Override
    public void disconnectWifi() {
        wifiConnectionHandler.connectToNuboWifi();
    }

    @Subscribe
    public void onCameraUpdate(CameraUpdateEvent cameraUpdateEvent) {
        if (camera == null) {
            LogUtil.logWarning(TAG, "onCameraUpdate()::Camera is null");
            return;
        }
        // Re-read from the repository so the id check and isConnected use current state rather
        // than the object captured earlier. A camera removed meanwhile is ignored.
        Camera2 current = M2Application.getCameraCache().findCameraById(camera.getCameraId());
        if (current == null) return;
        camera = current;
        // Only an event for this camera, while it is connected, refreshes the view.
        if (cameraUpdateEvent.getCameraId() == camera.getCameraId() && camera.isConnected()) {
            updateViewState();
        }
    }

    @Subscribe
    public void onCollectionUpdate(CollectionUpdateEvent collectionUpdateEvent) {
        // Any camera collection change refreshes the view, provided a connected camera is held.
        if (collectionUpdateEvent == CollectionUpdateEvent.Camera && camera != null && camera.isConnected()) {
            updateViewState();
        }
    }

    @Override
    public void setCamera(Camera2 camera) {
        this.camera = camera;
    }

    /**
     * Both the completion and the value callback restart the timeout, so the request repeats every
     * 30 s until cancelRetry. The response is only logged, and serialNumber is not changed here.
     */
    public final void requestDeviceSerialNumber() {
        M2Application.getServiceProvider().device()
                .getSerialNumber(new ValueCallback<DeviceSerialNumberResponse>() {
                    @Override
                    public void onComplete() {
                        restartTimeout();
                    }

                    @Override
                    public void onValue(DeviceSerialNumberResponse response) {
                        LogUtil.logWarning(TAG, "onResponse: " + response);
                        restartTimeout();
                    }
                });
    }

    public final synchronized void restartTimeout() {
        // Removing first keeps at most one pending request, however often this is called.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(() -> requestDeviceSerialNumber(), TIMEOUT_MS);
    }

    public final void updateViewState() {
        // Cancelling first means an event-driven update replaces the 60 s refresh instead of
        // running twice.
        cancelCameraRefresh();
        boolean attached = isViewAttached();
        // An attached view gets showError when a camera add is needed and showLoading otherwise;
        // with no view, nothing happens.
        if (attached && isCameraAddNeeded()) {
            viewRef.get().showError();
        } else if (attached) {
            viewRef.get().showLoading();
        }
    }

    /**
     * True only when the holder is not enabled, a subscription is set, it is not free-stream and
     * the SIM has no ICCID. For example, a disabled holder with a paid subscription and a null
     * ICCID gives true, while an enabled holder gives false whatever else holds.
     */
    public final boolean isCameraAddNeeded() {
        boolean active = cameraPropertiesHolder.isEnabled();
        if (active) return false;

        if (subscription != null && !subscription.isFreeStream() && cameraPropertiesHolder.getSimCard().getIccid() == null) {
            return true;
        }

        return false;
    }

    public final boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public final void performSetup() {
        // Steps run in order on the background thread. The add call is asynchronous, so the
        // refresh is scheduled right after the request is sent, not after the answer.
        cancelRetry();
        stopDiscovery();
        waitForConnection();
        if (camera == null) {
            addCameraToUser();
        }
        scheduleCameraRefresh();
    }

    public final void scheduleCameraRefresh() {
        mainHandler.postDelayed(this::updateViewState, CAMERA_REFRESH_DELAY_MS);
    }

    public final void cancelCameraRefresh() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    // Blocks the calling thread until the phone is connected over wifi.
    public final void waitForConnection() {
        while (!isWifiConnected()) {
            // There is no attempt limit; polling continues every 1000 ms for as long as there is
            // no wifi connection.
            BackgroundExecutor.sleep(POLL_INTERVAL_MS);
        }
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) M2Application.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network counts, so this is true only while that network is a connected
        // wifi network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public final void onLoginResult(LoginResult loginResult) {
        if (loginResult == LoginResult.LoginSuccess) {
            // A successful login resends the same identity; another 401 would ask for login again.
            addCameraToUser();
        } else {
            // -1 is not 314, so a failed login ends the flow with an error.
            onAddCameraError(-1, null);
        }
    }

    public final void onAddCameraError(int errorCode, Camera2 c) {
        LogUtil.logDebug(TAG, "onAddCameraError()::" + errorCode);

        // 314 counts as added. Every other code ends the flow with an error.
        if (errorCode == 314) {
            // c comes from the error body, so here the added camera is taken from a refused
            // response.
            onCameraAdded(c);
        } else {
            showError();
        }
    }

    public final void showError() {
        // Only hides the loading state; it does not call the view's showError, which
        // updateViewState uses.
        if (isViewAttached()) viewRef.get().hideLoading();
    }

    public final void addCameraToUser() {
        // Reads subscription and the SIM card without null checks, so setSubscription must have
        // run before start().
        CameraIdentity cameraIdentity = new CameraIdentity(cameraName,
                serialNumber,
                subscription.getSubscriptionId(),
                cameraPropertiesHolder.getSimCard().getIccid());
        addCameraDisposable = M2Application.getServiceProvider()
                .getCameraService()
                .addCamera(cameraIdentity)
                .subscribe(response -> processAddCameraResponse(response), e -> onAddCameraFailure(e));
    }

    /**
     * A failed request, such as a network error, ends the flow with an error like a refused add.
     */
    public final void onAddCameraFailure(Throwable t) throws Exception {
        LogUtil.logDebug(TAG, "addCameraToUser()::Failed: " + t.getMessage());
        showError();
    }

    public final void processAddCameraResponse(Response<Camera2> camera2Response) {
        if (camera2Response.isSuccessful()) {
            onCameraAdded(camera2Response.body());
        } else if (camera2Response.code() == 401) {
            M2Application.getSessionManager().requestLogin(this::onLoginResult);
        } else {
            CameraResponse cameraResponse = null;
            Gson parser = new GsonBuilder().create();
            try {
                ResponseBody errorBody1 = camera2Response.errorBody();
                if (errorBody1 != null) {
                    cameraResponse = parser.fromJson(errorBody1.string(), CameraResponse.class);
                }
            } catch (IOException e) {
                LogUtil.logError(TAG, "processAddCameraResponse()::Failed to parse response: ", e);
            }

            // A code-free body with a camera counts as added. A code-free body without one, or a
            // missing or unreadable body, gives -1 and an error. Any code goes to
            // onAddCameraError, where only 314 counts as added.
            if (cameraResponse != null) {
                Integer errorCode = cameraResponse.getErrorCode();
                if (errorCode == null && cameraResponse.getCamera() != null) {
                    onCameraAdded(cameraResponse.getCamera());
                } else if (errorCode == null) {
                    onAddCameraError(-1, null);
                } else {
                    onAddCameraError(errorCode, cameraResponse.getCamera());
                }
            } else {
                onAddCameraError(-1, null);
            }
        }
    }

    public final void onCameraAdded(Camera2 camera) {
        this.camera = camera;
        // Relies on subscription being set, as addCameraToUser already required.
        subscription.setCameraId(camera.getCameraId());
        M2Application.getCameraCache().postCameraUpdate(this.camera);
        // A camera not yet connected leaves the view as is; a later camera event refreshes it once
        // connected.
        if (camera.isConnected()) {
            updateViewState();
        }
    }

}
