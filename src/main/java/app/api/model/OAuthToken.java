/*
 * Holds an OAuth token response, with Gson mapping access and refresh tokens plus the lifetime
 * from snake_case keys. The one-argument constructor leaves the refresh token null and the
 * lifetime 0. hasAccessToken tells whether a usable access token is present.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

public class OAuthToken {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    /**
     * Lifetime as sent in expires_in, which OAuth gives in seconds; no absolute expiry time is
     * computed or stored.
     */
    @SerializedName("expires_in")
    public long expiresIn;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public OAuthToken(String accessToken, String refreshToken, long expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean hasAccessToken() {
        // False for both null and an empty string, so a token built from an empty value counts as
        // absent.
        return accessToken == null ? false : !accessToken.isEmpty();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @NonNull
    @Override
    public String toString() {
        return "OAuthToken{" +
                "_accessToken='" + accessToken + '\'' +
                ", _refreshToken='" + refreshToken + '\'' +
                ", _expiresIn=" + expiresIn +
                '}';
    }

}
