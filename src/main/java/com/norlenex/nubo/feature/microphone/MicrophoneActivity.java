/*
 * Lets the user turn a camera's microphone on or off with one switch. The AtomicBoolean micEnabled
 * mirrors the switch: each programmatic setChecked is preceded by setting the flag to the same
 * value, so the change listener sees no difference and returns, while real user toggles go
 * through. Turning on first shows a legal notice dialog, and only Continue sends the request;
 * turning off sends it directly. The camera service call is kept as a Disposable, replaced on each
 * request and disposed in onPause along with the dialog and the presenter attachment. A successful
 * call writes the new audio state into the camera cache.
 */
package com.norlenex.nubo.feature.microphone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;

import app.api.model.Camera2;
import app.audio2.MicrophonePresenter;
import app.dialog.AlertBuilder;
import app.databinding.MicrophoneLayoutBinding;
import app.logging.LogUtil;
import app.jaldatra.view.JaldaTraView;
import app.util3.ViewUtils;

import androidx.databinding.DataBindingUtil;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import executor.BackgroundExecutor;

public class MicrophoneActivity extends BaseTrackedActionBarActivity implements JaldaTraView {
    public static final String TAG = "MicrophoneActivity";

    /**
     * Intent extra holding the initial switch state; onCreate reads it with a default of false.
     */
    public static final String EXTRA_MICROPHONE_ACTIVATED = "microphoneActivated";

    public long cameraId;
    public MicrophoneLayoutBinding binding;

    public MicrophonePresenter presenter;
    public Dialog dialog;

    public AtomicBoolean micEnabled = new AtomicBoolean();
    public Disposable disposable;

    public static Intent newIntent(Context context, long cameraId, Boolean micEnabled) {
        Intent intent = new Intent(context, MicrophoneActivity.class);
        intent.putExtra("CAMERA_ID", cameraId);
        intent.putExtra(EXTRA_MICROPHONE_ACTIVATED, micEnabled);
        // NO_HISTORY keeps the activity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.configureSystemBars(this);

        // The flag is set before the switch is bound, so the listener attached afterwards starts
        // from a matching baseline.
        micEnabled.set(getIntent().getBooleanExtra(EXTRA_MICROPHONE_ACTIVATED, false));

        binding = DataBindingUtil.setContentView(this, R.layout.activity_microphone);
        binding.microphoneSwitch.setChecked(micEnabled.get());
        binding.microphoneSwitch.setOnCheckedChangeListener(this::onMicSwitchChanged);
        binding.backButton.setOnClickListener(this::onCloseClicked);

        // Falls back to -1 when the extra is missing; the value is passed as-is to the presenter
        // and the camera service.
        cameraId = getIntent().getLongExtra("CAMERA_ID", -1);
        presenter = new MicrophonePresenter(cameraId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the presenter stops updating this view, the legal dialog closes and any
        // in-flight request is disposed, so none of its callbacks run afterwards.
        presenter.detachView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch can be changed only when the configuration allows editing settings;
        // hideLoading applies the same rule.
        binding.microphoneSwitch.setEnabled(M2Application.getAlertRepository().getConfiguration().canEditSettings());
        presenter.attachView(this);
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        // Posted to the main thread because applyMicState touches the switch; it sets the flag
        // before the switch so the listener does not treat the change as a user toggle.
        BackgroundExecutor.runOnMainThread(() -> applyMicState(enabled));
    }

    @Override
    public void showLoading() {
        binding.microphoneSwitch.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        binding.microphoneSwitch.setEnabled(M2Application.getAlertRepository().getConfiguration().canEditSettings());
    }

    public final void onMicSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // Equal values mean applyMicState, onLegalCancel or onMicEnableError set the switch from
        // code, so no request is sent.
        if (checked == this.micEnabled.get()) {
            LogUtil.logInfo(TAG, "onCheckedChanged()::Changed implicitly; Ignoring...");
            return;
        }
        this.micEnabled.set(checked);
        onToggleRequested(checked);
    }

    public final void onToggleRequested(boolean enabledValue) {
        if (enabledValue) {
            // Enabling needs the legal notice confirmed first; disabling goes straight to the
            // service.
            showLegalNoticeDialog();
        } else {
            setMicrophoneEnabled(false);
        }
    }

    public final void applyMicState(boolean enabled) {
        micEnabled.set(enabled);
        binding.microphoneSwitch.setChecked(enabled);
    }

    public final void setMicrophoneEnabled(final boolean enabled) {
        // Disposing the previous subscription means only the latest request's result updates the
        // flag, the switch and the cache.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = M2Application.getServiceProvider().getCameraService().setMicrophoneEnabled(cameraId, enabled).subscribe(() -> onMicEnableSuccess(enabled), throwable -> onMicEnableError(enabled, throwable));
    }

    public final void onMicEnableSuccess(boolean enabled) throws Exception {
        LogUtil.logInfo(TAG, "setMicrophoneEnabled()::Success");
        micEnabled.set(enabled);
        Camera2 camera = M2Application.getCameraCache().findCameraById(cameraId);
        // The cached camera's audio flag is changed and then posted back to the cache with
        // postCameraUpdate.
        camera.setAudioEnabled(enabled);
        M2Application.getCameraCache().postCameraUpdate(camera);
    }

    public final void onMicEnableError(boolean enabled, Throwable e) throws Exception {
        LogUtil.logError(TAG, "setMicrophoneEnabled()::Failed: " + e.getMessage(), null);
        // Failure restores the previous value. The flag is set first, so the following setChecked
        // is ignored by onMicSwitchChanged.
        micEnabled.set(!enabled);
        binding.microphoneSwitch.setChecked(!enabled);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
    }

    public final void showLegalNoticeDialog() {
        dialog = new AlertBuilder(this).setBottomDialog().setTitle(getString(R.string.LegalNoticeRecordingSound)).setMessage(getString(R.string.ByTurningMicrophoneOff)).setOkText(getString(R.string.Continue)).setOkListener(this::onLegalContinue).setCancelButtonEnabled().setCancelText(getString(R.string.Cancel)).setCancelListener(this::onLegalCancel).build();
        dialog.show();
    }

    public final void onLegalContinue() {
        setMicrophoneEnabled(true);
    }

    public final void onLegalCancel() {
        // Cancel leaves the microphone off; the flag is cleared before the switch so the listener
        // sends no request.
        micEnabled.set(false);
        binding.microphoneSwitch.setChecked(false);
        dialog.dismiss();
    }

    public final void onCloseClicked(View view) {
        onBackPressed();
    }
}
