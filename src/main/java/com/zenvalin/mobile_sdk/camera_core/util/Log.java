package com.zenvalin.mobile_sdk.camera_core.util;

/**
 * Logger of the SDK; forwards to {@link android.util.Log}. Verbose HTTP logging is switched on
 * with {@code adb shell setprop log.tag.MobileSdk DEBUG}.
 */
public final class Log {

    private static final String SDK_TAG = "MobileSdk";

    private Log() {
    }

    public static boolean isLoggingEnabled() {
        return android.util.Log.isLoggable(SDK_TAG, android.util.Log.DEBUG);
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
