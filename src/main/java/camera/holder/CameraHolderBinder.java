/*
 * Base class for the per-state binders that set up one camera card's views. Each subclass
 * implements bindState, reads the card's views, camera and subscription container from a
 * BindingArgs, and calls the shared helpers here. The helpers show or hide the loading animation,
 * the thumbnail preview and the network-strength icon, and move the timeline's end constraint.
 * They only change the views passed in and keep no state between calls.
 */
package camera.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;

import dashboard.DashboardFragment;

import com.zenvalin.mobile_sdk.streamer.StreamerItemAudioStreamingMethod;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.WifiStatus;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

import androidx.annotation.DrawableRes;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

import app.api.model.Camera2;
import app.api.model.MobileStatus2;

import app.databinding.CameraViewBindingBase;

/**
 * Binders that handle the binding of the live view of a camera.
 */
 public abstract class CameraHolderBinder {
     public static final String TAG = "CameraHolderBinder";

     /**
      * Stops the frame animation before hiding the view, so a hidden loading view is not left
      * playing frames; showLoading is the reverse.
      */
     public void hideLoading(AnimatedImageView loadingView) {
         loadingView.stopFrames();
         loadingView.setVisibility(View.GONE);
     }

     public final void showBlurred(Bitmap latestBlurredBitmap, ImageView blurImageView, View overlayView) {
         blurImageView.setImageBitmap(latestBlurredBitmap);
         blurImageView.setVisibility(View.VISIBLE);
         overlayView.setVisibility(View.VISIBLE);
     }

     /**
      * Sets the drawable and makes the view visible in one step, because the hide cases of the
      * signal methods below leave the view INVISIBLE.
      */
     public final void showIcon(ImageView imageView, @DrawableRes int resourceId) {
         imageView.setImageResource(resourceId);
         imageView.setVisibility(View.VISIBLE);
     }

     /**
      * Changes only the timeline's end constraint. It clones the current constraints of
      * layoutRoot, clears the timeline's end link, then joins its end to the timeline guideline's
      * end when alignBelow is true, or to the parent's end otherwise, with a standard_8dp margin
      * in pixels. WifiBinder passes true; the Firmware, LivePreview, Offline and Streamless
      * binders pass false.
      */
     public void adjustTimeline(CameraViewBindingBase root, boolean alignBelow) {
         final ConstraintSet set = new ConstraintSet();
         set.clone(root.layoutRoot);

         set.clear(R.id.timeline_view, ConstraintSet.END);
         set.connect(
                 R.id.timeline_view,
                 ConstraintSet.END,
                 alignBelow ? R.id.guideline_timeline_view : ConstraintSet.PARENT_ID,
                 ConstraintSet.END,
                 M2Application.getContext().getResources().getDimensionPixelSize(R.dimen.standard_8dp));
         set.applyTo(root.layoutRoot);
     }

     /**
      * With a thumbnail, the overlay is shown and the blur view keeps its visibility; without one,
      * blur and overlay are hidden and the snapshot is filled with cool_gray, so no old image
      * remains.
      */
     public void bindPreview(CameraViewBindingBase binding, Camera2 camera) {
         final ImageView blurView = binding.blurView;
         final View overlayView = binding.overlayView;
         final ImageView snapshotView = binding.snapshotView;

         if (camera.hasThumbnail()) {
             overlayView.setVisibility(View.VISIBLE);
             snapshotView.setImageBitmap(camera.getThumbnail());
         } else {
             blurView.setVisibility(View.INVISIBLE);
             overlayView.setVisibility(View.INVISIBLE);
             snapshotView.setImageResource(R.color.cool_gray);
         }
     }

     public void showLoading(AnimatedImageView loadingView) {
         loadingView.setVisibility(View.VISIBLE);
         loadingView.playFrames();
     }

     /**
      * Maps the network generation to one of six bar icons, so Medium4G gives card_and_4g_2. A
      * null or invalid status, or any other generation, leaves the view INVISIBLE, which keeps its
      * space.
      */
     public void showMobileSignal(ImageView networkImageView, MobileStatus2 mobileStatus) {
         if (mobileStatus == null || !mobileStatus.isValid()) {
             networkImageView.setVisibility(View.INVISIBLE);
             return;
         }

         switch (mobileStatus.getNetworkGeneration()) {
             case Low3G:
                 showIcon(networkImageView, R.drawable.card_and_3g_1);
                 break;
             case Medium3G:
                 showIcon(networkImageView, R.drawable.card_and_3g_2);
                 break;
             case High3G:
                 showIcon(networkImageView, R.drawable.card_and_3g_3);
                 break;
             case Low4G:
                 showIcon(networkImageView, R.drawable.card_and_4g_1);
                 break;
             case Medium4G:
                 showIcon(networkImageView, R.drawable.card_and_4g_2);
                 break;
             case High4G:
                 showIcon(networkImageView, R.drawable.card_and_4g_3);
                 break;
             default:
                 networkImageView.setVisibility(View.INVISIBLE);
                 break;
         }
     }

     /**
      * Unlike bindPreview, this always hides blur and overlay and forces the snapshot visible,
      * falling back to cool_gray when there is no thumbnail.
      */
     public void showSnapshot(CameraViewBindingBase binding, Camera2 camera) {
         binding.blurView.setVisibility(View.INVISIBLE);
         binding.overlayView.setVisibility(View.INVISIBLE);
         binding.snapshotView.setVisibility(View.VISIBLE);

         if (camera.hasThumbnail()) {
             binding.snapshotView.setImageBitmap(camera.getThumbnail());
         } else {
             binding.snapshotView.setImageResource(R.color.cool_gray);
         }
     }

     /**
      * Same scheme as showMobileSignal with three Wi-Fi levels: Low, Medium and High give icons 1
      * to 3, and anything else hides the icon.
      */
     public void showWifiSignal(ImageView networkImageView, WifiStatus wifiStatus) {
         if (wifiStatus == null || !wifiStatus.isValid()) {
             networkImageView.setVisibility(View.INVISIBLE);
             return;
         }

         switch (wifiStatus.getStrength()) {
             case Low:
                 showIcon(networkImageView, R.drawable.card_wifi_and_1);
                 break;
             case Medium:
                 showIcon(networkImageView, R.drawable.card_wifi_and_2);
                 break;
             case High:
                 showIcon(networkImageView, R.drawable.card_wifi_and_3);
                 break;
             default:
                 networkImageView.setVisibility(View.INVISIBLE);
                 break;
         }
     }

     /**
      * Views a subclass does not touch here keep whatever an earlier bind left on them.
      */
     public abstract void bindState(BindingArgs binderArgs);

     /**
      * Carries everything one bind needs, including the container that collects the bind's
      * subscriptions so the owner can dispose of them together.
      */
     public static class BindingArgs {
         public final CameraViewBindingBase binding;
         public final StreamerItemAudioStreamingMethod audioMethod;
         public final CompositeDisposable disposables;
         public final Camera2 camera;
         public final int cameraCount;
         public final WeakReference<DashboardFragment.ScreenOnListener> screenHandler;

         public BindingArgs(CameraViewBindingBase binding, Camera2 camera,
                               int cameraCount, CompositeDisposable disposables, StreamerItemAudioStreamingMethod audioMethod,
                               DashboardFragment.ScreenOnListener screenHandler) {
             this.binding = binding;
             this.camera = camera;
             this.cameraCount = cameraCount;
             this.disposables = disposables;
             this.audioMethod = audioMethod;
             // Held weakly, so these arguments, which subscriptions may capture, do not keep the
             // listener alive; once it is collected, keepScreenOn does nothing.
             this.screenHandler = new WeakReference<>(screenHandler);
         }

         public void keepScreenOn(boolean keep) {
             DashboardFragment.ScreenOnListener screenListener = this.screenHandler.get();

             if (screenListener != null) {
                 screenListener.setKeepScreenOn(keep);
             }
         }
     }
 }
