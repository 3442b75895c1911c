package com.norlenex.nubo.data.network.service.oauth;

import io.reactivex.Single;

import app.api.model.OAuthToken;

public interface OAuthService {

    Single<OAuthToken> loginDevice2();

    Single<OAuthToken> loginUser2(String userName, String pass);

    Single<OAuthToken> refreshToken2(String refreshToken);

    Single<OAuthToken> accessToken2(String code);

}
