/*
 * Shows a camera's live stream full screen in landscape, with overlay controls that hide on a
 * timer, pan/tilt and zoom buttons, frame capture and push-to-talk. When the texture view's
 * surface becomes available, startStream runs restartStreamer on a background executor.
 * setupStreamer then builds a CameraStreamer, and the streamer's play start, error and stop
 * callbacks drive the UI on the main thread. The current streamer lives in streamerRef, and code
 * that publishes, checks or uses it synchronizes on that reference. The volatile active flag is
 * cleared by dismiss and onSaveInstanceState so that a setup still in flight abandons its
 * streamer. Capability and pan/tilt requests are RxJava subscriptions kept in one
 * CompositeDisposable that dismiss clears.
 */
package app.liveplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.zenvalin.mobile_sdk.streamer.CameraStreamer;
import com.zenvalin.mobile_sdk.streamer.StreamerItem;
import com.zenvalin.mobile_sdk.streamer.StreamerItemAudioStreamingMethod;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.player.liveplayer.button.CaptureButton;

import androidx.annotation.NonNull;
import app.auth.AuthTokenProvider;
import androidx.databinding.DataBindingUtil;
import app.data.SubscriptionRepository;
import app.databinding.LiveViewBinding;
import executor.BackgroundExecutor;
import app.logging.LogUtil;
import app.media.bitmap.BitmapSaver;
import app.api.model.Camera2;
import app.playback.PlaybackControl;
import camera.settings.FeatureFlags;
import camera.settings.PtzCapabilities;
import status.StatusMessenger;
import streamer.SurfaceTextureAdapter;
import streamer.WeakStreamerListener;
import app.util3.AppUtils;
import app.util3.ColorUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Serves as the streamer's PlaybackControl callback target, through a WeakStreamerListener, and as
 * the decor view's system UI visibility listener.
 */
public class LivePlayDialog extends Dialog implements PlaybackControl, View.OnSystemUiVisibilityChangeListener {
   public static final String TAG = "LivePlayDialog";
   public static final int FADE_DURATION_MS = 100;
   public static final int TRANSLATION_DURATION_MS = 500;
   public static final int HIDE_DELAY_MS = 3000;
   public static final long LONG_DELAY_MS = 5000L;
   public static final float ALPHA_OPAQUE = 1.0F;
   public static final float ALPHA_TRANSPARENT = 0.0F;
   public static final int FLASH_DURATION_MS = 100;
   public static final int FULLSCREEN_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
   /**
    * Applied by applyImmersiveFlags. Sticky immersive mode lets bars appear briefly on a swipe,
    * and onSystemUiVisibilityChange then schedules them hidden again.
    */
   public static final int IMMERSIVE_UI_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
         | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
   public static final int VIBRATION_DURATION_MS = 250;
   /**
    * Compared with getAndIncrement in onVideoPlayError: the first error reads 0 and retries; the
    * second reads 1, fails for good and resets the count to 0.
    */
   public static final int MAX_RETRY_COUNT = 1;
   /**
    * Flipped only at the end of toggleTalk, after the start or stop branch has run.
    */
   public boolean isTalking;
   /**
    * Set on the first played frame so that setupCaptureButton can re-enable capture after the
    * button is reset.
    */
   public boolean hasPlayed;
   public WeakStreamerListener streamerListener;
   public LiveViewBinding binding;
   public View decorView;
   public Surface surface;
   public Window window;
   public AnimationDrawable loadingAnimation;
   public Animation flashAnimation;
   public Runnable hideControlsRunnable;
   public Runnable hideSystemUiRunnable;
   /**
    * Gates updateCameraSnapshot, which copies one frame into the camera thumbnail and then clears
    * this flag.
    */
   public boolean shouldUpdateSnapshot;
   /**
    * Holds the streamer currently in use, or null. setupStreamer publishes and re-checks it under
    * its monitor. The release paths detach it with getAndSet, so no later reader gets a streamer
    * that is being released.
    */
   public final AtomicReference<CameraStreamer> streamerRef = new AtomicReference<>();
   public boolean streamPlaying = false;
   /**
    * Stays -1 except between setupStreamer and the first onVideoPlayStart, so the init time is
    * logged once per setup.
    */
   public long streamSetupStartTime = -1L;
   public final AtomicInteger retryCount = new AtomicInteger(0);
   /**
    * Runs streamer setup and audio start/stop off the main thread. setupStreamer blocks on the
    * device-info request.
    */
   public final ExecutorService executor = BackgroundExecutor.newIdleTimeoutExecutor();
   public final CompositeDisposable disposables = new CompositeDisposable();
   public SubscriptionRepository repository = M2Application.getAppComponents().getSubscriptionRepository();
   public Context context;
   public Camera2 camera;
   /**
    * Volatile because it is written on the main thread and read on executor threads, in
    * setupStreamer and the callbacks.
    */
   public volatile boolean active;
   /**
    * Created on the constructing thread's looper. It runs the delayed hide-controls and
    * hide-system-UI runnables.
    */
   public Handler handler;
   public StatusMessenger statusMessenger;

   /**
    * The window is configured before inflation. The messenger is created last because it needs
    * binding.toastView, which exists only after initViews.
    */
   public LivePlayDialog(Context context, Camera2 camera) {
      super(context, R.style.LivePlayDialog);
      this.context = context;
      this.camera = camera;
      this.active = true;
      this.handler = new Handler();
      this.setupWindow();
      this.lockLandscape();
      this.initViews();
      this.statusMessenger = new StatusMessenger(this.binding.toastView);
   }

