/*
 * Asks for a password before a camera is removed. onCreate closes at once if the camera id from
 * the intent is not in the camera cache; otherwise it creates a CameraStorageManager with this
 * activity as its callback. Submitting a non-empty password starts the button spinner and calls
 * verifyPassword, and the manager answers through onSuccess, onError or onPasswordRequired. On
 * success a resetting dialog appears after a short delay. When that dialog's listener fires, the
 * camera is removed and the activity finishes.
 */
package com.norlenex.nubo.feature.camerasettings.removecamera.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedFragmentActivity;

import app.util3.AppUtils;

import app.databinding.RemoveCameraPasswordBinding;

import executor.BackgroundExecutor;

import camera.dialog.ResettingCameraDialog;

import deletion.CameraStorageManager;

import androidx.databinding.DataBindingUtil;

public class RemoveCameraPasswordActivity extends BaseTrackedFragmentActivity implements
        CameraStorageManager.PasswordCallback {

    /**
     * The wait, in milliseconds, between a successful verification and showing the resetting
     * dialog.
     */
    public static final long DIALOG_DELAY_MS = 600L;

    public CameraStorageManager presenter;

    public RemoveCameraPasswordBinding binding;

    public long cameraId;

    /**
     * Created with the activity. onDestroy clears it so that a dialog still waiting to show is
     * never shown on a destroyed activity.
     */
    private final Handler dialogHandler = new Handler();

    public static Intent createIntent(Context context, long cameraId) {
        Intent i = new Intent(context, RemoveCameraPasswordActivity.class);

        i.putExtra("CAMERA_ID", cameraId);

        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_remove_camera_password);

        cameraId = getIntent().getLongExtra("CAMERA_ID", -1);

        // A missing extra yields -1, which is also looked up in the cache. If the camera is not
        // found, the activity ends before the presenter or the click listeners are set up.
        if (M2Application.getCameraCache().findCameraById(cameraId) == null) {
            finish();
            return;
        }

        presenter = new CameraStorageManager(this, this);

        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.backView.setOnClickListener(this::onBackClicked);
        binding.continueButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onSubmitClicked(View view) {
        submitPassword();
    }

    public final void submitPassword() {
        AppUtils.hideKeyboard(this);

        String password = binding.passwordEditText.getText().toString();

        // An empty password is rejected locally and no request is made. Otherwise any earlier
        // field error is cleared before the spinner starts.
        if (password.isEmpty()) {
            binding.passwordTextInputLayout.setError(getString(R.string.InvalidPassword));
        } else {
            binding.passwordTextInputLayout.setError(null);
            binding.continueButton.startLoading();

            presenter.verifyPassword(cameraId, password, true);
        }
    }

    public final void showError(String errorMessage) {
        binding.continueButton.stopLoading(true);
        // The field error is applied through runOnMainThread so that it reaches the view on the
        // main thread.
        BackgroundExecutor.runOnMainThread(() -> setPasswordError(errorMessage));
    }

    public final void setPasswordError(String errorMessage) {
        binding.passwordTextInputLayout.setError(errorMessage);
    }

    @Override
    public void onSuccess() {
        ResettingCameraDialog dialog = new ResettingCameraDialog(this);

        dialog.setListener(() -> onRemoveSucceeded());
        dialogHandler.postDelayed(dialog::show, DIALOG_DELAY_MS);
    }

    public void onRemoveSucceeded() {
        // Removal uses the application context rather than this activity, then stops the spinner
        // and closes the screen.
        presenter.removeCamera(M2Application.getContext(), cameraId);
        binding.continueButton.stopLoading(false);

        finish();
    }

    @Override
    protected void onDestroy() {
        dialogHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onError(MobileSdkError error) {
        // The SDK error's decoded detail message is shown as the password field error.
        showError(error.getDecodedDetailMessage());
    }

    @Override
    public void onPasswordRequired() {
        // Stops the spinner and clears the field, its focus and any error so that the user can
        // type the password again.
        binding.continueButton.stopLoading(true);
        binding.passwordEditText.getText().clear();
        binding.passwordEditText.clearFocus();
        binding.passwordTextInputLayout.setError(null);
    }
}
