package camera.holder;

import android.view.View;

/**
 * Binder that hides the loading state and keeps the screen on.
 */
 public class IdleBinder extends CameraHolderBinder {
     /**
      * Used once the stream is up: removes loader, snapshot and play.
      */
     @Override
     public void bindState(BindingArgs binderArgs) {
         hideLoading(binderArgs.binding.loadingView);

         binderArgs.binding.snapshotView.setVisibility(View.INVISIBLE);
         binderArgs.binding.playView.setVisibility(View.INVISIBLE);
         // Selected marks the talk control as active in this state.
         binderArgs.binding.talkView.setSelected(true);
         binderArgs.keepScreenOn(true);
     }
 }
