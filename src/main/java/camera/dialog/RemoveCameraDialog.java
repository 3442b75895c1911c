/*
 * Shows a bottom-style confirmation dialog for removing one camera and sends the confirm tap
 * either to a password screen or to an action the caller supplies. The constructor builds the
 * view, dims the window and wires both buttons. show() creates the handler that dismiss() later
 * clears, and onConfirm() ends by dismissing on every path.
 */
package camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.camerasettings.removecamera.password.RemoveCameraPasswordActivity;

import app.util3.Action;

import app.data.FeatureToggle;

import app.api.model.Camera2;

public class RemoveCameraDialog extends Dialog {
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Optional callback that confirm runs only when the toggle is both available and enabled; it
     * is set through setListener.
     */
    public Action listener;
    public Handler handler;
    public Camera2 camera;

    public FeatureToggle fingerprintToggle;

    public RemoveCameraDialog(Context context, Camera2 camera) {
        super(context, R.style.BottomScreenDialog);
        setContentView(R.layout.dialog_remove_camera);
        // Dim settings go to the dialog's own window, which exists as soon as the Dialog is
        // constructed.
        applyDimming();
        this.camera = camera;

        fingerprintToggle = M2Application.getAppComponents().getFeatureToggle();

        setCancelable(true);

        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        bindClickListeners();
    }

    public final void bindClickListeners() {
        confirmButton.setOnClickListener(this::onConfirmClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    public final void onConfirmClicked(View view) {
        onConfirm();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(true);
    }

    public final void onCancelClicked(View view) {
        dismiss();
    }

    public final void onConfirm() {
        // Removal asks for the password unless the alternative is available and enabled
        if (!fingerprintToggle.isAvailable() || !fingerprintToggle.isEnabled()) {
            // Starts the password screen with this camera's id; the listener is not called on this
            // path.
            getContext().startActivity(RemoveCameraPasswordActivity.createIntent(getContext(),
                    camera.getCameraId()));
        } else if (listener != null) {
            listener.perform();
        }
        // Every branch reaches this line, so with the toggle on and no listener set, confirm only
        // closes the dialog.
        dismiss();
    }

    public void setListener(Action listener) {
        this.listener = listener;
    }

    public final void applyDimming() {
        if (getWindow() == null) return;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the content behind the dialog to half strength; FLAG_DIM_BEHIND below is what makes
        // dimAmount take effect.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void show() {
        super.show();
        // The no-argument Handler binds to the looper of the thread that calls show().
        handler = new Handler();
    }

}
