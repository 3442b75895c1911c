/*
 * Persists an OAuth access token, refresh token and expiration value under three fixed
 * SharedPreferences keys and rebuilds them into one OAuthToken on read. getToken always returns a
 * new object: keys that were never written come back as the defaults passed to getString and
 * getLong. saveToken ignores a null token and writes all three keys in one editor transaction.
 */
package auth.token;

import android.content.SharedPreferences;

import app.api.model.OAuthToken;

/**
 * Simple TokenStore implementation where OAuth credentials are stored in SharedPreferences.
 */
public class SharedPrefsTokenStore implements TokenStore {

    public final SharedPreferences prefs;

    public final static String ACCESS_TOKEN_KEY = "access_token";
    public final static String REFRESH_TOKEN_KEY = "refresh_token";
    public final static String EXPIRATION_TIME_KEY = "expiration_time";

    public SharedPrefsTokenStore(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
    }

    @Override
    public OAuthToken getToken() {
        String access = prefs.getString(ACCESS_TOKEN_KEY, "");
        String refresh = prefs.getString(REFRESH_TOKEN_KEY, "");
        long expiration = prefs.getLong(EXPIRATION_TIME_KEY, 0);

        return new OAuthToken(access, refresh, expiration);
    }

    @Override
    public void saveToken(OAuthToken userToken) {
        if (userToken == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ACCESS_TOKEN_KEY, userToken.getAccessToken());
        editor.putString(REFRESH_TOKEN_KEY, userToken.getRefreshToken());
        // The key is named for an expiration time, but the value stored is whatever getExpiresIn
        // returns, and getToken hands it back unchanged as the third constructor argument.
        editor.putLong(EXPIRATION_TIME_KEY, userToken.getExpiresIn());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getToken call right after sees the new values.
        editor.apply();
    }
}
