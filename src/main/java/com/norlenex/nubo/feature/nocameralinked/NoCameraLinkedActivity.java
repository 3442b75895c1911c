/*
 * Screen for an account with no linked camera: onCreate inflates the layout, fills the title,
 * message and button label, then wires the buttons. The add-camera button routes through
 * ZoneRouter only when the alert configuration allows adding cameras. System back, the back arrow
 * and the back-to-login area all end in onBackPressed, which leaves for login through the session
 * manager. A resume may start the walkthrough on top.
 */
package com.norlenex.nubo.feature.nocameralinked;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.wizard.ZoneRouter;
import app.walkthrough.WalkthroughPrefs;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;
import com.norlenex.nubo.feature.login.LoginActivity;
import com.norlenex.nubo.feature.walkthrough.WalkthroughActivity;

public class NoCameraLinkedActivity extends BaseTrackedActivity {
    public Button addCameraButton;

    private void navigateToLogin() {
        Intent loginIntent = new Intent(NoCameraLinkedActivity.this, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; combined, the current task is
        // cleared so login becomes its root and back from login cannot return here.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NoCameraLinkedActivity.class);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_no_camera_linked);
        // Assigned before bindTexts and setupButtons, because both dereference addCameraButton.
        this.addCameraButton = findViewById(R.id.activity_no_camera_linked_button);
        bindTexts();
        setupButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so returning to this screen starts the
        // walkthrough again whenever the check still holds.
        if (WalkthroughPrefs.hasPendingWalkthrough()) {
            startActivity(WalkthroughActivity.createIntent(this));
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is not finished here; it leaves only when ensureSession runs the callback,
        // which opens login in a fresh task.
        M2Application.getSessionManager().ensureSession(() -> navigateToLogin());
    }

    public final void onBackToLoginClick(View v) {
        onBackPressed();
    }

    public final void onBackArrowClick(View v) {
        onBackPressed();
    }

    public final void onAddCameraClick(View v) {
        showNoCamerasDialog();
    }

    public final void showNoCamerasDialog() {
        ZoneRouter.INSTANCE.noCamerasInAccount(this, M2Application.getZoneRepository());
    }

    public final void setupButtons() {
        if (M2Application.getAlertRepository().getConfiguration().canAddCamera()) {
            addCameraButton.setOnClickListener(this::onAddCameraClick);
        } else {
            // Without the right to add cameras, the button stays visible but disabled and gets no
            // click listener.
            this.addCameraButton.setEnabled(false);
        }
        findViewById(R.id.activity_no_camera_back_arrow).setOnClickListener(this::onBackArrowClick);
        findViewById(R.id.back_to_login_click_area).setOnClickListener(this::onBackToLoginClick);
    }


    public final void bindTexts() {
        TextView title = findViewById(R.id.activity_no_camera_linked_title_view);
        title.setText(R.string.NoCameraLinked);

        TextView message = findViewById(R.id.activity_no_camera_linked_text_view);
        message.setText(R.string.PleaseAddACameraToContinue);

        // A Button is a TextView, so its label is set through the same call as the other texts.
        TextView addCameraButtonText = addCameraButton;
        addCameraButtonText.setText(R.string.AddACloudCam);
    }


}
