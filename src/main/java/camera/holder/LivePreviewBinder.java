/*
 * Binds a card whose camera is not streaming yet: the thumbnail preview stays, the offline view is
 * shown, and almost every control, the network icon and the firmware texts are hidden.
 */
package camera.holder;

import android.view.View;

/**
 * Binder that handles loading the live preview of the camera before it is streaming.
 */
 public class LivePreviewBinder extends CameraHolderBinder {
     @Override
     public void bindState(BindingArgs binderArgs) {
         bindPreview(binderArgs.binding, binderArgs.camera);

         binderArgs.binding.liveIndicator.setVisibility(View.INVISIBLE);
         binderArgs.binding.loadingView.setVisibility(View.INVISIBLE);
         binderArgs.binding.centerImageView.setVisibility(View.INVISIBLE);
         binderArgs.binding.playView.setVisibility(View.INVISIBLE);
         binderArgs.binding.pauseView.setVisibility(View.INVISIBLE);
         binderArgs.binding.firmwareStatusView.setVisibility(View.INVISIBLE);
         binderArgs.binding.firmwareProgressView.setVisibility(View.INVISIBLE);
         binderArgs.binding.playView.setVisibility(View.INVISIBLE);
         binderArgs.binding.cameraView.setVisibility(View.INVISIBLE);
         binderArgs.binding.textureView.setVisibility(View.INVISIBLE);
         binderArgs.binding.fullScreenView.setVisibility(View.GONE);
         binderArgs.binding.networkView.setVisibility(View.INVISIBLE);
         binderArgs.binding.nameTextView.setCompoundDrawables(null, null, null, null);
         binderArgs.binding.offlineView.setVisibility(View.VISIBLE);

         // The troubleshoot view is shown only when the camera allows live view or settings;
         // otherwise it keeps its previous visibility, since nothing here hides it.
         if (binderArgs.camera.isLiveViewAllowed() || binderArgs.camera.isSettingsAllowed()) {
             binderArgs.binding.troubleshootView.setVisibility(View.VISIBLE);
         }

         binderArgs.binding.textCameraDisabledStatus.setVisibility(View.GONE);
         binderArgs.binding.textEnableCamera.setVisibility(View.GONE);

         adjustTimeline(binderArgs.binding, false);
         // The screen may sleep in this state, unlike under the streaming and idle binders.
         binderArgs.keepScreenOn(false);
     }
 }
