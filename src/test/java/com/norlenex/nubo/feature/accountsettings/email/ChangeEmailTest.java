/*
 * Changes the account e-mail through the hub's change e-mail row and a password confirmation step,
 * then signs in with the new address. The test reads the current e-mail and password from the
 * StandInServer, fills the new address, submits the password, and waits until the app starts the
 * welcome screen. Started activities are cleared first, so only the one launched by this submit is
 * seen. A fresh dashboard then opens the hub again, and the change e-mail row has to show the new
 * address.
 */
package com.norlenex.nubo.feature.accountsettings.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsActivity;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsFlow;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.password.PasswordFragment;
import stubs.server.StandInServer;

/** Change e-mail from the account settings hub; the hub then shows the new address. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailTest {

    private static final String NEW_EMAIL = "moved@standin.test";

    @Test
    public void newEmailIsSavedAndShownOnTheHub() {
        StandInServer server = StandInApp.start();
        // The application is needed so shadowOf can read the activities it starts.
        Application app = RuntimeEnvironment.getApplication();
        String password = server.password();
        String oldEmail = server.email();
        AccountSettingsActivity hub = AccountSettingsFlow.openHub(server);
        // The row gets its click listener only after the hub has loaded, so it is tapped only
        // after that.
        StandInApp.await(() -> hub.binding.rowChangeEmail.hasOnClickListeners());
        ChangeEmailActivity screen = AccountSettingsFlow.open(hub, hub.binding.rowChangeEmail, ChangeEmailActivity.class);

        // The new e-mail form is found by its tag and starts filled with the current address.
        NewEmailFragment form = (NewEmailFragment) screen.getSupportFragmentManager().findFragmentByTag(NewEmailFragment.TAG);
        // the form starts from the address the hub showed
        assertEquals(oldEmail, form.binding.rowNewEmail.editField.getText().toString());
        form.binding.rowNewEmail.editField.setText(NEW_EMAIL);
        form.binding.btnContinue.performClick();
        // Lets the move to the password step run before the current fragment is checked.
        StandInApp.idle(200);
        assertTrue(screen.getCurrentFragment() instanceof PasswordFragment);
        PasswordFragment current = (PasswordFragment) screen.getCurrentFragment();

        // Drops earlier start requests, so the next started activity is the one that follows the
        // password submit.
        shadowOf(app).clearNextStartedActivities();
        current.binding.editCurrentPassword.setText(password);
        current.binding.btnContinue.button.performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // one found and later polls do not lose it.
        StandInApp.await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WelcomeActivity.class.getName(), next.get().getComponent().getClassName());
        // The server has taken the new address by the time the app sends the user to the welcome
        // screen.
        assertEquals(NEW_EMAIL, server.state().email());

        // signed in again with the new address, the hub shows it
        StandInApp.signIn(server, NEW_EMAIL, password);
        // A freshly set up dashboard opens the hub again under the new sign-in.
        ZonesDashboardActivity dashboard = Robolectric.buildActivity(ZonesDashboardActivity.class).setup().get();
        AccountSettingsActivity again = AccountSettingsFlow.open(dashboard, dashboard.binding.btnAccountSettings,
                AccountSettingsActivity.class);
        // String.valueOf turns an empty or null label into text that equals can compare, and the
        // test waits until the loaded address is shown.
        StandInApp.await(() -> NEW_EMAIL.equals(String.valueOf(again.binding.rowChangeEmail.contentView.getText())));
        assertEquals(NEW_EMAIL, again.binding.rowChangeEmail.contentView.getText().toString());
    }
}
