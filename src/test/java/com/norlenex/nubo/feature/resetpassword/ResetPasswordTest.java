/*
 * Opens the reset password screen with the server's e-mail in the "EMAIL ADDRESS" extra and
 * presses its purple button. It then waits up to 40 × 250 ms for the server to record a reset. The
 * server's list must hold exactly that one e-mail, so a duplicate request would also fail.
 */
package com.norlenex.nubo.feature.resetpassword;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** Reset password sends the request for the e-mail given. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void sendsResetForGivenEmail() {
        StandInServer server = StandInApp.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("EMAIL ADDRESS", server.email());
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        activity.findViewById(R.id.layout_purple_button_view).performClick();
        // The loop stops as soon as one reset is recorded, so idling ends early on a quick answer.
        for (int i = 0; i < 40 && server.state().passwordResets().isEmpty(); i++) StandInApp.idle(250);
        assertEquals(singletonList(server.email()), server.state().passwordResets());
    }
}
