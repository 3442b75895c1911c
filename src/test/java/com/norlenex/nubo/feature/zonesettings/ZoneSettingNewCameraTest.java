package com.norlenex.nubo.feature.zonesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.setup.cloud_camera.WizardCameraActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StandInServer;

/** "Add new" checks the free camera slots, then opens the add-camera wizard or the no-slots notice. */
@RunWith(RobolectricTestRunner.class)
public class ZoneSettingNewCameraTest {

    private static StandInServer signIn() {
        StandInServer server = StandInApp.signIn();
        return server;
    }

    /** Opens the screen as SettingsFragment does for zone 11 "Home", taps "add new" and returns the screen it starts. */
    private static Intent addNew() {
        ZoneSettingNewCameraActivity activity = Robolectric.buildActivity(ZoneSettingNewCameraActivity.class,
                ZoneSettingNewCameraActivity.getIntent(ApplicationProvider.getApplicationContext(), 11L, "Home"))
                .setup().get();
        activity.findViewById(R.id.btn_add_new).findViewById(R.id.layout_purple_button_view).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent next = null;
        for (int i = 0; i < 60 && (next = shadow.getNextStartedActivity()) == null; i++) StandInApp.idle(250);
        assertNotNull(next);
        return next;
    }

    @Test
    public void freeSlotOpensTheAddCameraWizard() {
        signIn();
        Intent next = addNew();
        assertEquals(WizardCameraActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noFreeSlotOpensTheNoSlotsNotice() {
        StandInServer server = signIn();
        server.state().setCameraSlots(4); // the account's four cameras fill every slot
        Intent next = addNew();
        assertEquals(NoCameraSlotsAvailableActivity.class.getName(), next.getComponent().getClassName());
    }
}