   /**
    * This and the other static handlers below only log the outcome of capability and pan/tilt
    * requests; the UI is left unchanged.
    */
   public static void onPanTiltCapabilityError(Throwable error) throws Exception {
      LogUtil.logFatal("LivePlayDialog", "initPtzViews()::Camera doesn't support pan/tilt or user doesn't have required rights");
   }

   public static void onZoomCapabilityError(Throwable error) throws Exception {
      LogUtil.logFatal("LivePlayDialog",
            "initPtzViews()::Camera doesn't support optical zoom or user doesn't have required rights");
   }

   /**
    * True only when the camera reports pan/tilt and the current configuration grants control; both
    * must hold.
    */
   public static Boolean isPanTiltAllowed(PtzCapabilities capabilities) throws Exception {
      return capabilities.getPanTilt() && M2Application.getAlertRepository().getConfiguration().canControl();
   }

   /**
    * Clears the reference before releasing, so any later startStream sees no streamer. The release
    * runs as a separate background task and is skipped when nothing was set.
    */
   private void releaseStreamerAsync() {
      CameraStreamer streamer = this.streamerRef.getAndSet(null);
      BackgroundExecutor.execute(() -> releaseStreamer(streamer));
   }

   /**
    * Same rule as isPanTiltAllowed, applied to the zoom capability.
    */
   public static Boolean isZoomAllowed(PtzCapabilities capabilities) throws Exception {
      return capabilities.getZoom() && M2Application.getAlertRepository().getConfiguration().canControl();
   }

   public static void onPtzCommandSent(String direction) throws Exception {
      LogUtil.logVerbose("LivePlayDialog", "setCameraPtz()::" + direction);
   }

   public static void onPtzCommandFailed(String direction, Throwable error) throws Exception {
      LogUtil.logDebug("LivePlayDialog", "setCameraPtz()::" + direction + "::Failed: " + error.getMessage());
   }

   public static void onShowPanTiltError(Throwable error) throws Exception {
      LogUtil.logFatal("LivePlayDialog", "isPanTiltSupported()::Failed: " + error.getMessage());
   }

   public static void onShowZoomError(Throwable error) throws Exception {
      LogUtil.logFatal("LivePlayDialog", "isZoomSupported()::Failed: " + error.getMessage());
   }

   public static void releaseStreamer(CameraStreamer streamer) {
      if (streamer != null) {
         streamer.release();
      }
   }

