package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.camerasettings.CameraSettingsActivity;
import com.norlenex.nubo.feature.home.ZoneSignIn;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.zonesettings.ZoneSettingNewCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.settings.ui.SettingsFragment;
import stubs.server.StandInServer;

/** The zone settings tab lists the zone's cameras, renames the zone on the server, opens camera settings and add-camera. */
@RunWith(RobolectricTestRunner.class)
public class ZoneSettingsTabTest {

    @Test
    public void settingsTabRenamesZoneAndOpensAddCamera() {
        StandInServer server = ZoneSignIn.signIn();
        ActivityController<HomeActivity> home = ZoneSignIn.openZone("Home");
        HomeActivity activity = home.get();
        activity.tabLayout.getTabAt(HomeActivity.TAB_SETTINGS).select();
        StandInApp.idle(200);
        // The fragment is taken from the activity's tab array after the tab is selected and idled.
        SettingsFragment settings = (SettingsFragment) activity.tabFragments[HomeActivity.TAB_SETTINGS];
        RecyclerView cameras = settings.binding.recyclerView;
        // Expects three rows: Front Door, Garden and the add-camera row. A count below 3 means the
        // list hasn't finished loading.
        for (int i = 0; i < 40 && cameras.getAdapter().getItemCount() < 3; i++) StandInApp.idle(250);
        // the zone's two cameras, then the add-camera row
        assertEquals(3, cameras.getAdapter().getItemCount());
        assertEquals("Front Door", ((TextView) ZoneSignIn.rowAt(cameras, 0).findViewById(R.id.row_camera_name)).getText().toString());
        assertEquals("Garden", ((TextView) ZoneSignIn.rowAt(cameras, 1).findViewById(R.id.row_camera_name)).getText().toString());

        EditText zoneName = settings.binding.zoneNameView;
        // Waits for the loaded name "Home" before typing, so the edit starts from the loaded
        // state.
        for (int i = 0; i < 40 && !"Home".contentEquals(zoneName.getText()); i++) StandInApp.idle(250);
        zoneName.setText("Cottage");
        // IME_ACTION_DONE plays the keyboard's Done key. The loop then checks zone 11's name on
        // the server for up to 40 rounds.
        zoneName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        for (int i = 0; i < 40 && !"Cottage".equals(server.state().zoneName(11)); i++) StandInApp.idle(250);
        assertEquals("Cottage", server.state().zoneName(11));

        ZoneSignIn.rowAt(cameras, 1).performClick();
        Intent cameraSettings = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraSettingsActivity.class.getName(), cameraSettings.getComponent().getClassName());
        // Row 1 is Garden, so the intent must carry CAMERA_ID 102. The -1 default makes a missing
        // extra fail.
        assertEquals(102L, cameraSettings.getLongExtra("CAMERA_ID", -1));

        ZoneSignIn.rowAt(cameras, 2).performClick();
        // getNextStartedActivity removed the camera-settings start above, so this is the start
        // caused by the add-camera row.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ZoneSettingNewCameraActivity.class.getName(), next.getComponent().getClassName());
        home.pause().stop().destroy();
    }
}
