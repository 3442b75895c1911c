/*
 * Changes the password through the hub's change password row. First a too-short password is
 * refused on the form, then a wrong current password is refused by the server check, and finally
 * the right current password saves the new one. The test fills the new password twice, moves to
 * the current password step, and reads the error text on each failed attempt. On success it waits
 * for the welcome screen to start, checks the password stored on the StandInServer, and logs in
 * with the new password.
 */
package com.norlenex.nubo.feature.accountsettings.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsActivity;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsFlow;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.password.PasswordFragment;
import stubs.server.StandInServer;

/** Change password from the account settings hub; the current one is asked for and checked. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Long enough to pass the form's length check, unlike the five-letter "short" used first.
     */
    private static final String NEW_PASSWORD = "Changed-Pass-2";

    @Test
    public void shortOrWrongIsRefusedAndTheNextLoginTakesTheNewPassword() {
        StandInServer server = StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        // Kept to confirm it is still in place after the wrong attempt and to be entered at the
        // end.
        String oldPassword = server.password();
        AccountSettingsActivity hub = AccountSettingsFlow.openHub(server);
        // The row is enabled only once the hub has loaded; tapping earlier would start nothing.
        StandInApp.await(() -> hub.binding.rowChangePassword.isEnabled());
        ChangePasswordActivity screen = AccountSettingsFlow.open(hub, hub.binding.rowChangePassword,
                ChangePasswordActivity.class);

        // The form is found by its tag; the same instance is used for both attempts.
        NewPasswordFragment form = (NewPasswordFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(NewPasswordFragment.TAG);
        // too short: the form refuses it and nothing moves on
        form.binding.rowNewPassword.editField.setText("short");
        // The confirmation matches, so the error shown below comes from the length rule and not
        // from a mismatch.
        form.binding.rowConfirmPassword.editField.setText("short");
        form.binding.btnContinue.performClick();
        // The error is shown on the new password row and matches the PasswordError string.
        assertEquals(View.VISIBLE, form.binding.rowNewPassword.textError.getVisibility());
        assertEquals(screen.getString(R.string.PasswordError), form.binding.rowNewPassword.textError.getText().toString());
        assertTrue(screen.getCurrentFragment() instanceof NewPasswordFragment);

        // The same form is reused after the refusal, with both fields overwritten.
        form.binding.rowNewPassword.editField.setText(NEW_PASSWORD);
        form.binding.rowConfirmPassword.editField.setText(NEW_PASSWORD);
        form.binding.btnContinue.performClick();
        // Lets the move to the current password step run before the fragment is checked.
        StandInApp.idle(200);
        // no fingerprint on this device: the current password is asked for
        assertTrue(screen.getCurrentFragment() instanceof PasswordFragment);
        PasswordFragment current = (PasswordFragment) screen.getCurrentFragment();

        // A wrong current password must leave the server password unchanged.
        current.binding.editCurrentPassword.setText("Wrong-Pass-9");
        current.binding.btnContinue.button.performClick();
        String wrong = screen.getString(R.string.WrongPasswordError);
        // The error arrives after a server round trip, so the test waits for the text.
        StandInApp.await(() -> wrong.equals(current.binding.textCurrentPasswordError.getText().toString()));
        assertEquals(wrong, current.binding.textCurrentPasswordError.getText().toString());
        assertEquals(oldPassword, server.state().password());

        // Clears earlier start requests so only the activity started by the right password is
        // caught.
        shadowOf(app).clearNextStartedActivities();
        current.binding.editCurrentPassword.setText(oldPassword);
        current.binding.btnContinue.button.performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // Holds the first started intent, because getNextStartedActivity removes each one it
        // returns.
        StandInApp.await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WelcomeActivity.class.getName(), next.get().getComponent().getClassName());
        assertEquals(NEW_PASSWORD, server.state().password());

        // Ends by logging in with the account e-mail and the new password.
        StandInApp.login(server.email(), NEW_PASSWORD);
    }
}