   /**
    * The binding must be assigned first, because every following init step reads views from it.
    */
   private void initViews() {
      this.setContentView((this.binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.dialog_live_view, null, false)).getRoot());
      this.setupToolbar();
      this.initPlayerViews();
      this.initPtzViews();
      this.initTalkButton();
   }

   public static void onHidePanTiltError(Throwable error) throws Exception {
      LogUtil.logFatal("LivePlayDialog", "isPanTiltSupported()::Failed: " + error.getMessage());
   }

   public static void onHideZoomError(Throwable error) throws Exception {
      LogUtil.logFatal("LivePlayDialog", "isZoomSupported()::Failed: " + error.getMessage());
   }

   /**
    * Casts the context to Activity, so the dialog must be built with an Activity context; any
    * other context throws ClassCastException here.
    */
   private void setOrientation(int orientation) {
      LogUtil.logInfo("LivePlayDialog", "setOrientation()::orientation = " + orientation);
      ((Activity) this.context).setRequestedOrientation(orientation);
   }

   private void lockLandscape() {
      // Sensor landscape: either landscape side is allowed but portrait is not.
      this.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
   }

   /**
    * Each direction click forwards a fixed direction string to sendPtzCommand.
    */
   public final void onRightClick(View view) {
      this.sendPtzCommand("Right");
   }

   /**
    * Safe to call from the executor or callback threads, because the view work is posted to the
    * main thread.
    */
   public final void showLoading() {
      BackgroundExecutor.runOnMainThread(() -> this.showLoadingUi());
   }

   public final void onDownClick(View view) {
      this.sendPtzCommand("Down");
   }

   /**
    * Keeps exactly one of play and pause visible. Not playing also disables the talk button, so
    * talking is offered only while video plays.
    */
   public final void setStreamPlayingUi(boolean playing) {
      Log.d("LivePlayDialog", "setStreamPlayingUi():: playing: " + playing);
      this.streamPlaying = playing;
      this.binding.playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
      this.binding.pauseButton.setVisibility(!this.streamPlaying ? View.GONE : View.VISIBLE);
      if (!playing) {
         this.setTalkButtonDisabled();
      }
   }

   public final void onUpClick(View view) {
      this.sendPtzCommand("Up");
   }

   /**
    * Drops the mic icon and its padding so the red End state shows text only.
    */
   public final void setTalkButtonEnd() {
      this.binding.talkButton.setText(R.string.End);
      this.binding.talkButton.setBackgroundResource(R.drawable.red_button);
      this.binding.talkButton.setCompoundDrawables(null, null, null, null);
      this.binding.talkButton.setCompoundDrawablePadding(0);
   }

   /**
    * Wires the four direction buttons only when allowed. Otherwise the result is logged and the
    * panel keeps its layout visibility.
    */
   public final void bindPtzPanel(Boolean supported) throws Exception {
      if (supported) {
         this.binding.containerPanTilt.getRoot().setVisibility(View.VISIBLE);
         this.binding.containerPanTilt.icPanLeft.setOnClickListener(view -> this.onLeftClick(view));
         this.binding.containerPanTilt.icPanRight.setOnClickListener(view -> this.onRightClick(view));
         this.binding.containerPanTilt.icTiltDown.setOnClickListener(view -> this.onDownClick(view));
         this.binding.containerPanTilt.icTiltUp.setOnClickListener(view -> this.onUpClick(view));
      } else {
         LogUtil.logFatal("LivePlayDialog",
               "initPtzViews()::Camera doesn't support pan/tilt or user doesn't have required rights");
      }
   }

   /**
    * Same look as setTalkButtonEnabled; only the enabled state differs.
    */
   public final void setTalkButtonDisabled() {
      this.binding.talkButton.setText(R.string.PressToTalk);
      this.binding.talkButton.setBackgroundResource(R.drawable.light_button_selector);
      this.binding.talkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_talk_white, 0, 0, 0);
      this.binding.talkButton.setCompoundDrawablePadding(this.getContext().getResources().getDimensionPixelSize(R.dimen.standard_16dp));
      this.binding.talkButton.setEnabled(false);
   }

   public final void setTalkButtonEnabled() {
      this.binding.talkButton.setText(R.string.PressToTalk);
      this.binding.talkButton.setBackgroundResource(R.drawable.light_button_selector);
      this.binding.talkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_talk_white, 0, 0, 0);
      this.binding.talkButton.setCompoundDrawablePadding(this.getContext().getResources().getDimensionPixelSize(R.dimen.standard_16dp));
      this.binding.talkButton.setEnabled(true);
   }

   /**
    * Shows the zoom container when allowed; this method attaches no click handlers.
    */
   public final void bindZoomPanel(Boolean supported) throws Exception {
      if (supported) {
         this.binding.containerZoom.getRoot().setVisibility(View.VISIBLE);
      } else {
         LogUtil.logFatal("LivePlayDialog",
               "initPtzViews()::Camera doesn't support optical zoom or user doesn't have required rights");
      }
   }

   /**
    * Runs on the executor. With no access token it dismisses on the main thread and builds no
    * streamer. A new streamer is published only while still active; otherwise it is released at
    * once. After the blocking model lookup, the reference is checked again because dismiss or
    * another restart may have replaced it.
    */
   public final void setupStreamer() {
      this.streamerListener = new WeakStreamerListener(this);
      AuthTokenProvider tokenProvider = new AuthTokenProvider();
      if (TextUtils.isEmpty(tokenProvider.getAccessToken())) {
         BackgroundExecutor.runOnMainThread(this::dismiss);
         return;
      }
      CameraStreamer streamer = new CameraStreamer(M2Application.getContext(), this.surface);
      synchronized (this.streamerRef) {
         if (!this.active) {
            streamer.release();
            return;
         }
         this.streamerRef.set(streamer);
      }
      streamer.setProvider(tokenProvider, M2Application.getBaseUrl() + "/rest/v2.2/");
      streamer.setCameraStreamerListener(this.streamerListener);
      // Start time for the init metric. For example, set at 10000 and first frame at 12500,
      // play logs 2500 ms once and resets to the -1 sentinel.
      this.streamSetupStartTime = System.currentTimeMillis();
      String model;
      try {
         // A blocking call, allowed here only because this method runs off the main thread. Any
         // failure leaves the model null and setup continues.
         model = M2Application.getServiceProvider().getCameraService().getDeviceInfo(this.camera.getCameraId()).subscribeOn(Schedulers.io()).blockingGet().model;
      } catch (Exception e) {
         Log.e("LivePlayDialog", "setupStreamer()::Failed to get device model: " + e.getMessage());
         model = null;
      }
      // The streamer may have been replaced or released while the device model was loading
      synchronized (this.streamerRef) {
         if (this.streamerRef.get() != streamer) {
            LogUtil.logFatal("LivePlayDialog", "setupStreamer()::Streamer was released during setup, aborting");
            return;
         }
      }
      // The streamer item gets its id, device type and model only after the second check, so an
      // abandoned streamer is never configured.
      streamer.setStreamerItem(StreamerItem.createItemWithDeviceTypeAndModel(this.camera.getCameraId(), this.camera.getDeviceTypeId(), model));
      streamer.setRate(1.0F);
   }

   /**
    * Streamer callback, not on the main thread. A successful play clears the retry budget so a
    * later error can retry again.
    */
   @Override
   public void onVideoPlayStart() {
      Log.d("LivePlayDialog", "onVideoPlayStart()");
      this.retryCount.set(0);
      this.streamPlaying = true;
      if (this.streamSetupStartTime > 0L) {
         AppUtils.logStreamInit(true, System.currentTimeMillis() - this.streamSetupStartTime);
         this.streamSetupStartTime = -1L;
      }
      BackgroundExecutor.runOnMainThread(() -> this.onPlayStartedUi());
   }

   /**
    * Called from the constructor, where getWindow may be null; window and decorView then stay
    * null. FLAG_NOT_TOUCH_MODAL lets touches outside the dialog go to windows behind it.
    */
   public final void setupWindow() {
      Window window = this.getWindow();
      this.window = window;
      if (window != null) {
         window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
         this.window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN
               | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
         this.window.getAttributes().gravity = Gravity.TOP;
         this.window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         (this.decorView = this.window.getDecorView()).setOnSystemUiVisibilityChangeListener(this);
      }
   }

   public final void onTalkClick(View view) {
      this.toggleTalk();
   }

   public final void showControls() {
      BackgroundExecutor.runOnMainThread(() -> this.showControlsUi());
   }

   /**
    * The talk button shows only when the camera's flags include play audio; the click listener is
    * set either way.
    */
   public final void bindTalkButton(FeatureFlags flags) throws Exception {
      this.binding.talkButton.setVisibility(flags.getPlayAudio() ? View.VISIBLE : View.GONE);
      this.binding.talkButton.setOnClickListener(view -> this.onTalkClick(view));
   }

   /**
    * alphaBy adds 1 to the current alpha, so views faded to 0 by fadeOutOverlays end at 1.
    */
   public final void fadeInOverlays() {
      this.binding.liveImageView.animate().alphaBy(1.0F).setDuration(FADE_DURATION_MS);
      this.binding.fullScreenButton.animate().alphaBy(1.0F).setDuration(FADE_DURATION_MS);
   }

   /**
    * Hides the talk button when the capability request fails.
    */
   public final void onTalkCapabilityError(Throwable error) throws Exception {
      LogUtil.logDebug("LivePlayDialog", "initTalkButton()::Failed to get play-audio capability");
      this.binding.talkButton.setVisibility(View.GONE);
   }

   /**
    * Capabilities are queried again each time the controls are shown. Each subscription joins
    * disposables so dismiss can cancel it.
    */
   public final void showPtzPanels() {
      this.disposables.add(this.isPanTiltSupported().subscribe(supported -> this.showPanTiltPanel(supported), error -> onShowPanTiltError(error)));
      this.disposables.add(this.isZoomSupported().subscribe(supported -> this.showZoomPanel(supported), error -> onShowZoomError(error)));
   }

   public final void onCaptureClick(View view) {
      this.captureIfPlaying();
   }

   /**
    * Loading UI is posted first. scheduleHideControls only cancels here unless a stream is already
    * playing. The streamer swap runs on the executor.
    */
   public final void startStream() {
      this.statusMessenger.hide();
      this.showLoading();
      this.scheduleHideControls();
      this.executor.execute(() -> this.restartStreamer());
   }

   /**
    * The UI switches to End immediately; the audio start runs later on the executor.
    */
   public final void startTalking() {
      this.onTalkStarted();
      this.executor.execute(() -> this.startAudioStreaming());
   }

   /**
    * With the PTZ feature flag off, answers false without requesting PTZ capabilities.
    */
   public final SingleSource<Boolean> checkPanTilt(FeatureFlags flags) throws Exception {
      if (flags.getPtz()) {
         return this.repository.getPtzCapabilities(this.camera).map(capabilities -> isPanTiltAllowed(capabilities));
      }
      return Single.just(Boolean.FALSE);
   }

   /**
    * setStreamPlayingUi(false) clears streamPlaying first, so scheduleHideControls cancels the
    * pending hide and posts none. The controls then stay visible while stopped.
    */
   public final void stopStream() {
      this.statusMessenger.hide();
      this.setStreamPlayingUi(false);
      this.scheduleHideControls();
      this.releaseStreamerAsync();
   }

   public final void onPlayClick(View view) {
      this.startStream();
   }

   public final void stopTalking() {
      this.onTalkStopped();
      this.executor.execute(() -> this.stopAudioStreaming());
   }

   public final void onPauseClick(View view) {
      this.stopStream();
   }

   /**
    * Reached under the streamerRef lock from captureIfPlaying, so the streamer stays the same
    * while the frame is saved.
    */
   public final void captureFrame() {
      this.playFlash();
      this.getCaptureButton().startPulse();
      this.saveSnapshot();
   }

   public final void onTextureClick(View view) {
      this.showControls();
   }

   public final void onFullScreenClick(View view) {
      this.dismiss();
   }

   /**
    * Posts to the main thread, where the decor view's flags are set.
    */
   public final void hideSystemUi() {
      BackgroundExecutor.runOnMainThread(() -> this.applyImmersiveFlags());
   }

   public final void onCloseClick(View view) {
      this.dismiss();
   }

   public final void onTalkStarted() {
      this.setTalkButtonEnd();
   }

   /**
    * Unlike onTalkStarted, the button reset is posted to the main thread.
    */
   public final void onTalkStopped() {
      this.statusMessenger.hide();
      BackgroundExecutor.runOnMainThread(() -> this.resetTalkUi());
   }

   /**
    * Posted from setupToolbar so it runs after the surface layout's next layout pass. A window
    * IllegalArgumentException is logged, not thrown.
    */
   public final void adaptUiSizeForLandscape() {
      try {
         this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } catch (IllegalArgumentException e) {
         LogUtil.logDebug("LivePlayDialog", "adaptUiSizeForLandscape()::Failed: " + e.getMessage());
      }
   }

   /**
    * Refreshes the thumbnail before hiding the loader, then shows play and arms the hide timer;
    * the timer does nothing because streamPlaying is false.
    */
   public final void onPlayFailedUi() {
      this.updateCameraSnapshot();
      this.loadingAnimation.stop();
      this.binding.loadingView.setVisibility(View.GONE);
      this.setStreamPlayingUi(false);
      this.scheduleHideControls();
   }

   /**
    * The top layout and live icon move by the offset, and the bottom layout and full-screen button
    * move by its negative. For example, a bottom height of 120 gives -120: top goes up 120, bottom
    * goes down 120. An offset of 0 restores both.
    */
   public final void translateControls(int translationY) {
      ViewPropertyAnimator topAnimator = this.binding.topLayout.animate();
      float offset = translationY;
      topAnimator.translationY(offset).setDuration(TRANSLATION_DURATION_MS).start();
      ViewPropertyAnimator bottomAnimator = this.binding.bottomLayout.animate();
      float inverseOffset = -translationY;
      bottomAnimator.translationY(inverseOffset).setDuration(TRANSLATION_DURATION_MS).start();
      this.binding.liveImageView.animate().translationY(offset).setDuration(TRANSLATION_DURATION_MS).start();
      this.binding.fullScreenButton.animate().translationY(inverseOffset).setDuration(TRANSLATION_DURATION_MS).start();
   }

   /**
    * setStreamPlayingUi(true) must come before scheduleHideControls, because that method posts the
    * hide only while streamPlaying is true. Keep-screen-on lasts until onPlayStoppedUi clears it.
    */
   public final void onPlayStartedUi() {
      try {
         this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } catch (IllegalArgumentException e) {
         LogUtil.logDebug("LivePlayDialog", "addFlags()::Failed: " + e.getMessage());
      }
      this.loadingAnimation.stop();
      this.binding.loadingView.setVisibility(View.GONE);
      this.setStreamPlayingUi(true);
      this.scheduleHideControls();
      this.hasPlayed = true;
      this.activateCapture();
      this.showControls();
      this.setTalkButtonEnabled();
   }

   /**
    * Only a bottom translation of exactly 0 counts as visible, so controls partway through an
    * animation count as hidden.
    */
   public final boolean areControlsVisible() {
      return this.binding.bottomLayout.getTranslationY() == 0.0F;
   }

   /**
    * Reverses the keep-screen-on flag set in onPlayStartedUi and shows play again.
    */
   public final void onPlayStoppedUi() {
      try {
         this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } catch (IllegalArgumentException e) {
         LogUtil.logDebug("LivePlayDialog", "clearFlags()::Failed: " + e.getMessage());
      }
      this.loadingAnimation.stop();
      this.binding.loadingView.setVisibility(View.GONE);
      this.setStreamPlayingUi(false);
   }

   public final void fadeOutOverlays() {
      this.binding.liveImageView.animate().alpha(ALPHA_TRANSPARENT).setDuration(FADE_DURATION_MS);
      this.binding.fullScreenButton.animate().alpha(ALPHA_TRANSPARENT).setDuration(FADE_DURATION_MS);
   }

   /**
    * Runs on the main thread through updateCamera; the name and recording icon follow the new
    * object.
    */
   public final void applyCamera(Camera2 camera) {
      this.camera = camera;
      this.binding.cameraNameView.setText(camera.getName());
      this.setRecordingIcon(camera.isRecording());
   }

   /**
    * Fades only the panels the camera supports, using a fresh capability query.
    */
   public final void hidePtzPanels() {
      this.disposables.add(this.isPanTiltSupported().subscribe(supported -> this.hidePanTiltPanel(supported), error -> onHidePanTiltError(error)));
      this.disposables.add(this.isZoomSupported().subscribe(supported -> this.hideZoomPanel(supported), error -> onHideZoomError(error)));
   }

   /**
    * Talk is disabled while loading, so audio cannot start before a stream exists.
    */
   public final void showLoadingUi() {
      this.binding.playButton.setVisibility(View.GONE);
      this.binding.loadingView.setVisibility(View.VISIBLE);
      this.loadingAnimation.start();
      this.setTalkButtonDisabled();
   }

   public final void hideOverlays() {
      this.getCaptureButton().dismiss();
      this.hidePtzPanels();
      this.fadeOutOverlays();
   }

   /**
    * Does nothing when the controls are already shown, so the hide timer is not pushed back.
    * Otherwise it slides them in and arms a new hide.
    */
   public final void showControlsUi() {
      if (!this.areControlsVisible()) {
         this.setPlayPauseVisibility(View.VISIBLE);
         this.translateControls(0);
         this.showOverlays();
         this.scheduleHideControls();
         this.fadeInOverlays();
      }
   }

   public final void loadSnapshotBackground() {
      BackgroundExecutor.runOnMainThread(() -> this.applySnapshotBackground());
   }

   public final void showPanTiltPanel(Boolean supported) throws Exception {
      if (supported) {
         this.binding.containerPanTilt.getRoot().animate().alphaBy(1.0F).setDuration(FADE_DURATION_MS);
      }
   }

   /**
    * Ignored after dismiss so a late error starts no stream. A retry calls startStream directly;
    * the final failure shows an error, updates the UI on the UI thread and restores the retry
    * budget.
    */
   @Override
   public void onVideoPlayError() {
      if (!this.active) {
         return;
      }
      this.streamPlaying = false;
      if (this.retryCount.getAndIncrement() < MAX_RETRY_COUNT) {
         LogUtil.logWarning("LivePlayDialog", "onVideoPlayError()::Retrying...");
         this.startStream();
      } else {
         LogUtil.logFatal("LivePlayDialog", "onVideoPlayError()::Failed on retry");
         this.statusMessenger.hide();
         this.statusMessenger.showError(this.context.getString(R.string.VideoNotAvailableError));
         ThreadUtils.runOnUiThread(() -> this.onPlayFailedUi());
         this.retryCount.set(0);
      }
   }

   /**
    * Skipped while a retry is pending, when retryCount is non-zero. A stop caused by restarting
    * does not flash the stopped UI before the retry plays.
    */
   @Override
   public void onVideoPlayStop() {
      Log.d("LivePlayDialog", "onVideoPlayStop()");
      if (this.streamPlaying && this.retryCount.get() == 0) {
         BackgroundExecutor.runOnMainThread(() -> this.onPlayStoppedUi());
      }
   }

   public final void setRecordingIcon(boolean isRecording) {
      this.binding.liveImageView.setImageResource(isRecording ? R.drawable.live_recording : R.drawable.live);
   }

   public final void enableCapture() {
      this.getCaptureButton().resetAlpha();
   }

   public final void showZoomPanel(Boolean supported) throws Exception {
      if (supported) {
         this.binding.containerZoom.getRoot().animate().alphaBy(1.0F).setDuration(FADE_DURATION_MS);
      }
   }

   /**
    * Teardown order matters: the thumbnail is read from the texture before the streamer and
    * surface are released. Clearing disposables cancels pending requests, and the container stays
    * reusable.
    */
   @Override
   public void dismiss() {
      try {
         super.dismiss();
      } catch (IllegalArgumentException e) {
         LogUtil.logError("LivePlayDialog", "dismiss()::Failed", e);
      }
      // Runs even when super.dismiss() threw an IllegalArgumentException, which is logged and
      // swallowed. Cleared so a setup still in flight or a late stream error starts no new stream.
      this.active = false;
      this.statusMessenger.hide();
      this.updateCameraSnapshot();
      this.stopTalking();
      this.releaseStreamerAsync();
      this.releaseSurface();
      this.disposables.clear();
   }

   public final void activateCapture() {
      this.getCaptureButton().show();
   }

   /**
    * Built once and reused. It fades 0 to 1 and back over two 100 ms halves; fillAfter holds the
    * final alpha of 0.
    */
   public final void playFlash() {
      if (this.flashAnimation == null) {
         (this.flashAnimation = new AlphaAnimation(ALPHA_TRANSPARENT, ALPHA_OPAQUE)).setDuration(FLASH_DURATION_MS);
         this.flashAnimation.setRepeatCount(1);
         this.flashAnimation.setRepeatMode(Animation.REVERSE);
         this.flashAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
         this.flashAnimation.setFillAfter(true);
      }
      this.binding.flashView.setVisibility(View.VISIBLE);
      this.binding.flashView.startAnimation(this.flashAnimation);
   }

   /**
    * Runs on the executor. The old streamer is detached immediately, and its release goes to
    * another background task so setup does not wait on it.
    */
   public final void restartStreamer() {
      CameraStreamer previous = this.streamerRef.getAndSet(null);
      if (previous != null) {
         BackgroundExecutor.execute(() -> previous.release());
      }
      this.setupStreamer();
   }

   /**
    * A 250 ms one-shot at default amplitude; a null vibrator service skips the vibration.
    */
   public final void vibrate() {
      Vibrator vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrator != null) {
         vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
      } else if (vibrator != null) {
         vibrator.vibrate(VIBRATION_DURATION_MS);
      }
   }

   /**
    * Holds the streamerRef lock so the read and call cannot interleave with setupStreamer's
    * publish and check. Does nothing with no streamer.
    */
   public final void startAudioStreaming() {
      synchronized (this.streamerRef) {
         CameraStreamer streamer = this.streamerRef.get();
         if (streamer != null) {
            streamer.startAudioStreaming();
         }
      }
   }

   public Camera2 getCamera() {
      return this.camera;
   }

   public final CaptureButton getCaptureButton() {
      return this.binding.landscapeCaptureButton;
   }

   /**
    * Mirror of startAudioStreaming, with the same lock and null handling.
    */
   public final void stopAudioStreaming() {
      synchronized (this.streamerRef) {
         CameraStreamer streamer = this.streamerRef.get();
         if (streamer != null) {
            streamer.stopAudioStreaming();
         }
      }
   }

   public final void resetCaptureButton() {
      this.getCaptureButton().dismiss();
      this.setTalkButtonDisabled();
   }

   /**
    * The loading drawable loops until a play callback stops it. The texture listener is what
    * starts the first stream. The thumbnail or black background shows until frames arrive.
    */
   public final void initPlayerViews() {
      (this.loadingAnimation = (AnimationDrawable) this.binding.loadingView.getDrawable()).setOneShot(false);
      this.loadingAnimation.start();
      this.binding.zoomableTextureView.setOnClickListener(view -> this.onTextureClick(view));
      this.binding.zoomableTextureView.resetZoom();
      this.binding.zoomableTextureView.setOpaque(false);
      this.binding.zoomableTextureView.setSurfaceTextureListener(new SurfaceTextureAdapter(texture -> this.onSurfaceTextureAvailable(texture)));
      this.binding.fullScreenButton.setOnClickListener(view -> this.onFullScreenClick(view));
      this.binding.closeButton.setOnClickListener(view -> this.onCloseClick(view));
      this.binding.playButton.setOnClickListener(view -> this.onPlayClick(view));
      this.binding.pauseButton.setOnClickListener(view -> this.onPauseClick(view));
      this.binding.cameraNameView.setText(this.camera.getName());
      this.loadSnapshotBackground();
      this.setRecordingIcon(this.camera.isRecording());
   }

   /**
    * Slides by the bottom layout's full height, which moves it exactly out of view; the pause or
    * play button is hidden as well.
    */
   public final void hideControls() {
      if (this.areControlsVisible()) {
         this.hideOverlays();
         this.translateControls(-this.binding.bottomLayout.getHeight());
         this.setPlayPauseVisibility(View.GONE);
      }
   }

   /**
    * The top layout starts at the negative of the bottom's translation, keeping the two mirrored
    * as translateControls expects.
    */
   public final void setupToolbar() {
      this.binding.surfaceLayout.post(() -> this.adaptUiSizeForLandscape());
      this.binding.closeButton.setVisibility(View.GONE);
      this.binding.fullScreenButton.setImageResource(R.drawable.exit_fs);
      LiveViewBinding binding = this.binding;
      binding.topLayout.setTranslationY(-binding.bottomLayout.getTranslationY());
      this.setupCaptureButton();
      this.hideSystemUi();
      this.showControls();
   }

   public final void initPtzViews() {
      this.disposables.add(this.isPanTiltSupported().subscribe(supported -> this.bindPtzPanel(supported), error -> onPanTiltCapabilityError(error)));
      this.disposables.add(this.isZoomSupported().subscribe(supported -> this.bindZoomPanel(supported), error -> onZoomCapabilityError(error)));
   }

   /**
    * Each press pushes the auto-hide back by 3000 ms. The result is only logged.
    */
   public final void sendPtzCommand(String direction) {
      this.scheduleHideControls();
      this.disposables.add(M2Application.getServiceProvider().getCameraService().moveCameraPtz(this.camera.getCameraId(), direction).subscribe(() -> onPtzCommandSent(direction), error -> onPtzCommandFailed(direction, error)));
   }

   /**
    * The capability result is observed on the main thread because bindTalkButton touches views.
    */
   public final void initTalkButton() {
      this.disposables.add(this.repository.getCapabilities(this.camera).observeOn(AndroidSchedulers.mainThread()).subscribe(flags -> this.bindTalkButton(flags), error -> this.onTalkCapabilityError(error)));
   }

   /**
    * Captures only while the current streamer reports Playing, so taps during loading or after
    * release do nothing.
    */
   public final void captureIfPlaying() {
      synchronized (this.streamerRef) {
         CameraStreamer streamer = this.streamerRef.get();
         if (streamer != null && streamer.getPlaybackState() == CameraStreamer.CameraStreamerPlaybackState.Playing) {
            this.captureFrame();
         }
      }
   }

   /**
    * Re-arms active after onSaveInstanceState or dismiss cleared it. Calling onVideoPlayStop
    * updates the UI only if streamPlaying was true and no retry is pending.
    */
   public void resumePlayback() {
      this.active = true;
      this.shouldUpdateSnapshot = false;
      this.onVideoPlayStop();
      this.binding.zoomableTextureView.resetZoom();
      this.lockLandscape();
   }

   /**
    * Capture stays dismissed until a stream has played at least once.
    */
   public final void setupCaptureButton() {
      this.getCaptureButton().dismiss();
      this.getCaptureButton().setOnClickListener(view -> this.onCaptureClick(view));
      this.getCaptureButton().setBackgroundResources(R.drawable.oval_purple_button_transition, R.drawable.oval_purple_transparent_button_transition);
      if (this.hasPlayed) {
         this.enableCapture();
      }
   }

   /**
    * A new Surface wraps each texture. A stream starts only when no streamer is current; the check
    * holds the lock so it agrees with setupStreamer's publish.
    */
   public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
      this.surface = new Surface(surfaceTexture);
      synchronized (this.streamerRef) {
         if (this.streamerRef.get() == null) {
            this.startStream();
         }
      }
   }

   /**
    * Back does nothing once inactive, so dismiss's teardown is not repeated.
    */
   @Override
   public void onBackPressed() {
      if (this.active) {
         this.dismiss();
      }
   }

   /**
    * Same stream teardown as dismiss, minus the surface release and disposables clear, but the
    * dialog stays open; active is cleared first so in-flight setup aborts.
    */
   @Override
   @NonNull
   public Bundle onSaveInstanceState() {
      this.active = false;
      this.updateCameraSnapshot();
      this.stopTalking();
      this.releaseStreamerAsync();
      this.binding.zoomableTextureView.resetZoom();
      this.setupCaptureButton();
      return super.onSaveInstanceState();
   }

   @Override
   public void onSystemUiVisibilityChange(int visibility) {
      // The system bars became visible, for example after the user swiped them in.
      if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
         this.showControls();
         this.scheduleHideSystemUi();
      }
   }

   /**
    * Reads feature flags, then PTZ capabilities if the flag allows, and delivers on the main
    * thread.
    */
   public final Single<Boolean> isPanTiltSupported() {
      return this.repository.getCapabilities(this.camera).flatMap(flags -> this.checkPanTilt(flags)).observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * If camera audio is not TRUE (false or null), only a message shows and isTalking is unchanged
    * because of the early return. Stopping prompts listening unless the streaming method is
    * FullDuplex. Starting shows a persistent prompt that depends on FullDuplex. The final XOR
    * flips the state only after a branch has run.
    */
   public final void toggleTalk() {
      if (!Boolean.TRUE.equals(this.camera.getAudioEnabled())) {
         this.statusMessenger.showMessage(this.context.getString(R.string.TheMicOfYourCam));
         return;
      }
      if (this.isTalking) {
         this.stopTalking();
         synchronized (this.streamerRef) {
            CameraStreamer streamer = this.streamerRef.get();
            if (streamer != null && streamer.getStreamerItem().getAudioStreamingMethod()
                  != StreamerItemAudioStreamingMethod.FullDuplex) {
               this.statusMessenger.showMessage(this.context.getString(R.string.ListenNow));
            }
         }
      } else {
         synchronized (this.streamerRef) {
            CameraStreamer streamer = this.streamerRef.get();
            if (streamer != null && streamer.getStreamerItem() != null) {
               String message = this.context.getString(streamer.getStreamerItem().getAudioStreamingMethod()
                     == StreamerItemAudioStreamingMethod.FullDuplex ? R.string.SpeakAndListen : R.string.SpeakNow);
               this.statusMessenger.showPersistentMessage(message);
            }
         }
         this.startTalking();
         this.vibrate();
      }
      this.isTalking ^= true;
   }

   public boolean isStreamPlaying() {
      return this.streamPlaying;
   }

   /**
    * Releases only a surface that exists and is still valid, so a repeated dismiss does nothing
    * here.
    */
   public final void releaseSurface() {
      Surface surface = this.surface;
      if (surface != null && surface.isValid()) {
         this.surface.release();
      }
   }

   /**
    * Unlike isPanTiltSupported, this reads PTZ capabilities directly without checking the feature
    * flags first.
    */
   public final Single<Boolean> isZoomSupported() {
      return this.repository.getPtzCapabilities(this.camera).map(capabilities -> isZoomAllowed(capabilities)).observeOn(AndroidSchedulers.mainThread());
   }

   public final void showOverlays() {
      this.getCaptureButton().show();
      this.showPtzPanels();
      this.fadeInOverlays();
   }

   public final void applyImmersiveFlags() {
      this.decorView.setSystemUiVisibility(IMMERSIVE_UI_FLAGS);
   }

   /**
    * Saves the texture's current frame under the camera's name.
    */
   public final void saveSnapshot() {
      Bitmap bitmap = this.binding.zoomableTextureView.getBitmap();
      new BitmapSaver(this.context, bitmap, this.camera.getName()).save();
   }

   public final void resetTalkUi() {
      this.binding.surfaceCenterView.setAlpha(ALPHA_TRANSPARENT);
      this.setTalkButtonEnabled();
   }

   /**
    * Zoom is reset before grabbing the frame. The bitmap is copied as mutable before being stored.
    * A null bitmap leaves the flag set so a later call can try again.
    */
   public final void updateCameraSnapshot() {
      if (this.shouldUpdateSnapshot) {
         this.binding.zoomableTextureView.resetZoom();
         Bitmap bitmap = this.binding.zoomableTextureView.getBitmap();
         if (bitmap != null) {
            this.camera.setThumbnail(bitmap.copy(bitmap.getConfig(), true));
            this.shouldUpdateSnapshot = false;
         }
      }
   }

   public final void hidePanTiltPanel(Boolean supported) throws Exception {
      if (supported) {
         this.binding.containerPanTilt.getRoot().animate().alpha(ALPHA_TRANSPARENT).setDuration(FADE_DURATION_MS);
      }
   }

   /**
    * Restarts the 3000 ms countdown: calls at t=0 and t=2000 hide the controls at t=5000. While
    * not playing, it only cancels the pending hide.
    */
   public final void scheduleHideControls() {
      this.handler.removeCallbacks(this.hideControlsRunnable);
      if (this.streamPlaying) {
         Runnable runnable = this.hideControlsRunnable = () -> this.hideControls();
         this.handler.postDelayed(runnable, HIDE_DELAY_MS);
      }
   }

   /**
    * Unlike the controls timer, this one is armed whether or not a stream is playing.
    */
   public final void scheduleHideSystemUi() {
      this.handler.removeCallbacks(this.hideSystemUiRunnable);
      Runnable runnable = this.hideSystemUiRunnable = () -> this.hideSystemUi();
      this.handler.postDelayed(runnable, HIDE_DELAY_MS);
   }

   public final void hideZoomPanel(Boolean supported) throws Exception {
      if (supported) {
         this.binding.containerZoom.getRoot().animate().alpha(ALPHA_TRANSPARENT).setDuration(FADE_DURATION_MS);
      }
   }

   /**
    * Any thread may call this; the fields and views are updated on the main thread.
    */
   public void updateCamera(Camera2 camera) {
      BackgroundExecutor.runOnMainThread(() -> this.applyCamera(camera));
   }

   /**
    * Acts on whichever of pause or play matches the current playing state and leaves the other
    * unchanged.
    */
   public final void setPlayPauseVisibility(int visibility) {
      if (this.streamPlaying) {
         this.binding.pauseButton.setVisibility(visibility);
      } else {
         this.binding.playButton.setVisibility(visibility);
      }
   }

   /**
    * Uses the cached thumbnail if the camera has one, otherwise a black color.
    */
   public final void applySnapshotBackground() {
      Drawable background = this.camera.hasThumbnail() ? new BitmapDrawable(this.context.getResources(), this.camera.getThumbnail())
            : new ColorDrawable(ColorUtils.getColor(android.R.color.black));
      this.binding.surfaceLayout.setBackground(background);
   }

   public final void onLeftClick(View view) {
      this.sendPtzCommand("Left");
   }
}
