/*
 * Binds a card that may show a preview but has no live view. The thumbnail stays with a cross icon
 * in the centre and every control is hidden. The network icon is kept current from the device's
 * Wi-Fi and mobile status streams.
 */
package camera.holder;

import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.WifiStatus;

import io.reactivex.Observable;

import app.api.model.MobileStatus2;

import app.state.DeviceStatus;
import app.state.WifiConnectionState;

import app.logging.LogUtil;

/**
 * Binder that handles when preview is enabled but no live view is available.
 */
 public class StreamlessBinder extends CameraHolderBinder {
     @Override
     public void bindState(BindingArgs binderArgs) {
         bindPreview(binderArgs.binding, binderArgs.camera);

         binderArgs.binding.liveIndicator.setVisibility(View.INVISIBLE);
         binderArgs.binding.loadingView.setVisibility(View.INVISIBLE);
         binderArgs.binding.textureView.setVisibility(View.INVISIBLE);
         binderArgs.binding.pauseView.setVisibility(View.INVISIBLE);
         binderArgs.binding.fullScreenView.setVisibility(View.GONE);
         binderArgs.binding.cameraView.setVisibility(View.INVISIBLE);
         binderArgs.binding.talkView.setVisibility(View.INVISIBLE);
         binderArgs.binding.troubleshootView.setVisibility(View.INVISIBLE);
         binderArgs.binding.firmwareStatusView.setVisibility(View.INVISIBLE);
         binderArgs.binding.firmwareProgressView.setVisibility(View.INVISIBLE);
         binderArgs.binding.offlineView.setVisibility(View.INVISIBLE);
         binderArgs.binding.playView.setVisibility(View.INVISIBLE);
         binderArgs.binding.nameTextView.setCompoundDrawables(null, null, null, null);
         binderArgs.binding.centerImageView.setImageResource(R.drawable.sub_cross);
         binderArgs.binding.centerImageView.setVisibility(View.VISIBLE);

         // combineLatest calls the handler only after both streams have emitted once, then again
         // on each later emission with the latest pair. The subscription goes into the card's
         // disposables and lives until the owner disposes of them; each bindState call adds one
         // more.
         binderArgs.disposables.add(Observable.combineLatest(M2Application.getAppComponents().getDeviceStatusRepository().observeWifiStatus(binderArgs.camera.getCameraId()),
                 M2Application.getAppComponents().getDeviceStatusRepository().observeMobileStatus(binderArgs.camera.getCameraId()), (WifiStatus wifiStatus, MobileStatus2 mobileStatus) -> handleCombinedStatus(binderArgs, wifiStatus, mobileStatus))
                 .subscribe());
         binderArgs.binding.textCameraDisabledStatus.setVisibility(View.GONE);
         binderArgs.binding.textEnableCamera.setVisibility(View.GONE);

         adjustTimeline(binderArgs.binding, false);
         binderArgs.keepScreenOn(false);
     }

     /**
      * Both checks draw into the same network view, so when Wi-Fi and mobile are both in a known
      * state, the mobile icon, drawn second, is the one that stays.
      */
     public final Boolean handleCombinedStatus(BindingArgs binderArgs, WifiStatus wifiStatus, MobileStatus2 mobileStatus) throws Exception {
         LogUtil.logInfo("StreamlessCameraHolder", (wifiStatus + "===") + mobileStatus);

         if (wifiStatus.getStatus() != WifiConnectionState.Unsupported && wifiStatus.getStatus() != WifiConnectionState.Unknown) {
             showWifiSignal(binderArgs.binding.networkView, wifiStatus);
         }

         if (mobileStatus.getState() != DeviceStatus.Unsupported && mobileStatus.getState() != DeviceStatus.Unknown) {
             showMobileSignal(binderArgs.binding.networkView, mobileStatus);
         }

         // The value exists only because combineLatest needs a combined result; the subscriber
         // ignores it.
         return Boolean.TRUE;
     }
 }
