/*
 * A Robolectric test opens the account settings hub as a signed-in user and checks its rows. It
 * first fakes a device with fingerprint hardware, one enrolled fingerprint and a secure lock
 * screen. It then signs in through AccountSettingsFlow, waits for the rows that the server fills,
 * and clicks two switches to check that each one writes its own stored setting.
 */
package com.norlenex.nubo.feature.accountsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.server.StandInServer;

/** The account settings hub, opened from the zones dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void hubShowsAccountAndTogglesChangeWhatTheyName() {
        StandInServer server = StandInApp.start();
        Context context = RuntimeEnvironment.getApplication();
        // a device with an enrolled fingerprint and a screen lock, so the fingerprint row is offered
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        AccountSettingsActivity hub = AccountSettingsFlow.openHub(server);
        // Waits until the helpdesk row is enabled and the e-mail row shows the account, since both
        // fill in after server responses; await returns false instead of failing, so the asserts
        // below report what was missing.
        StandInApp.await(() -> hub.binding.rowHelpdesk.isEnabled()
                && server.email().equals(String.valueOf(hub.binding.rowChangeEmail.contentView.getText())));
        assertEquals(server.email(), hub.binding.rowChangeEmail.contentView.getText().toString());
        // the helpdesk state comes from the server (seed: no access)
        assertTrue(hub.binding.rowHelpdesk.isEnabled());
        assertFalse(hub.binding.rowHelpdesk.switchView.isChecked());
        assertTrue(hub.binding.rowChangePassword.isEnabled());

        assertTrue(hub.binding.rowPushNotifications.switchView.isChecked());
        // Push starts checked, so one click turns it off, and the connection store must show that
        // at once.
        hub.binding.rowPushNotifications.switchView.performClick();
        assertFalse(M2Application.getAppComponents().getConnectionStore().isPushEnabled());

        assertEquals(View.VISIBLE, hub.binding.rowFingerprintAuth.getVisibility());
        assertFalse(hub.binding.rowFingerprintAuth.switchView.isChecked());
        hub.binding.rowFingerprintAuth.switchView.performClick();
        // Fingerprint starts unchecked, so the click turns it on and the feature toggle must
        // report enabled.
        assertTrue(M2Application.getAppComponents().getFeatureToggle().isEnabled());
    }
}
