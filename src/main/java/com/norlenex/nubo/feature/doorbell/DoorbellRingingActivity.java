/*
 * Shows an incoming doorbell ring full screen and plays the doorbell camera's live stream. It
 * switches between a ringing presenter (DoorbellCameraView) and a live-call presenter
 * (LiveCameraView) chosen by launch cause or orientation. The intent carries camera id, name and
 * accept/mute flags; onCreate reads them, and onStart or an orientation change builds the
 * presenter and wires its observables to handlers held in one CompositeDisposable. The streamer is
 * created on an io thread once the presenter supplies a SurfaceTexture, and its listener swaps
 * loading and live views by playback state. onStop clears subscriptions and releases the streamer
 * on a separate thread; onDestroy shuts down the audio executor.
 */
package com.norlenex.nubo.feature.doorbell;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvalin.mobile_sdk.streamer.CameraStreamer;
import com.zenvalin.mobile_sdk.streamer.CameraStreamer.CameraStreamerAudioStreamingState;
import com.zenvalin.mobile_sdk.streamer.CameraStreamer.CameraStreamerPlaybackState;
import com.zenvalin.mobile_sdk.streamer.CameraStreamer.CameraStreamerStatus;
import com.zenvalin.mobile_sdk.streamer.StreamerItem;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;

import androidx.databinding.DataBindingUtil;

import app.data.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.dialog.AlertBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.model.ToggleState;

import app.databinding.ActivityDoorbellRingingBinding;

import app.preview.LiveCameraView;
import app.preview.CameraViewBase;
import app.preview.DoorbellCameraView;

import app.auth.AuthTokenProvider;

import app.logging.LogUtil;

import camera.streamer.DefaultStreamerListener;

public class DoorbellRingingActivity extends BaseTrackedActivity {

    public static final String TAG = "DoorbellRingingActivity";

    /**
     * onStart removes this key from the intent the first time it sees it.
     */
    public static final String ACCEPT_CALL_EXTRA = "ACCEPT_CALL";
    /**
     * Read in onCreate with a default of true, so an intent without this key starts muted.
     */
    public static final String MUTE_CALL_EXTRA = "MUTE_CALL";
    public static final long TIMEOUT_MS = 30000L;

    /**
     * Holds -1 when the intent carries no CAMERA_ID.
     */
    public long cameraId;
    public String cameraName;
    /**
     * Set from the intent in handleAcceptCall and set to true by lockLandscape; toggleAudioStream
     * starts audio only while it is true.
     */
    public boolean acceptCall;
    /**
     * Last known camera microphone state, from loadMicState or a successful requestMicEnable.
     */
    public boolean micEnabled;
    /**
     * True keeps audio stopped; the presenter's mic toggle updates it through onMuteChanged.
     */
    public boolean muteCall;
    public ActivityDoorbellRingingBinding binding;
    public Dialog micDialog;

    public EventBus manager;

    /**
     * One thread, so toggleAudioStream calls queued by initMuteView run one after another; it is
     * shut down only in onDestroy because each onStart queues work on it again.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Cleared in onStop and at each configuration change, so handlers bound to an earlier
     * presenter stop firing before new ones are added.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public CameraViewBase presenter;
    /**
     * Volatile because it is written on an io thread by initStreamer, set to null on the releaser
     * thread and read from the executor and listener callbacks.
     */
    public volatile CameraStreamer streamer;

    /**
     * The keys written here are the ones onCreate and handleAcceptCall read back.
     */
    public static Bundle buildExtras(long cameraId, String cameraName, boolean acceptCall, boolean muteCall) {
        Bundle extras = new Bundle();
        extras.putLong("CAMERA_ID", cameraId);
        extras.putString("CAMERA_NAME", cameraName);
        extras.putBoolean(ACCEPT_CALL_EXTRA, acceptCall);
        extras.putBoolean(MUTE_CALL_EXTRA, muteCall);
        return extras;
    }

    public static Intent newIntent(Context context, long cameraId, String cameraName,
                                   boolean acceptCall, boolean muteCall) {
        Bundle extras = buildExtras(cameraId, cameraName, acceptCall, muteCall);
        return newIntentWithExtras(context, extras);
    }

