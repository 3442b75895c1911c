/*
 * Network state helpers. They read the current Wi-Fi SSID, tell whether the active network is
 * mobile or connected, and check whether the SSID matches the device's setup network pattern.
 * extractErrorMessage pulls the detail text out of a Retrofit HttpException's JSON error body,
 * returning an empty string whenever the body is missing or cannot be parsed.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norlenex.nubo.application.M2Application;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.HttpException;
import app.error2.ErrorResponse;
import app.logging.LogUtil;

public class NetworkUtils2 {

    public static final String TAG = "NetworkUtils";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) return "";
        String ssid = wifiInfo.getSSID();
        if (ssid == null)
            return "";
        // Android reports the SSID wrapped in double quotes, so "Home" in quotes comes back as
        // Home.
        return ssid.replace("\"", "");
    }

    public static boolean isMobileNetworkConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null)
            return false;
        // True only when an active network exists and its type is mobile; no active network gives
        // false.
        if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
            LogUtil.logWarning(TAG, "isMobileNetworkConnected: TRUE");
            return true;
        } else {
            LogUtil.logWarning(TAG, "isMobileNetworkConnected: FALSE");
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isDeviceInNuboWifi() {
        final String nuboSSID = NetworkUtils2.getWifiSsid(M2Application.getContext());
        // matches needs the whole SSID to fit: the prefix plus exactly six uppercase hex digits. A
        // lowercase hex digit or an extra suffix fails the check.
        return nuboSSID.matches("NUBO_([A-F0-9]{6})");
    }

    public static boolean isConnectedToNuboWifi(Context context) {
        final String nuboSSID = NetworkUtils2.getWifiSsid(context);
        return nuboSSID.matches("NUBO_([A-F0-9]{6})");
    }
    public static String extractErrorMessage(Throwable throwable) {
        if (!(throwable instanceof HttpException)) {
            // Callers must pass only HttpException; anything else fails fast instead of returning
            // an empty string.
            throw new IllegalArgumentException("The throwable is not HttpException");
        }

        HttpException httpException = (HttpException) throwable;
        ResponseBody body = httpException.response().errorBody();

        if (body == null) {
            return "";
        }

        try {
            // An OkHttp body can be read only once; this call consumes it.
            String bodyString = body.string();
            Gson g = new Gson();
            ErrorResponse errorResponse = g.fromJson(bodyString, ErrorResponse.class);
            // Gson returns null for an empty body, which becomes an empty string here.
            if (errorResponse == null) {
                return "";
            }

            return errorResponse.detail;
        } catch (IOException | JsonSyntaxException exception) {
            // unable to extract error message from response body
        }

        return "";
    }
}
