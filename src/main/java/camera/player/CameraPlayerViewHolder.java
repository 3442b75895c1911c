/*
 * A RecyclerView row holder that shows one camera in a data-bound layout, reacts to streamer
 * callbacks, and picks which CameraHolderBinder from the BinderCache draws the row. Each streamer
 * callback stores a small integer for the camera id in the StateStore and then runs a binder. When
 * bindCamera is later given that integer, it replays the matching callback through
 * handlePlayerState, so a recycled row returns to the same look. Tapping the texture shows the
 * pause view and shadows, and one shared Handler hides them after AUTO_HIDE_DELAY_MS. bindCamera
 * must run before any callback, because the callbacks read camera.getCameraId().
 */
package camera.player;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;
import app.camera.state2.StateStore;
import app.camera.streaming.StreamerListener;
import app.databinding.CameraViewBindingBase;
import app.util3.ColorUtils;

import animation.VisibilityAnimationListener;

import camera.holder.BinderCache;
import camera.holder.BinderType;
import camera.holder.CameraHolderBinder;

import com.zenvalin.mobile_sdk.streamer.StreamerItemAudioStreamingMethod;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import dashboard.DashboardFragment;

import androidx.databinding.DataBindingUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

import status.StatusMessenger;

// Represents a single row from the dashboard cameras body.
public class CameraPlayerViewHolder extends
        RecyclerView.ViewHolder implements StreamerListener {
    /**
     * Delay in milliseconds between showControlsWithAutoHide and the scheduled hideControls call.
     */
    public static final int AUTO_HIDE_DELAY_MS = 3000;
    /**
     * Passed to every binder inside BindingArgs by runBinder, so binders can add subscriptions
     * tied to this row.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public CameraViewBindingBase binding;
    public final BinderCache binderPool;
    /**
     * Keyed by camera id; holds the integer that the streamer callbacks store and that
     * bindCamera's caller passes back as playerState.
     */
    public final StateStore playerStateManager;

    public Camera2 camera;
    /**
     * Held weakly, so runBinder may pass null to binders once the listener has been garbage
     * collected.
     */
    public WeakReference<DashboardFragment.ScreenOnListener> screenHandlerRef;
    /**
     * Set only by onAudioStreamingMethodSet; it picks the talk messages and is forwarded to
     * binders.
     */
    public StreamerItemAudioStreamingMethod audioMethod;
    public int cameraCount;
    /**
     * The single queue for the auto-hide task; removeCallbacksAndMessages(null) drops every
     * pending hide, so at most one is queued at a time.
     */
    public Handler handler;
    public StatusMessenger statusMessage;

    public CameraPlayerViewHolder(
            View item,
            BinderCache binderPool,
            StateStore playerStateManager,
            DashboardFragment.ScreenOnListener screenHandler) {
        super(item);
        this.binderPool = binderPool;
        this.handler = new Handler();
        this.playerStateManager = playerStateManager;
        this.screenHandlerRef = new WeakReference<>(screenHandler);
        binding = DataBindingUtil.bind(item);
        // Needs the binding from the previous line, because it wraps binding.toastView.
        statusMessage = new StatusMessenger(binding.toastView);
        // The timeline is shown if the account allows camera selection.
        binding.setTimelineEnabled(M2Application.getAlertRepository().getConfiguration().canSelectCamera());
    }

    public void setPlayClickListener(View.OnClickListener handler) {
        binding.playView.setOnClickListener(handler);
    }

    public void setTalkClickListener(View.OnClickListener handler) {
        binding.talkView.setOnClickListener(handler);
    }

    /**
     * Plays flash animation on the flash view.
     */
    public final void showFlashAnimation() {
        final Animation hideAnimation = AnimationUtils.loadAnimation(
                binding.flashView.getContext(), R.anim.flash);
        hideAnimation.setAnimationListener(new VisibilityAnimationListener(binding.flashView,
                View.GONE));
        // The view is made visible before the animation starts, and the listener is given
        // View.GONE for the same view.
        binding.flashView.setVisibility(View.VISIBLE);
        binding.flashView.startAnimation(hideAnimation);
    }

    /**
     * Shows control panel and hides it after a delay.
     */
    public final void showControlsWithAutoHide() {
        setControlsVisibility(View.VISIBLE);

        // Cancels any earlier pending hide, so each call restarts the full 3000 ms countdown
        // instead of letting an older task hide the controls early.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::hideControls, AUTO_HIDE_DELAY_MS);
    }

    @Override
    public void onStreamFailed() {
        // Stores 0, so a later rebind falls to the default branch of handlePlayerState and runs
        // the same TYPE_WIFI binder as here.
        playerStateManager.setState(camera.getCameraId(), 0);
        runBinder(binderPool.getBinder(BinderType.TYPE_WIFI));
        statusMessage.showError(binding.getRoot().getContext().getString(R.string.VideoNotAvailableError));
    }

    @Override
    public void onTalkStarted() {
        statusMessage.hide();
        String infoMessage = binding.getRoot().getContext()
                .getString((audioMethod == StreamerItemAudioStreamingMethod.FullDuplex)
                        ? R.string.SpeakAndListen : R.string.SpeakNow);
        statusMessage.showPersistentMessage(infoMessage);
        // Stores 3 so that a later rebind replays onTalkStarted through handlePlayerState and
        // shows the message again.
        playerStateManager.setState(camera.getCameraId(), 3);
        runBinder(binderPool.getBinder(BinderType.TYPE_IDLE));
    }

    @Override
    public void onAudioDisabled() {
        statusMessage.hide();
        statusMessage.showMessage(
                binding.getRoot().getContext().getString(R.string.TheMicOfYourCam));
    }

    @Override
    public void onAudioStreamingMethodSet(
            StreamerItemAudioStreamingMethod audioMethod) {
        this.audioMethod = audioMethod;
        // Stores 2, so a rebind calls this method again with the audioMethod field, which leaves
        // the stored method unchanged.
        playerStateManager.setState(camera.getCameraId(), 2);
        runBinder(binderPool.getBinder(BinderType.TYPE_STREAMING));
        // Texture taps start toggling the controls only from this point.
        updateTextureTap();
    }

    @Override
    public void onStreamingStopped() {
        // Resets to 0 before the views are reset by hand, so the bindCamera call below and any
        // later rebind both take the default branch.
        playerStateManager.setState(camera.getCameraId(), 0);
        binding.playView.setVisibility(View.VISIBLE);
        binding.pauseView.setVisibility(View.GONE);
        binding.loadingView.stopFrames();
        binding.liveIndicator.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.cameraView.setVisibility(View.INVISIBLE);
        binding.talkView.setVisibility(View.INVISIBLE);
        // Stops texture taps from toggling the controls; hideControls then cancels any pending
        // auto-hide as well.
        clearTextureClickListener();
        hideControls();
        // Reruns the camera-state switch with state 0. A connected camera that isn't private ends
        // at the TYPE_WIFI binder.
        bindCamera(camera, cameraCount, 0);
        statusMessage.hide();
    }

    @Override
    public void onStreamingLoading() {
        // Stores 1, which handlePlayerState treats as a no-op, so a rebind during loading runs no
        // binder for a connected camera.
        playerStateManager.setState(camera.getCameraId(), 1);
        runBinder(binderPool.getBinder(BinderType.TYPE_INITIALIZING));
    }

    @Override
    public void onTalkStopped() {
        statusMessage.hide();
        // The listen message appears only when the method is not FullDuplex; in FullDuplex the
        // status stays hidden.
        if (audioMethod != StreamerItemAudioStreamingMethod.FullDuplex) {
            statusMessage.showMessage(binding.getRoot().getContext().getString(R.string.ListenNow));
        }
    }

    @Override
    public void onPlaybackResumed() {
        statusMessage.hide();
    }

    // Initializes row with a given camera.
    public void bindCamera(Camera2 camera, int total, int playerState) {
        // These fields must be set before any runBinder call below, because runBinder reads them
        // into BindingArgs.
        this.camera = camera;
        cameraCount = total;
        binding.setCamera(camera);
        // Applies the new camera to the views right away, so the binders run next see the updated
        // layout.
        binding.executePendingBindings();

        // Connected private cameras get the offline binder, and other connected cameras go through
        // handlePlayerState. Firmware updates and disconnects each get their own binder; any other
        // state runs no binder.
        switch (camera.getCameraState()) {
            case Connected: {
                if (camera.getZaltaRio() == Camera2.ZaltaRio.Private) {
                    runBinder(binderPool.getBinder(BinderType.TYPE_OFFLINE));
                } else {
                    handlePlayerState(playerState);
                }
                break;
            }
            case UpdatingFirmware: {
                runBinder(binderPool.getBinder(BinderType.TYPE_FIRMWARE));
                break;
            }
            case Disconnected: {
                // The offline image, tint and text are set here before the live preview binder
                // runs.
                binding.imgOffline.setImageResource(R.drawable.ic_camera_offline);
                ImageViewCompat.setImageTintList(binding.imgOffline,
                        ColorStateList.valueOf(ColorUtils.getColor(R.color.white)));
                binding.textOffline.setText(R.string.CloudCamOffline);
                runBinder(binderPool.getBinder(BinderType.TYPE_LIVE_PREVIEW));
                break;
            }
        }
    }

    /**
     * Maps a stored state back to a callback. For example, 3 replays onTalkStarted, which shows
     * the talk message, stores 3 again and runs TYPE_IDLE; 0 or any unknown value runs TYPE_WIFI.
     */
    public final void handlePlayerState(int playerState) {
        switch (playerState) {
            case 1:
                break;
            case 2:
                onAudioStreamingMethodSet(audioMethod);
                break;
            case 3:
                onTalkStarted();
                break;
            default:
                runBinder(binderPool.getBinder(BinderType.TYPE_WIFI));
                break;
        }
    }

    public final void runBinder(CameraHolderBinder stateBinder) {
        // A new BindingArgs is built on every call, so each binder sees the field values at the
        // moment it runs.
        stateBinder.bindState(new CameraHolderBinder
                .BindingArgs(binding, camera,
                cameraCount, disposables,
                audioMethod,
                screenHandlerRef.get()));
    }

    public TextureView getTextureView() {
        return binding.textureView;
    }

    // auto-hide control handler.
    public final void hideControls() {
        // Removes any queued hide first, since this method is both the delayed task and a direct
        // call.
        handler.removeCallbacksAndMessages(null);
        setControlsVisibility(View.GONE);
    }

    // Runs the given click listener, then plays the flash animation.
    public final void onClickWithFlash(View.OnClickListener talkClickListener, View v) {
        talkClickListener.onClick(v);
        showFlashAnimation();
    }

    // On click listener for texture.
    public final void onTextureClicked(View view) {
        toggleControls();
    }

    /**
     * Manages visibility of controls.
     */
    public final void toggleControls() {
        // pauseView's visibility serves as the shown/hidden flag, because setControlsVisibility
        // always changes it together with the shadows.
        if (binding.pauseView.getVisibility() != View.VISIBLE) {
            showControlsWithAutoHide();
        } else {
            hideControls();
        }
    }

    // clears onclick listener of texture.
    public final void clearTextureClickListener() {
        binding.textureView.setOnClickListener(null);
    }

    /**
     * Sets visibility of the control views.
     *
     * @param visibility int
     */
    public final void setControlsVisibility(int visibility) {
        binding.pauseView.setVisibility(visibility);
        binding.topShadowView.setVisibility(visibility);
        binding.bottomShadowView.setVisibility(visibility);
    }

    /**
     * Set OnClickListener on camera view.
     *
     * @param snapshotClickListener View.OnclickListener
     */
    public void setSnapshotClickListener(View.OnClickListener snapshotClickListener) {
        // Wraps the listener so every camera-view click runs it first and then plays the flash
        // animation.
        binding.cameraView.setOnClickListener(
                view -> onClickWithFlash(snapshotClickListener, view));
    }

    /**
     * Set OnClickListener on the control views.
     *
     * @param controlClickListener View.OnclickListener
     */
    public void setControlClickListeners(View.OnClickListener controlClickListener) {
        // One listener is shared by five views, so it has to tell them apart by the clicked View.
        binding.fullScreenView.setOnClickListener(controlClickListener);
        binding.troubleshootView.setOnClickListener(controlClickListener);
        binding.timelineView.setOnClickListener(controlClickListener);
        binding.textEnableCamera.setOnClickListener(controlClickListener);
        binding.centerImageView.setOnClickListener(controlClickListener);
    }

    /**
     * Handles tap on texture.
     */
    public final void updateTextureTap() {
        // Taps toggle the controls only once an audio method is set. onStreamingStopped clears
        // this again.
        binding.textureView.setOnClickListener(view -> onTextureClicked(view));
    }

    /**
     * Set pause view click listeners.
     *
     * @param controlsClickListener View.OnClickListeners
     */
    public void setOverlayClickListener(View.OnClickListener controlsClickListener) {
        binding.pauseView.setOnClickListener(controlsClickListener);
    }
}
