/*
 * Opens the advanced info screen for camera 102 and waits until the IP, type, brand and username
 * rows are filled from the server. It then checks the shown brand, type and MAC address. Taps on
 * the IP row are counted: after seven the password row is still hidden, and the eighth shows both
 * the username and password rows, with the camera's password.
 */
package com.norlenex.nubo.feature.camerasettings.advanced;

import com.norlenex.nubo.StandInApp;

import static com.norlenex.nubo.StandInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Advanced camera info shows the device info and reveals the credentials on the eighth tap on the IP row. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedCameraInfoTest {

    @Test
    public void showsDeviceInfoAndRevealsCredentialsOnEighthTap() {
        // Signs in so the screen can load camera 102 from the server.
        StandInApp.signIn();
        // CameraSettingsActivity.openAdvancedCameraInfo builds this Intent.
        AdvancedCameraInfoActivity activity = Robolectric.buildActivity(AdvancedCameraInfoActivity.class,
                AdvancedCameraInfoActivity.createIntent(ApplicationProvider.getApplicationContext(), 102L)).setup().get();

        // The username row is filled while still hidden, so waiting on its text only shows that
        // the data has loaded.
        assertTrue(await(() -> "127.0.0.1".contentEquals(activity.binding.rowIp.contentView.getText())
                && !"".contentEquals(activity.binding.rowType.contentView.getText())
                && !"".contentEquals(activity.binding.rowBrand.contentView.getText())
                && "admin".contentEquals(activity.binding.rowUsername.contentView.getText())));
        assertEquals("Generic", String.valueOf(activity.binding.rowBrand.contentView.getText()));
        assertEquals("CloudCam C1", String.valueOf(activity.binding.rowType.contentView.getText()));
        assertEquals("02:00:00:00:01:02", String.valueOf(activity.binding.rowMac.contentView.getText()));

        // The credential rows stay hidden until the eighth tap.
        assertEquals(View.GONE, activity.binding.rowUsername.getVisibility());
        // Seven taps stay below the reveal count.
        for (int tap = 1; tap <= 7; tap++) activity.binding.rowIp.performClick();
        assertEquals(View.GONE, activity.binding.rowPassword.getVisibility());
        // The eighth tap shows both credential rows at once.
        activity.binding.rowIp.performClick();
        assertEquals(View.VISIBLE, activity.binding.rowUsername.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.rowPassword.getVisibility());
        // The password text was already loaded and is only made visible.
        assertEquals("camera-secret", String.valueOf(activity.binding.rowPassword.contentView.getText()));
    }
}
