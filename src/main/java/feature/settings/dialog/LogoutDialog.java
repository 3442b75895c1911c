/*
 * Centred logout confirmation dialog. Pressing its loading button locks the dialog, shows the
 * button's loading state and calls the session manager's ensureSession, passing returnToWelcome as
 * the callback. That callback closes the dialog and starts WelcomeActivity in a new task, so it
 * becomes the only screen. Until logout starts, a touch above the main layout closes the dialog.
 */
package feature.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;

import ui.widgets.LoadingButton;

public class LogoutDialog extends Dialog {

    public Context context;

    public View mainLayout;
    public LoadingButton logoutButton;

    /**
     * Set once in logout and never cleared; volatile so the touch handler sees the write even if
     * threads differ.
     */
    public volatile boolean loggingOut;

    public LogoutDialog(Context context) {
        super(context, R.style.CenterScreenDialog);
        this.context = context;
        setContentView(R.layout.dialog_settings_logout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Needs setContentView to have run, since initViews looks the views up by id.
        initViews();
    }


    public final void initViews() {
        mainLayout = findViewById(R.id.settings_logout_dialog_main_layout);

        // The button wraps the container view found here, so the layout must contain that id.
        logoutButton = new LoadingButton(findViewById(R.id.layout_purple_button_container));
        logoutButton.setText(context.getString(R.string.LogOut));
        logoutButton.setOnClickListener(this::onLogoutClicked);
    }

    public final void onLogoutClicked(View v) {
        logout();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent motionEvent) {
        // Touches are swallowed while the logout is running
        if (loggingOut) {
            return true;
        }
        // A touch above the dialog content closes the dialog
        boolean isTouchAboveMainLayout = motionEvent.getY() < mainLayout.getY();
        if(isTouchAboveMainLayout) {
            dismiss();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final void logout() {
        // Cancel and outside-touch are turned off first so nothing can close the dialog while the
        // session call is running.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // From here dispatchTouchEvent swallows every touch.
        loggingOut = true;
        logoutButton.show();

        // returnToWelcome runs only when ensureSession invokes the callback; if it never does, the
        // dialog stays locked.
        M2Application.getSessionManager().ensureSession(this::returnToWelcome);
    }

    public final void returnToWelcome() {
        // Closes the dialog directly, since touch and cancel paths are blocked while loggingOut is
        // set.
        super.dismiss();

        Intent intentWelcome = new Intent(context, WelcomeActivity.class);
        intentWelcome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentWelcome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back cannot
        // return to screens from the old session.
        intentWelcome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intentWelcome);
        System.gc();
    }

}
