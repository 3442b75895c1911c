/*
 * Shows a dimmed, cancelable notice with one confirm button that runs an optional action and then
 * closes the dialog. A handler created in show() has its pending work cleared when the dialog is
 * dismissed.
 */
package camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.norlenex.nubo.R;

import app.util3.Action;

public class ResettingCameraDialog extends Dialog {
    public Action listener;
    public Handler handler;

    public ResettingCameraDialog(Context context) {
        super(context, R.style.BottomScreenDialog);
        setContentView(R.layout.dialog_resetting_camera);
        applyDimming();

        setCancelable(true);
        Button button = findViewById(R.id.confirm_button);
        button.setOnClickListener(this::onConfirmClicked);
    }

    public final void onConfirmClicked(View view) {
        // With no listener set, the tap only dismisses.
        if (listener != null) {
            listener.perform();
        }
        dismiss();
    }

    public void setListener(Action listener) {
        this.listener = listener;
    }

    public final void applyDimming() {
        if (getWindow() == null) return;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Half-strength dim; FLAG_DIM_BEHIND below is what makes dimAmount take effect.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void dismiss() {
        // handler is assigned only in show(), so it may still be null here.
        super.dismiss();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void show() {
        super.show();
        // The no-argument Handler binds to the looper of the thread that calls show().
        handler = new Handler();
    }

}
