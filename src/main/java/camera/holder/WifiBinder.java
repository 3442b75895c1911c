/*
 * Binds a card that shows its snapshot with play and full-screen controls, and keeps its network
 * icon in step with the camera's link. Three subscriptions feed it. Camera updates decide whether
 * the link is Wi-Fi, mobile or none, and the Wi-Fi and mobile status streams draw the signal icon
 * only for the link in use. The last status of each kind is cached, so a change of link redraws
 * the icon at once.
 */
package camera.holder;

import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.WifiStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.api.model.Camera2;
import app.api.model.MobileStatus2;

import app.state.DeviceStatus;
import app.state.WifiConnectionState;

public class WifiBinder extends CameraHolderBinder  {
     public static final String CONNECTION_WIFI = "Wifi";
     public static final String CONNECTION_MOBILE = "Mobile";
     /**
      * Shared by every card this instance binds, since BinderCache hands out one WifiBinder per
      * type; the empty string means not connected and matches neither constant.
      */
     public String connectionType = "";

    @Override
    public void bindState(BindingArgs binderArgs) {
        showSnapshot(binderArgs.binding, binderArgs.camera);
        binderArgs.binding.firmwareStatusView.setVisibility(View.GONE);
        binderArgs.binding.firmwareProgressView.setVisibility(View.GONE);
        binderArgs.binding.offlineView.setVisibility(View.GONE);
        binderArgs.binding.liveIndicator.setVisibility(View.GONE);
        binderArgs.binding.loadingView.setVisibility(View.GONE);
        binderArgs.binding.centerImageView.setVisibility(View.GONE);
        binderArgs.binding.troubleshootView.setVisibility(View.GONE);
        binderArgs.binding.pauseView.setVisibility(View.GONE);
        binderArgs.binding.fullScreenView.setVisibility(View.VISIBLE);
        binderArgs.binding.playView.setVisibility(View.VISIBLE);
        // The loading view was set GONE above, and its frame animation is also stopped so it does
        // not keep running while hidden.
        binderArgs.binding.loadingView.stopFrames();
        binderArgs.binding.cameraView.setVisibility(View.INVISIBLE);
        binderArgs.binding.talkView.setVisibility(View.INVISIBLE);
        binderArgs.binding.textureView.setVisibility(View.VISIBLE);

        if (binderArgs.camera.isRecording()) {
            binderArgs.binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.led_dashboard_red, 0, 0, 0);
        } else {
            binderArgs.binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.led_dashboard_gray, 0, 0, 0);
        }

        // The three streams emit independently on the main thread. The signal handlers read
        // connectionType, which is restored from this card's own value before each call.
        final String[] cardType = {""};
        // Per-card copies of the latest statuses, kept in one-element arrays so the lambdas below
        // can write them; both stay null until their stream first emits.
        final WifiStatus[] lastWifi = new WifiStatus[1];
        final MobileStatus2[] lastMobile = new MobileStatus2[1];
        binderArgs.disposables.add(M2Application.getCameraCache()
                .observeCameras()
                .flatMapIterable(cameras -> cameras)
                .filter(camera -> camera.getCameraId() == binderArgs.camera.getCameraId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Camera2 camera) -> {
                    onCameraStatus(camera);
                    // The card's link type is saved right after onCameraStatus sets it. The cached
                    // statuses are then replayed, so the icon follows a switch, such as from Wi-Fi
                    // to mobile, without waiting for new signal readings.
                    cardType[0] = connectionType;
                    if (lastWifi[0] != null) {
                        onWifiStatus(binderArgs, lastWifi[0]);
                    }
                    if (lastMobile[0] != null) {
                        onMobileStatus(binderArgs, lastMobile[0]);
                    }
                }));

        binderArgs.disposables.add(M2Application.getAppComponents().getDeviceStatusRepository()
                .observeWifiStatus(binderArgs.camera.getCameraId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((WifiStatus wifiStatus) -> {
                    lastWifi[0] = wifiStatus;
                    // Until a camera update arrives, the saved type is empty, so neither signal
                    // handler draws an icon.
                    connectionType = cardType[0];
                    onWifiStatus(binderArgs, wifiStatus);
                }));

        binderArgs.disposables.add(M2Application.getAppComponents().getDeviceStatusRepository() .observeMobileStatus(binderArgs.camera.getCameraId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((MobileStatus2 mobileStatus) -> {
                    lastMobile[0] = mobileStatus;
                    connectionType = cardType[0];
                    onMobileStatus(binderArgs, mobileStatus);
                }));
        binderArgs.binding.textEnableCamera.setVisibility(View.GONE);
        binderArgs.binding.textCameraDisabledStatus.setVisibility(View.GONE);

        adjustTimeline(binderArgs.binding, true);
        binderArgs.keepScreenOn(false);
    }

    /**
     * Not connected gives the empty type; a connected camera gives Wi-Fi when it reports a Wi-Fi
     * link, and mobile for any other link.
     */
    public final void onCameraStatus(Camera2 camera) throws Exception {
        if (!camera.isConnected()) {
            connectionType = "";
        } else if (camera.isConnectedOverWifi()) {
            connectionType = CONNECTION_WIFI;
        } else {
            connectionType = CONNECTION_MOBILE;
        }
    }

    /**
     * Unsupported or Unknown states return without touching the icon, so the last one drawn stays;
     * a known state is drawn only when the link is Wi-Fi.
     */
    public final void onWifiStatus(BindingArgs binderArgs, WifiStatus wifiStatus) throws Exception {
        if (wifiStatus.getStatus() == WifiConnectionState.Unsupported || wifiStatus.getStatus() == WifiConnectionState.Unknown) {
            return;
        }

        if (connectionType.equals(CONNECTION_WIFI)) {
            showWifiSignal(binderArgs.binding.networkView, wifiStatus);
        }
    }

    /**
     * Mirror of onWifiStatus for the mobile link and its generation icons.
     */
    public final void onMobileStatus(BindingArgs binderArgs, MobileStatus2 mobileStatus) throws Exception {
        if (mobileStatus.getState() == DeviceStatus.Unsupported || mobileStatus.getState() == DeviceStatus.Unknown) {
            return;
        }

        if (connectionType.equals(CONNECTION_MOBILE)) {
            showMobileSignal(binderArgs.binding.networkView, mobileStatus);
        }
    }
    }
