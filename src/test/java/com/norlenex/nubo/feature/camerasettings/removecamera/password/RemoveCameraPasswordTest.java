/*
 * Drives camera removal from end to end against the server returned by sign-in. The camera
 * settings screen's remove button shows a confirm dialog, and that dialog's confirm button starts
 * RemoveCameraPasswordActivity, which the test then builds from the captured Intent. A wrong
 * password must put an error on the password field and leave camera 102 in the server state. The
 * server's own password must then remove it, and the resetting dialog that follows must finish the
 * screen and clear the camera cache. Each step relies on the one before having completed, which
 * the await checks wait for.
 */
package com.norlenex.nubo.feature.camerasettings.removecamera.password;

import com.norlenex.nubo.StandInApp;

import static com.norlenex.nubo.StandInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.camerasettings.CameraSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import camera.dialog.ResettingCameraDialog;
import stubs.server.StandInServer;

/** Remove camera asks for the password, refuses a wrong one, then removes the camera from the account. */
@RunWith(RobolectricTestRunner.class)
public class RemoveCameraPasswordTest {

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneRemovesTheCamera() {
        // The returned server is the one whose state and password the later steps read. Camera 102
        // is the camera checked on the server and in the cache.
        StandInServer server = StandInApp.signIn();
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L, 11L)).setup().get();
        hub.binding.removeCameraButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.confirm_button).performClick();
        // The started screen is read from the application's shadow and identified only by class
        // name. Robolectric does not launch it, so it is built by hand from the same Intent.
        Intent intent = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(RemoveCameraPasswordActivity.class.getName(), intent.getComponent().getClassName());

        RemoveCameraPasswordActivity activity = Robolectric.buildActivity(RemoveCameraPasswordActivity.class, intent).setup().get();
        activity.binding.passwordEditText.setText("Wrong-Pass-9");
        // The error is set asynchronously, so the field is awaited before its text is compared.
        activity.binding.continueButton.triggerClick();
        assertTrue(await(() -> activity.binding.passwordTextInputLayout.getError() != null));
        assertEquals("Current password is wrong.", String.valueOf(activity.binding.passwordTextInputLayout.getError()));
        // The refused attempt must not reach the server: camera 102 is still on the account.
        assertTrue(server.state().cameraIds().contains(102L));

        // The retry happens in the same activity. The right password is taken from the server, so
        // the test does not depend on a fixed value.
        activity.binding.passwordEditText.setText(server.password());
        activity.binding.continueButton.triggerClick();
        assertTrue(await(() -> !server.state().cameraIds().contains(102L)));

        // The resetting notice follows; confirming it drops the camera from the app and closes the screen.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof ResettingCameraDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The cache check follows the activity finishing, so the camera has been dropped from the
        // app by then.
        assertTrue(await(activity::isFinishing));
        assertFalse(M2Application.getCameraCache().containsCamera(102L));
    }
}
