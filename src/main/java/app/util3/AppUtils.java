/*
 * Static helpers used across screens: dp-to-pixel conversion, blocking scroll touches, hiding the
 * soft keyboard, package and Play services checks, and launching another app or a URL. They also
 * recognize HTTP 403 errors and send analytics events. The class holds no state besides its log
 * tag. The error check and the logging methods reach app-wide objects through static getters on
 * M2Application, and the home-screen events also leave a Crashlytics log line.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.norlenex.nubo.application.M2Application;

import java.net.HttpURLConnection;

import retrofit2.HttpException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.logging.LogUtil;

public class AppUtils {

    /**
     * Log tag used when opening a URL fails.
     */
    public static final String TAG = "Utils";

    /* ----------------------- DIMEN ----------------------- */

    public static float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        // applyDimension scales by the display density, so 16 dp on a screen with density 2.0
        // gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /* ----------------------- TOUCH ----------------------- */

    public static void setScrollEnabled(final boolean enabled, ScrollView view) {
        // The lambda captures enabled at call time, so changing the scroll state means calling
        // this again; it replaces any touch listener already set on the view.
        view.setOnTouchListener((v, event) -> touchBlocker(enabled, v, event));
    }

    /**
     * Returning true consumes the event, so touches never reach the ScrollView while scrolling is
     * disabled; v and event are not read.
     */
    public static boolean touchBlocker(boolean enabled, View v, MotionEvent event) {
        return !enabled;
    }

    /* ----------------------- KEYBOARD ----------------------- */

    public static void hideKeyboard(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        View currentFocus = ((Activity) context).getCurrentFocus();

        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            inputMethodManager
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /* ----------------------- ANDROID ----------------------- */

    public static boolean isPackageInstalled(final PackageManager pm, final String packageName) {
        try {
            // Flags 0 asks for basic info only; a missing package throws NameNotFoundException,
            // which becomes false.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /* ----------------------- ERRORS ----------------------- */

    public static boolean isForbiddenError(Throwable throwable) {
        // All three must hold: a 403 HttpException while logged out gives false, and any other
        // Throwable gives false before the cast is reached.
        return M2Application.getSessionManager().isLoggedIn()
                && throwable instanceof HttpException
                && ((HttpException) throwable).code() == HttpURLConnection.HTTP_FORBIDDEN;
    }


    /* ----------------------- GOOGLE SERVICES ----------------------- */

    public static boolean isPlayServicesAvailable(Context context) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Any other result, such as a missing or outdated Play services install, counts as
        // unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    public static void launchApp(final Context context, final String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null intent, returned when the package is not installed or has no launch activity,
        // makes this do nothing.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void logDoorbellWizardResult(final boolean success, final String error) {
        Bundle param = new Bundle();
        param.putBoolean("doorbell_wizard_success", success);
        param.putString("doorbell_wizard_error", error);

        M2Application.getFirebaseAnalytics().logEvent("doorbell_wizard", param);
    }

    public static void logHomeScreenFragment(final String fragmentName, final long initTime) {
        Bundle param = new Bundle();
        param.putString("fragment_name", fragmentName);
        param.putLong("init_time", initTime);

        M2Application.getFirebaseAnalytics().logEvent("home_screen_fragment", param);
        // Crashlytics gets only the event name as a log line, not the fragment name or time.
        FirebaseCrashlytics.getInstance().log("home_screen_fragment");
    }

    public static void logHomeScreenFragmentResume(final String fragmentName, final long initTime) {
        Bundle param = new Bundle();
        param.putString("fragment_name", fragmentName);
        param.putLong("init_time", initTime);

        M2Application.getFirebaseAnalytics().logEvent("home_screen_fragment_resume", param);
        FirebaseCrashlytics.getInstance().log("home_screen_fragment_resume");
    }

    public static void logStreamInit(final boolean withLive, final long initTime) {
        Bundle param = new Bundle();
        // withLive true is logged as live, false as recording.
        param.putString("stream_type", withLive ? "live" : "recording");
        param.putLong("stream_init_time", initTime);

        M2Application.getFirebaseAnalytics().logEvent("init_stream", param);
    }


    /* --------------------- ACTIONS --------------------- */
    public static void openUrl2(Context context, String url) {
        try {
            // A null context or a null or empty URL is ignored silently.
            if (context != null && !TextUtils.isEmpty(url)) {
                Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets this start from a non-Activity context, such as an application
                // context.
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openIntent);
            }
        } catch (ActivityNotFoundException e) {
            // Only a missing handler for the URL is caught and logged; other exceptions propagate.
            LogUtil.logDebug(TAG, "openUrl()::Failed: " + e.getMessage());
        }
    }

}
