/*
 * Turns a card into its disabled form. It hides the preview, overlays, loading, network and
 * firmware views and every control, then shows the name, the disabled-status text and the
 * enable-camera prompt over a plain cool_gray snapshot.
 */
package camera.holder;

import android.view.View;

import com.norlenex.nubo.R;

/**
 * Binder that handles when the Camera needs to be placed offline.
 */
 public class OfflineBinder extends CameraHolderBinder {
     @Override
     public void bindState(BindingArgs binderArgs) {
         // GONE removes these views from layout, while the talk, texture and camera views below
         // are only INVISIBLE and keep their space.
         binderArgs.binding.overlayView.setVisibility(View.GONE);
         binderArgs.binding.blurView.setVisibility(View.GONE);
         binderArgs.binding.loadingView.setVisibility(View.GONE);
         binderArgs.binding.offlineView.setVisibility(View.GONE);
         binderArgs.binding.playView.setVisibility(View.GONE);
         binderArgs.binding.shadowImageView.setVisibility(View.GONE);
         binderArgs.binding.networkView.setVisibility(View.GONE);
         binderArgs.binding.nameTextView.setCompoundDrawables(null, null, null, null);
         binderArgs.binding.centerImageView.setVisibility(View.GONE);
         binderArgs.binding.troubleshootView.setVisibility(View.GONE);
         binderArgs.binding.firmwareProgressView.setVisibility(View.GONE);
         binderArgs.binding.firmwareStatusView.setVisibility(View.GONE);
         binderArgs.binding.talkView.setVisibility(View.INVISIBLE);
         binderArgs.binding.fullScreenView.setVisibility(View.GONE);
         binderArgs.binding.textureView.setVisibility(View.INVISIBLE);
         binderArgs.binding.cameraView.setVisibility(View.INVISIBLE);

         binderArgs.binding.nameTextView.setVisibility(View.VISIBLE);
         binderArgs.binding.textCameraDisabledStatus.setVisibility(View.VISIBLE);
         binderArgs.binding.textEnableCamera.setVisibility(View.VISIBLE);
         binderArgs.binding.snapshotView.setVisibility(View.VISIBLE);

         // The thumbnail is never used here, so a disabled card shows no stale frame even when the
         // camera has one.
         binderArgs.binding.snapshotView.setImageResource(R.color.cool_gray);

         adjustTimeline(binderArgs.binding, false);
         binderArgs.keepScreenOn(false);
     }
 }
