package app.jaldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.camerasettings.CameraSettingsActivity;
import com.norlenex.nubo.feature.setup.SetupActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * For the SIM camera, the carrier choice sends the APN the user enters to the SIM and follows
 * the connection check to the success step.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCarrierTest {

    @Test
    public void enteredApnReachesTheSimAndTheCameraComesOnline() {
        StandInServer server = StandInApp.start();
        // Camera 103's SIM waits for its APN to be confirmed: the camera is not on mobile data yet.
        JsonObject sim = new JsonObject();
        sim.addProperty("imsi", "204040000000103");
        sim.addProperty("iccid", "8931000000000000103");
        sim.addProperty("carrier", "TestMobile");
        sim.addProperty("apn", "internet.test");
        sim.addProperty("status", "Unconfirmed");
        JsonObject patch = new JsonObject();
        patch.add("sim", sim);
        server.state().patchCamera(103, patch);

        StandInApp.signIn(server);

        // CameraSettingsActivity.openSetup opens the carrier choice (9) for an unconfirmed SIM.
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class,
                SetupActivity.createIntentForCamera(ApplicationProvider.getApplicationContext(), 9, 103L)).setup().get();
        View step = activity.findViewById(R.id.select_carrier_container);
        Spinner apns = step.findViewById(R.id.select_carrier_apn_spinner);
        for (int i = 0; i < 40 && (apns.getAdapter() == null || apns.getAdapter().getCount() == 0); i++) {
            StandInApp.idle(250);
        }
        assertEquals("internet.test", String.valueOf(apns.getSelectedItem()));

        ((SwitchCompat) step.findViewById(R.id.select_carrier_manual_switch)).setChecked(true);
        ((TextInputLayout) step.findViewById(R.id.select_carrier_apn_input)).getEditText().setText("iot.test");
        step.findViewById(R.id.select_carrier_button).findViewById(R.id.layout_purple_button_view).performClick();

        // After the connection check the flow heads for the carrier success step (64; 60 is the error step).
        for (int i = 0; i < 80 && activity.currentScreen == SetupActivity.SCREEN_CARRIER_CHOICE_C; i++) StandInApp.idle(250);
        JsonObject after = server.state().sim(103);
        assertEquals("iot.test", after.get("apn").getAsString());
        assertEquals("Confirmed", after.get("status").getAsString());
        assertEquals(64, activity.currentScreen);

        // camera settings' mobile row shows the carrier the camera is now on
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(ApplicationProvider.getApplicationContext(), 103L, 12L)).setup().get();
        assertTrue(StandInApp.await(() -> "TestMobile".contentEquals(settings.binding.rowMobile.contentView.getText())));
    }
}
