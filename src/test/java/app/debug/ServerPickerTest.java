package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.Context;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config2.ServerConfigStore;
import app.config2.ServerEnvironments;
import stubs.server.StandInServer;

/** The hidden server picker on the welcome screen saves a new server, and the app then signs in there. */
@RunWith(RobolectricTestRunner.class)
public class ServerPickerTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pickedServerIsSavedAndUsedForSignIn() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View debugButton = welcome.findViewById(R.id.activity_welcome_debug_menu_button);
        for (int i = 0; i < WelcomeActivity.DEBUG_MENU_TAP_COUNT; i++) debugButton.performClick();
        debugButton.performLongClick();

        // The dialog is looked up right after the click sequence, so this cast fails if that
        // sequence opened no DebugDialog.
        DebugDialog dialog = (DebugDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ServerEnvironments.PRODUCTION_SERVER_ADDRESS, dialog.binding.editIp.getText().toString());
        dialog.binding.editIp.setText(server.host());
        dialog.binding.editPort.setText(String.valueOf(server.port()));
        dialog.binding.switchHttps.setChecked(false);
        dialog.binding.btnOk.performClick();
        assertFalse(dialog.isShowing());

        // Each read passes a default the expected value can't equal: null for the strings and true
        // for the flag. A key that was never written therefore fails the assertion instead of
        // passing as absent.
        SharedPreferences saved = welcome.getSharedPreferences(ServerConfigStore.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals(server.host(), saved.getString(ServerConfigStore.KEY_SERVER_ADDRESS, null));
        assertEquals(String.valueOf(server.port()), saved.getString(ServerConfigStore.KEY_SERVER_PORT, null));
        assertFalse(saved.getBoolean(ServerConfigStore.KEY_HTTPS_ENABLED, true));

        StandInApp.login(server.email(), server.password());
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST /oauth/token")));
    }
}
