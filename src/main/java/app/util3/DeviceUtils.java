/*
 * Device identity and push-token helpers. getOrCreateDeviceId keeps a random UUID in global
 * preferences, so the id is the same across calls until the app data is cleared. The FCM token is
 * offered two ways: as a Single fed by the asynchronous Firebase task through emitTokenResult, and
 * as a blocking call that returns an empty string on the main thread or on failure. getMapsApiKey2
 * reads the Maps key from the app manifest metadata.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norlenex.nubo.application.M2Application;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.concurrent.ExecutionException;

import app.logging.LogUtil;

public final class DeviceUtils {

    public static final String TAG = "DeviceUtils";
    public static final String DEVICE_UUID_KEY = "DEVICE_UUID";
    public static final String MAPS_API_KEY_META = "com.google.android.geo.API_KEY";

    public static String getOrCreateDeviceId() {
        final SharedPreferences publicPrefs = M2Application.getGlobalPreferences();
        // A missing key and an empty stored value are treated the same way, so either one triggers
        // generation of a new id.
        String UUID = publicPrefs.getString(DEVICE_UUID_KEY, "");
        if (TextUtils.isEmpty(UUID)) {
            UUID = java.util.UUID.randomUUID().toString();
            // apply writes to storage in the background; later calls in the same process already
            // see the value through the in-memory preferences.
            publicPrefs.edit().putString(DEVICE_UUID_KEY, UUID).apply();
        }
        return UUID;
    }

    public static String getMapsApiKey2(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();

            ApplicationInfo appInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metadata = appInfo.metaData;

            return metadata.getString(MAPS_API_KEY_META);

        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.logError(TAG, "getMapsApiKey()::Failed", exception);
        }

        // This is reached only when the package lookup fails; the caller gets an empty string
        // instead of an exception.
        return "";
    }

    public static Single<String> fetchFcmTokenSingle() {
        // The Firebase listener may fire after the subscriber has left, which is why
        // emitTokenResult checks for disposal before emitting.
        return Single.create(emitter -> FirebaseMessaging.getInstance().getToken().addOnCompleteListener(result -> emitTokenResult(emitter, result)));
    }

    public static void emitTokenResult(SingleEmitter<String> emitter, Task<String> result) {
        // Success needs both a successful task and a non-null token. Otherwise the task's
        // exception goes to onError.
        if (result.isSuccessful() && result.getResult() != null) {
            final String token = result.getResult();
            if (!emitter.isDisposed()) {
                emitter.onSuccess(token);
            }
        } else {
            if (!emitter.isDisposed()) {
                emitter.onError(result.getException());
            }
        }
    }

    public static void resetFirebaseToken() {
        // deleteToken is asynchronous; the log line runs as soon as the request is issued, not
        // when it finishes.
        FirebaseMessaging.getInstance().deleteToken();
        LogUtil.logVerbose(TAG, "resetDeviceId()::Success");
    }
    public static String fetchFcmToken() {
        final String[] tokenHolder = new String[]{""};
        // Tasks.await throws on the main thread, so there the empty string is returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return tokenHolder[0];
        }
        try {
            storeTokenInArray(tokenHolder, Tasks.await(FirebaseMessaging.getInstance().getToken()));
        } catch (ExecutionException e) {
            LogUtil.logError(TAG, "fetchFcmToken()::Failed", e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers further up still see the interruption; the
            // token stays empty.
            Thread.currentThread().interrupt();
        }
        return tokenHolder[0];
    }

    public static void storeTokenInArray(String[] tokenHolder, String token) {
        tokenHolder[0] = token;
    }
}
