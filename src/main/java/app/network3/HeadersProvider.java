/*
 * Builds HTTP header maps and caches them in static fields, one map for each AuthorizationType.
 * The default map holds the content type, accept type and User-Agent. The device, registration and
 * user maps each start as a copy of it and add an Authorization value. Each getter builds its map
 * on first use, and the refresh methods overwrite the bearer token in the cached map. Callers
 * receive the cached map itself, so a change made through it is seen by every later caller.
 */
package app.network3;

import android.os.Build;

import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.logging.LogUtil;
import app.util3.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class HeadersProvider {

    //region Fields

    public static final String TAG = "HeadersProvider";

    public static final String ACCEPT = "Accept";

    public static final String AUTHORIZATION = "Authorization";

    public static final String BEARER = "Bearer";

    public static final String CONTENT_TYPE = "Content-Type";

    public static final String JSON_CONTENT_TYPE = "application/json";

    public static final String ANY_ACCEPT = "*/*";

    public static final String USER_AGENT = "User-Agent";

    public static final String USER_AGENT_FORMAT = "%s/%s (%s; %s)";

    public static Map<String, String> defaultHeaders;

    public static Map<String, String> deviceHeaders;

    public static Map<String, String> registrationHeaders;

    public static Map<String, String> userHeaders;

    //endregion

    //region Public methods

    public static String getAuthorization(AuthorizationType authType) {
        // Returns null when the chosen map has no Authorization entry, as for None, or for User
        // and Registration when their token was null or empty.
        return getHeaders(authType).get(HeadersProvider.AUTHORIZATION);
    }

    public static Map<String, String> getDeviceHeaders() {
        if (deviceHeaders == null) {
            initDeviceHeaders();
        }
        LogUtil.logWarning(TAG, "getDeviceAuthHeaders: " + deviceHeaders.keySet());
        return deviceHeaders;
    }

    public static Map<String, String> getHeaders(AuthorizationType authType) {
        // Only None reaches the default case, and a null authType throws a NullPointerException
        // from the switch.
        switch (authType) {
            case Registration:
                return getRegistrationHeaders();
            case Device:
                return getDeviceHeaders();
            case User:
                return getUserHeaders();
            default:
                return getDefaultHeaders();
        }
    }

    public static Map<String, String> getRegistrationHeaders() {
        if (registrationHeaders == null) {
            initRegistrationHeaders();
        }
        LogUtil.logWarning(TAG, "getRegistrationHeaders: " + registrationHeaders.keySet());
        return registrationHeaders;
    }

    public static Map<String, String> getDefaultHeaders() {
        if (defaultHeaders == null) {
            initDefaultHeaders();
        }
        return defaultHeaders;
    }

    public static Map<String, String> getUserHeaders() {
        if (userHeaders == null) {
            initUserHeaders();
        }
        return userHeaders;
    }

    public static void initDeviceHeaders() {
        // The copy keeps the Authorization entry out of defaultHeaders.
        deviceHeaders = new HashMap<>(getDefaultHeaders());
        String clientId = M2Application.getContext().getString(R.string.client_id);
        String clientSecret = M2Application.getContext().getString(R.string.client_secret);
        // For example, client id "abc", device id "d1" and secret "s" give "abc-d1:s".
        // NetworkUtils.getBasicAuthorization then turns this into the header value, which is
        // trimmed before it is stored.
        String idSecret = String.format("%s-%s:%s", clientId, DeviceUtils.getOrCreateDeviceId(), clientSecret);
        String basicAuth = NetworkUtils.getBasicAuthorization(idSecret);
        deviceHeaders.put(AUTHORIZATION, basicAuth.trim());
    }

    public static void initRegistrationHeaders() {
        registrationHeaders = new HashMap<>(getDefaultHeaders());
        // Registration reads the saved access token, while user headers read getAccessToken, so
        // the two maps can hold different tokens.
        String token = M2Application.getSessionManager().getSavedAccessToken();
        putAuthorization(token, registrationHeaders);
    }

    public static void initDefaultHeaders() {
        defaultHeaders = new HashMap<>();
        defaultHeaders.put(CONTENT_TYPE, JSON_CONTENT_TYPE);
        defaultHeaders.put(ACCEPT, ANY_ACCEPT);
        String appName = M2Application.getContext().getString(R.string.app_name);
        String appVersion = "26.1.0";
        String deviceData = Build.MANUFACTURER + " " + Build.MODEL;
        String os = Build.VERSION.RELEASE;
        // For example, app name "App", manufacturer "M", model "X" and release "13" give
        // "App/26.1.0 (M X; 13)".
        defaultHeaders.put(USER_AGENT, String.format(USER_AGENT_FORMAT, appName, appVersion, deviceData, os));
    }

    public static void initUserHeaders() {
        userHeaders = new HashMap<>(getDefaultHeaders());
        putAuthorization(M2Application.getSessionManager().getAccessToken(), userHeaders);
    }

    public static void refreshRegistrationHeaders() {
        // On first use the map is built with the same saved token and then written again below. A
        // null or empty token leaves any earlier Authorization in place.
        if (registrationHeaders == null) {
            initRegistrationHeaders();
        }

        String token = M2Application.getSessionManager().getSavedAccessToken();
        putAuthorization(token, registrationHeaders);
    }

    public static void refreshUserHeaders(String token) {
        if (userHeaders == null) {
            initUserHeaders();
        }
        // A null or empty token leaves the previous Authorization unchanged and doesn't remove it.
        putAuthorization(token, userHeaders);
    }

    public static void putAuthorization(String auth, Map<String, String> headers) {
        if (auth != null && !auth.isEmpty()) {
            // For example, "abc" is stored as "Bearer abc".
            headers.put(AUTHORIZATION, String.format("%s %s", BEARER, auth));
        }
    }

    //endregion

}
