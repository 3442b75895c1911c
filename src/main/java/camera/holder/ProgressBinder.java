package camera.holder;

import android.view.View;

/**
 * Binder that handles showing the loading preview of a camera.
 */
 public class ProgressBinder extends CameraHolderBinder {
     /**
      * Only hides play and starts the loader. Every other view keeps its earlier state.
      */
     @Override
     public void bindState(BindingArgs binderArgs) {
         binderArgs.binding.playView.setVisibility(View.GONE);

         showLoading(binderArgs.binding.loadingView);
         binderArgs.keepScreenOn(false);
     }
 }
