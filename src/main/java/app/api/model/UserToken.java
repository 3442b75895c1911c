/*
 * Holds a user access token response: the token, its type, scope and lifetime, mapped from
 * snake_case JSON keys and changeable through setters.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserToken {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("scope")
    public String scope;

    /**
     * Raw expires_in duration from the response; no absolute expiry time is stored.
     */
    @SerializedName("expires_in")
    public long expiresIn;

    public UserToken(String accessToken, String tokenType, String scope, long expiresIn) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.scope = scope;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        // Null becomes an empty string, so callers can concatenate or compare without a null
        // check; an empty result means no token was set.
        return accessToken != null ? accessToken : "";
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    @Override
    public String toString() {
        return "UserToken{" +
                "_accessToken='" + accessToken + '\'' +
                ", _tokenType='" + tokenType + '\'' +
                ", scope='" + scope + '\'' +
                ", _expiresIn=" + expiresIn +
                '}';
    }
}
