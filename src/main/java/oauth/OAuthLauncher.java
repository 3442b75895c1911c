/*
 * Builds and opens the OAuth authorization page in a Custom Tab and reads the result from the
 * redirect. startOAuthTab picks the auth server from the REST base URL and clears the stored
 * session token. It then appends the client id, response type, scope and redirect URI as query
 * parameters. The tab launches pinned to the package in CHROME_PACKAGE when that package offers
 * the custom tabs service. extractAuthCode later reads the authorization code from the redirect,
 * whose address getRedirectUri builds from REDIRECT_HOST.
 */
package oauth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.util3.DeviceUtils;

import androidx.annotation.NonNull;

import java.util.List;

import app.api.model.OAuthToken;

import androidx.browser.customtabs.CustomTabsIntent;

public class OAuthLauncher {

    public static final boolean ENABLE_LOGGING = true;

    public static final boolean ENABLE_TEST_MODE = false;

    public static final String LOG_TAG = "OAuthCustomTabs";

    public static final String CLIENT_ID = "1234";

    public static final String CLIENT_SECRET = "1234";

    public static final String REDIRECT_HOST = "login.service.example";


    public static final String RESPONSE_TYPE_CODE = "code";

    public static final String AUTHORIZE_PATH = "/oauth/authorize";

    public static final String PARAM_CODE = "code";

    public static final String SCOPE_WRITE = "write";

    public static final String CHROME_PACKAGE = "com.android.chrome";

    public static final String CUSTOM_TABS_ACTION = "android.support.customtabs.action.CustomTabsService";

    public static final String TEST_AUTH_URL = "https://auth.test.service.example";

    // ------------------------------------------------------------------------
    // AuthServer URL related methods
    // ------------------------------------------------------------------------

    public static String getAuthServerUrl( Context context ) {
        String url;
        String restPackageURL = M2Application.getBaseUrl();
        // The checks run from most to least specific: a base URL containing "rest.test" also
        // contains "rest", so swapping the branches would send test builds to the auth_server
        // resource. A base URL with neither substring is used as the auth server itself.
        if ( restPackageURL.contains( "rest.test" ) ) {
            url = TEST_AUTH_URL;
        } else if ( restPackageURL.contains( "rest" ) ) {
            url = context.getString( R.string.auth_server );
        } else {
            url = restPackageURL;
        }
        return url;
    }

    public static String extractAuthCode( Uri data ) {
        // Returns null when the redirect has no code parameter. The log records only whether a
        // code was found, never its value.
        String code = data.getQueryParameter( PARAM_CODE );
        if ( ENABLE_LOGGING ) {
            Log.d( LOG_TAG, "getCode():: Code found: " + ( code != null ) );
        }
        return code;
    }

    public static OAuthToken createAuthConfig() {
        // A new token object is built on each call from the fixed client constants.
        return new OAuthToken( CLIENT_ID, CLIENT_SECRET, 12345 );
    }


    // ------------------------------------------------------------------------
    // Public utility methods
    // ------------------------------------------------------------------------

    /**
     * Returns the fully qualified client id for this app, made of the client id and the
     * installation ID.
     *
     * @param context An instance of {@link Context}.
     */
    public static String
    getFullClientId( Context context ) {
        String installationId = DeviceUtils.getOrCreateDeviceId();
        // The installation id follows a hyphen, giving "<client_id>-<installationId>", so each
        // installation presents its own client id.
        String fullClientId = context.getString( R.string.client_id ) + "-" + installationId;
        if ( ENABLE_LOGGING ) {
            Log.d( LOG_TAG, "getFullClientId():: " + fullClientId );
        }
        return fullClientId;
    }

    public static String getRedirectUri( Context context ) {
        String uri = "https://"
                + REDIRECT_HOST
                + context.getString( R.string.redirect_url_path );
        if ( ENABLE_LOGGING ) {
            Log.d( LOG_TAG, "getRedirectUri():: " + uri );
        }
        return uri;
    }

    public static void startOAuthTab( Context context ) {
        String authServerUrl = getAuthServerUrl(context );

        // Build URL to load in Custom Tab
        String url = authServerUrl + AUTHORIZE_PATH;
        // Ensure any login session is cleared
        M2Application.getSessionManager().clearToken();
        String fullClientId = getFullClientId( context );
        String redirectUri = getRedirectUri( context );
        // appendQueryParameter encodes each value, so the colon and slashes of the redirect URI
        // are sent escaped inside the query.
        Uri uri = Uri.parse( url )
                .buildUpon()
                .appendQueryParameter( "client_id", fullClientId )
                .appendQueryParameter( "response_type", RESPONSE_TYPE_CODE )
                .appendQueryParameter( "scope", SCOPE_WRITE )
                .appendQueryParameter( "redirect_uri", redirectUri )
                .build();

        CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .setShowTitle( true )
                .setUrlBarHidingEnabled( false )
                .build();
        // The flag is set on the wrapped intent, which launchUrl is what starts.
        intent.intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

        // Shows the custom tab with Chrome if possible
        if ( isCustomTabsAvailable( context ) ) {
            // Without a package the system resolves the intent, so any app that handles the URL
            // may open it, with or without custom tab support.
            intent.intent.setPackage( CHROME_PACKAGE );
        }

        if ( ENABLE_LOGGING ) {
            Log.d( LOG_TAG, "startOAuthTab():: " + uri );
        }
        // Any launch failure, such as no app able to open the URL, ends in a short toast instead
        // of a crash.
        try {
            intent.launchUrl( context, uri );
        } catch ( Exception ex ) {
            ex.printStackTrace();
            Toast.makeText( context, R.string.NoWebBrowserFoundError, Toast.LENGTH_SHORT ).show();
        }
    }

    public static boolean isCustomTabsAvailable( @NonNull final Context context ) {
        // Asks the package manager for services in the CHROME_PACKAGE package that handle the
        // custom tabs action. A non-empty result means the tab can be pinned to that package.
        Intent intent = new Intent( CUSTOM_TABS_ACTION );
        intent.setPackage( CHROME_PACKAGE );
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentServices( intent, 0 );
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

}