    public static Intent newIntentWithExtras(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DoorbellRingingActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView on the next
        // lines.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_doorbell_ringing);
        cameraId = getIntent().getLongExtra("CAMERA_ID", -1L);
        cameraName = getIntent().getStringExtra("CAMERA_NAME");
        muteCall = getIntent().getBooleanExtra(MUTE_CALL_EXTRA, true);
        manager = M2Application.getAppComponents().getEventBus();
        // The loading animation runs until StreamListener sees the Playing state.
        binding.viewLoading.setVisibility(View.VISIBLE);
        binding.viewLoading.playFrames();

        // Runs before onStart removes the accept extra, so acceptCall still reflects the launch
        // intent.
        handleAcceptCall();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Marks this camera's call as in progress; onStop clears the mark.
        manager.setCallInProgress(cameraId, true);

        // The accept extra is removed after it is first seen, so this branch runs only once per
        // intent, and a later onStart runs the setup below. When the screen is already landscape
        // no configuration change follows, so the setup runs here too. onCreate has already
        // copied the flag into acceptCall, so removing it here does not change that value.
        boolean acceptPending = getIntent().getBooleanExtra(ACCEPT_CALL_EXTRA, false);
        if (acceptPending) {
            getIntent().removeExtra(ACCEPT_CALL_EXTRA);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // For a plain ring acceptPending is false, so setup runs on every onStart; for an accept
        // launch already in landscape it also runs here at once.
        if (!acceptPending || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // instantiate correct presenter based on launch cause
            if (acceptCall) {
                // An accepted call gets the live-call view, a plain ring the ringing view.
                presenter = new LiveCameraView(this, binding);
            } else {
                presenter = new DoorbellCameraView(this, binding);
            }

            // setup presentation layer
            bindScreenshotButton();
            loadMicState();
            loadCameraInfo();
            observeSurfaceTexture();
            bindCameraName();
            initMuteView();
            bindAcceptAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        manager.setCallInProgress(cameraId, false);
        presenter.hideControls();
        // A fresh executor per stop moves the release off the main thread; shutdown still lets the
        // queued releaseStreamer task finish before the thread ends.
        ExecutorService releaser = Executors.newSingleThreadExecutor();
        releaser.execute(this::releaseStreamer);
        releaser.shutdown();
        if (micDialog != null) micDialog.dismiss();
        // clear, unlike dispose, leaves the CompositeDisposable usable for the subscriptions the
        // next onStart adds.
        disposables.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape maps to the live-call view and any other orientation to the ringing view, as
        // in onStart.
        disposables.clear();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter = new LiveCameraView(this, binding);
        } else {
            presenter = new DoorbellCameraView(this, binding);
        }

        // setup presentation layer
        bindScreenshotButton();
        loadMicState();
        loadCameraInfo();
        observeSurfaceTexture();
        bindCameraName();
        initMuteView();
        bindAcceptAction();
    }

    /**
     * Cancels the launching notification only for an accepted call. The extra is removed after
     * cancelling so a later call does not cancel again, and the default 0 is never used because
     * hasExtra is checked first.
     */
    public final void handleAcceptCall() {
        acceptCall = getIntent().getBooleanExtra(ACCEPT_CALL_EXTRA, false);
        if (acceptCall) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null && getIntent().hasExtra("NOTIFICATION_ID")) {
                manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", 0));
                getIntent().removeExtra("NOTIFICATION_ID");
            }
        }
    }

    /**
     * A close event from the presenter counts as accepting the call and is handled by
     * lockLandscape.
     */
    public final void bindAcceptAction() {
        disposables.add(presenter.observeClose()
              .subscribeOn(AndroidSchedulers.mainThread())
              .subscribe(this::lockLandscape));
    }

    public final void bindMicDisabledNotice() {
        // The presenter is told whether the mic is off; a click on its notice offers to turn it on.
        disposables.add(presenter.observeMuteButton(!micEnabled)
              .subscribe(this::onMicDisabledNoticeClick));
    }

    /**
     * A failed lookup is turned into a mic-off state, so onMicStatusLoaded still runs and shows
     * the enable dialog.
     */
    public final void loadMicState() {
        disposables.add(M2Application.getServiceProvider().getCameraService().getMicrophone(cameraId)
              .onErrorReturnItem(new ToggleState(false))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::onMicStatusLoaded));
    }

    /**
     * The texture is delivered from the main thread but handled on an io thread, so streamer setup
     * in initStreamer happens off the main thread.
     */
    public final void observeSurfaceTexture() {
        disposables.add(presenter.getSurfaceTexture()
              .subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(Schedulers.io())
              .subscribe(this::onSurfaceAvailable));
    }

    public final void initMuteView() {
        LogUtil.logDebug(TAG, "initMuteView()::" + muteCall);
        // Acts at once only if a streamer is already playing, such as after a rotation; otherwise
        // the Playing callback in StreamListener applies the mute state.
        executor.execute(this::toggleAudioStream);
        // The presenter gets the current muteCall as its starting state; each emitted toggle is
        // handled on an io thread by onMuteChanged.
        disposables.add(presenter.observeMicToggle(muteCall)
              .subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(Schedulers.io())
              .subscribe(this::onMuteChanged));
    }

    public final void loadCameraInfo() {
        presenter.showSnapshot(cameraId);
    }

    /**
     * Provider, listener and item are set before setRate(1.0f), which the log marks as play;
     * releaseStreamer later sets the rate back to 0.0f before release.
     */
    public final void initStreamer(SurfaceTexture surfaceTexture) {
        streamer = new CameraStreamer(getApplicationContext(), new Surface(surfaceTexture));
        LogUtil.logDebug(TAG, "initStreamer()::INSTANTIATED");
        // Requests go to the application base URL joined with the REST v22 path.
        streamer.setProvider(new AuthTokenProvider(), M2Application.getBaseUrl() + M2Application.REST_V22_PATH);
        LogUtil.logDebug(TAG, "initStreamer()::PROVIDER SET");
        streamer.setCameraStreamerListener(new StreamListener());
        LogUtil.logDebug(TAG, "initStreamer()::LISTENER SET");
        streamer.setStreamerItem(StreamerItem.createItem(cameraId));
        LogUtil.logDebug(TAG, "initStreamer()::ITEM SET");
        streamer.setRate(1.0f);
        LogUtil.logDebug(TAG, "initStreamer()::PLAY");
    }

    /**
     * Does nothing unless the streamer is Playing. Mute wins: muteCall true stops audio; muteCall
     * false with an accepted call starts it; muteCall false on a ringing screen leaves audio as it
     * is.
     */
    public final void toggleAudioStream() {
        if (streamer != null && streamer.getPlaybackState() == CameraStreamerPlaybackState.Playing) {
            if (muteCall) {
                LogUtil.logDebug(TAG, "toggleAudioStream()::stopAudioStreaming()");
                streamer.stopAudioStreaming();
            } else if (acceptCall) {
                LogUtil.logDebug(TAG, "toggleAudioStream()::startAudioStreaming()");
                streamer.startAudioStreaming();
            }
        }
    }

    public final void bindCameraName() {
        presenter.showCameraName(cameraName);
    }

    public final void bindScreenshotButton() {
        presenter.bindScreenshot(cameraName);
    }

    /////////////////// ACTION HANDLERS

    public final void onMicStatusLoaded(ToggleState status) {
        // The assignment stores the loaded state in micEnabled. The dialog appears only when the
        // mic is off, but the mic-disabled notice is always bound.
        if (!(micEnabled = status.isEnabled())) {
            showMicDialog();
        }
        bindMicDisabledNotice();
    }

    /**
     * Listener for the dialog's Keep Disabled button.
     */
    public final void dismissMicDialog() {
        micDialog.dismiss();
    }

    /**
     * On success onMicEnabled runs and on error onMicEnableFailed; both run on the main thread and
     * both dismiss the dialog.
     */
    public final void requestMicEnable() {
        disposables.add(
                M2Application.getServiceProvider().getCameraService().setMicrophoneEnabled(cameraId, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onMicEnabled, this::onMicEnableFailed)
        );
    }

    /**
     * Only the first texture creates a streamer; later ones are ignored until releaseStreamer sets
     * the field back to null.
     */
    public final void onSurfaceAvailable(SurfaceTexture surfaceTexture) throws Exception {
        if (streamer == null) initStreamer(surfaceTexture);
    }

    public final void showMicDialog() {
        // Dismissing the old dialog keeps at most one on screen.
        if (micDialog != null) micDialog.dismiss();
        // Not cancelable, so the user must pick Enable or Keep Disabled.
        micDialog = new AlertBuilder(this).setTitle(getString(R.string.CameraMicrophoneDisabledtitle))
              .setMessage(getString(R.string.CameraMicrophoneDisableddetailed))
              .setCancelable(false)
              .setOkText(getString(R.string.Enable))
              .setOkListener(DoorbellRingingActivity.this::requestMicEnable)
              .setDimBackground()
              .setCancelButtonEnabled()
              .setCancelText(getString(R.string.KeepDisabled))
              .setCancelListener(DoorbellRingingActivity.this::dismissMicDialog)
              .build();
        micDialog.show();
    }

    /**
     * A click on the notice does nothing once the mic is enabled.
     */
    public final void onMicDisabledNoticeClick(Integer click) throws Exception {
        if (!micEnabled) showMicDialog();
    }

    /**
     * Runs on an io thread; muteCall is updated before toggleAudioStream reads it.
     */
    public final void onMuteChanged(Boolean isMuted) throws Exception {
        LogUtil.logDebug(TAG, "initMuteView()::" + muteCall + " -> " + isMuted);
        muteCall = isMuted;
        toggleAudioStream();
    }

    public final void onMicEnabled() throws Exception {
        micDialog.dismiss();
        micEnabled = true;
        // The notice is bound again only for an accepted call.
        if (acceptCall) {
            bindMicDisabledNotice();
        }
    }

    public final void onMicEnableFailed(Throwable throwable) throws Exception {
        micDialog.dismiss();
        Toast.makeText(this, "Failed to enable camera mic", Toast.LENGTH_LONG).show();
    }

    public final void lockLandscape() throws Exception {
        // Recording the accept lets toggleAudioStream start audio and lets onMicEnabled bind the
        // mic-disabled notice again.
        acceptCall = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Audio stops first, then the rate drops to 0.0f and the streamer is released; clearing the
     * field lets the next surface build a new streamer.
     */
    public final void releaseStreamer() {
        if (streamer != null) {
            streamer.stopAudioStreaming();
            LogUtil.logDebug(TAG, "onStop()::AUDIO STOPPED");
            streamer.setRate(0.0f);
            LogUtil.logDebug(TAG, "onStop()::PAUSED");
            streamer.release();
            LogUtil.logDebug(TAG, "onStop()::RELEASED");
            streamer = null;
        }
    }

    // Switches the loading and playback views as the stream's playback state changes.
    public class StreamListener extends DefaultStreamerListener {

        /**
         * Hides the loader as well as the live label, the screenshot button and the snapshot.
         */
        public final void showEndedState() {
            binding.viewLoading.stopFrames();
            binding.viewLoading.setVisibility(View.GONE);
            binding.textLiveLabel.setVisibility(View.GONE);
            binding.btnTakeScreenshot.setVisibility(View.GONE);
            binding.imgSnapshot.setVisibility(View.INVISIBLE);
        }

        /**
         * Shows the loader again and hides the live label, the screenshot button and the snapshot.
         */
        public final void showPausedState() {
            binding.viewLoading.setVisibility(View.VISIBLE);
            binding.viewLoading.playFrames();
            binding.textLiveLabel.setVisibility(View.GONE);
            binding.btnTakeScreenshot.setVisibility(View.GONE);
            binding.imgSnapshot.setVisibility(View.INVISIBLE);
        }

        /**
         * Replaces the loader with the live label and the screenshot button; the snapshot stays
         * invisible in all three states.
         */
        public final void showPlayingState() {
            binding.viewLoading.stopFrames();
            binding.viewLoading.setVisibility(View.GONE);
            binding.textLiveLabel.setVisibility(View.VISIBLE);
            binding.btnTakeScreenshot.setVisibility(View.VISIBLE);
            binding.imgSnapshot.setVisibility(View.INVISIBLE);
        }

        /**
         * Audio state changes need no view update here.
         */
        @Override public void onAudioStreamingStateChanged(CameraStreamerAudioStreamingState newState) {
        }

        @Override public void onStatusChanged(CameraStreamerStatus newStatus) {
            super.onStatusChanged(newStatus);
            if (newStatus == CameraStreamerStatus.Failed) {
                // The failure reason is read only while a streamer is still set.
                LogUtil.logError(TAG, "onStatusChanged()::Failed: " + (streamer != null ? streamer.getFailureReason() : "null"), null);
            }
        }

        @Override public void onPlaybackStateChanged(CameraStreamerPlaybackState newState) {
            // A local copy, so a releaseStreamer that clears the field on another thread cannot
            // leave a null between the check and the call below.
            CameraStreamer current = streamer;
            switch (newState) {
                case Playing:
                    toggleAudioStream();
                    // runOnUiThread runs the view changes on the main thread whatever thread
                    // delivers this callback.
                    runOnUiThread(this::showPlayingState);
                    break;
                case Buffering:
                // Buffering is treated like Paused: audio stops and the loader returns.
                case Paused:
                    if (current != null) current.stopAudioStreaming();
                    runOnUiThread(this::showPausedState);
                    break;
                case Ended:
                    if (current != null) current.stopAudioStreaming();
                    runOnUiThread(this::showEndedState);
                    break;
            }
        }
    }
}
