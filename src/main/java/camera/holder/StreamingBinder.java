/*
 * Switches a card to live streaming: the loading animation and snapshot go away, the camera view
 * and live indicator appear, and the screen is kept on.
 */
package camera.holder;

import android.view.View;

import com.zenvalin.mobile_sdk.streamer.StreamerItemAudioStreamingMethod;
import com.norlenex.nubo.R;

 public class StreamingBinder extends CameraHolderBinder {
     @Override
     public void bindState(BindingArgs binderArgs) {
         hideLoading(binderArgs.binding.loadingView);

         binderArgs.binding.snapshotView.setVisibility(View.INVISIBLE);
         binderArgs.binding.playView.setVisibility(View.GONE);
         binderArgs.binding.cameraView.setVisibility(View.VISIBLE);
         binderArgs.binding.liveIndicator.setVisibility(View.VISIBLE);

         // The talk button is shown and deselected only when the stream supports audio; otherwise
         // its visibility is left untouched.
         if (binderArgs.audioMethod != StreamerItemAudioStreamingMethod.Unsupported) {
             binderArgs.binding.talkView.setVisibility(View.VISIBLE);
             binderArgs.binding.talkView.setSelected(false);
         }

         // A red dot beside the name marks a recording camera, gray otherwise.
         if (binderArgs.camera.isRecording()) {
             binderArgs.binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.led_dashboard_red, 0, 0, 0);
         } else {
             binderArgs.binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.led_dashboard_gray, 0, 0, 0);
         }
         binderArgs.keepScreenOn(true);
     }
 }
