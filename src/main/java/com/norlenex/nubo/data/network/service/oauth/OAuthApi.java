/*
 * Declares the four token requests, all posted to oauth/token, which differ in grant type and in
 * how their parameters are sent.
 */
package com.norlenex.nubo.data.network.service.oauth;

import io.reactivex.Single;

import app.api.model.OAuthToken;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface OAuthApi {

    /**
     * Grant type and scope travel in the query string, and the request has no body.
     */
    @POST("oauth/token?grant_type=client_credentials&scope=write")
    Single<OAuthToken> loginDevice();

    @FormUrlEncoded
    @POST("oauth/token")
    Single<OAuthToken> fetchAuthCodeToken(@Field("code") String requestToken, @Field("redirect_uri") String redirectUri,
                                          @Field("grant_type")String grantType, @Field("scope") String scope);

    @FormUrlEncoded
    @POST("oauth/token")
    Single<OAuthToken> loginUser(@Field("username") String userName, @Field("password") String pass,
                                 @Field("grant_type") String grantType, @Field("scope") String scope);

    @FormUrlEncoded
    @POST("oauth/token")
    Single<OAuthToken> refreshToken(@Field("refresh_token") String refreshToken, @Field("grant_type") String grantType,
                                    @Field("scope") String scope);
}
