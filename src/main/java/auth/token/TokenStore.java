/*
 * Contract for reading and saving the OAuth token, as SharedPrefsTokenStore implements it.
 */
package auth.token;

import app.api.model.OAuthToken;

public interface TokenStore {
    OAuthToken getToken();
    void saveToken(OAuthToken token);
}
