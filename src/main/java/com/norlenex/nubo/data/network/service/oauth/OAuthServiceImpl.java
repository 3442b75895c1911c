/*
 * Fills in the fixed grant type and scope for each token request and runs it on the io scheduler,
 * after printing the operation name to standard output. Unlike the job and user services, none of
 * these calls retries, so every error reaches the subscriber.
 */
package com.norlenex.nubo.data.network.service.oauth;

import com.norlenex.nubo.application.M2Application;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import oauth.OAuthLauncher;

import app.api.model.OAuthToken;

import retrofit2.Retrofit;

public class OAuthServiceImpl implements OAuthService {

    public OAuthApi api;

    public OAuthServiceImpl(final Retrofit retrofit) {
        this.api = retrofit.create(OAuthApi.class);
    }

    @Override
    public Single<OAuthToken> loginDevice() {
        System.out.println("OAUTH/TOKEN -> loginDevice()");

        return api.loginDevice().subscribeOn(Schedulers.io());
    }

    @Override
    public Single<OAuthToken> loginUser(final String login, final String password) {
        System.out.println("OAUTH/TOKEN -> loginUser()");


        // Sends grant_type password with scope write, alongside the user's login and password.
        return api.loginUser(login, password, "password", "write").subscribeOn(Schedulers.io());
    }

    @Override
    public Single<OAuthToken> refreshToken(final String refreshToken) {
        System.out.println("OAUTH/TOKEN -> refreshToken()");


        return api.refreshToken(refreshToken, "refresh_token", "write").subscribeOn(Schedulers.io());
    }

    @Override
    public Single<OAuthToken> accessToken(final String code) {
        System.out.println("OAUTH/TOKEN -> accessToken()");


        String redirectUri = OAuthLauncher.getRedirectUri(M2Application.getContext());
        // OAuth requires this redirect URI to match the one used when the code was issued, so it
        // is read from OAuthLauncher with the application context; the requested scope here is
        // read, not write.
        return api.fetchAuthCodeToken(code, redirectUri, "authorization_code", "read").subscribeOn(Schedulers.io());
    }
}
