/*
 * Defines the token operations: device login, login with username and password, refresh, and
 * exchange of an authorization code, each emitting one OAuthToken.
 */
package com.norlenex.nubo.data.network.service.oauth;

import io.reactivex.Single;

import app.api.model.OAuthToken;

public interface OAuthService {

    Single<OAuthToken> loginDevice();

    Single<OAuthToken> loginUser(String userName, String pass);

    Single<OAuthToken> refreshToken(String refreshToken);

    Single<OAuthToken> accessToken(String code);

}
