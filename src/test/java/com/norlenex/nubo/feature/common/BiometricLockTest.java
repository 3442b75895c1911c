/*
 * Checks that, with the fingerprint lock preference set, the splash screen holds its routing
 * behind a biometric prompt, and checks what each outcome of that prompt leads to. The @Before
 * method logs in, stores the lock flag, builds SplashActivity and waits for a prompt. It also
 * asserts that no screen has started yet. Each test then drives the current prompt through
 * ShadowBiometricPrompt and reads either the next started screen or the feature toggle's unlocked
 * state. The two fields carry the application and the splash activity from setup into the tests.
 */
package com.norlenex.nubo.feature.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.SystemClock;

import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.splash.SplashActivity;
import com.norlenex.nubo.feature.walkthrough.WalkthroughActivity;
import com.norlenex.nubo.feature.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

import app.fingerprint.FingerprintAuthManager;
import stubs.server.StandInServer;

/** With the fingerprint lock on, the start asks for the biometric before it routes. */
@RunWith(RobolectricTestRunner.class)
public class BiometricLockTest {

    private Application app;
    private SplashActivity splash;

    @Before
    public void startLocked() {
        StandInServer server = StandInApp.start();
        app = RuntimeEnvironment.getApplication();
        // Logs in with the server's own email and password before the lock flag is stored.
        StandInApp.login(server.email(), server.password());
        // The lock as the account settings switch stores it.
        M2Application.getAppPreferences().edit().putBoolean(FingerprintAuthManager.ENABLED_KEY, true).apply();

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 60 × 250 ms for a prompt. The next assert fails if none appeared, and the
        // one after it requires that nothing was started while the prompt waits.
        for (int i = 0; i < 60 && ShadowBiometricPrompt.getCurrentPrompt() == null; i++) StandInApp.idle(250);
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fingerprintUnlocksAndRoutes() {
        // A successful biometric lets the splash route on. WalkthroughActivity is the next screen
        // expected for this account, and the toggle must now report unlocked.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(WalkthroughActivity.class.getName(), StandInApp.nextScreen(app));
        assertTrue(M2Application.getAppComponents().getFeatureToggle().isUnlocked());
    }

    @Test
    public void deadlineStoredBeforeAPhoneRestartDoesNotUnlock() {
        // An unlock stores elapsedRealtime + 4 min; after a restart that clock starts again near 0.
        M2Application.getAppPreferences().edit().putLong(FingerprintAuthManager.UNLOCKED_TILL_KEY,
                SystemClock.elapsedRealtime() + 6 * 60 * 60 * 1000L).commit();
        // The stored deadline is 6 hours past the current elapsedRealtime, far beyond the 4
        // minutes an unlock sets. isUnlocked must not accept it as a valid unlock.
        assertFalse(M2Application.getAppComponents().getFeatureToggle().isUnlocked());
    }

    /** The system cancelling the prompt, as when the app leaves the screen, counts as a cancel: the device credential is offered. */
    @Test
    public void systemCancelOffersTheDeviceCredential() {
        // The keyguard is marked secure before the prompt fails, so a device credential is
        // available to offer.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "canceled");
        StandInApp.idle(100);
        // The credential screen is started for result by the splash activity, so it is read from
        // the splash shadow rather than the application's.
        assertNotNull(shadowOf(splash).getNextStartedActivityForResult());
    }

    @Test
    public void refusedDeviceCredentialReturnsToWelcome() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancel");
        StandInApp.idle(100);
        ShadowActivity.IntentForResult prompt = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull(prompt);
        // Returning RESULT_CANCELED for that same intent plays the user refusing the credential.
        // The splash must then route to WelcomeActivity and stay locked.
        shadowOf(splash).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertEquals(WelcomeActivity.class.getName(), StandInApp.nextScreen(app));
        assertFalse(M2Application.getAppComponents().getFeatureToggle().isUnlocked());
    }
}
