/*
 * Declares a single GET on rest/v2.0/ping whose reply is decoded into Pong.
 */
package com.norlenex.nubo.data.network.service.ping;

import com.zenvalin.mobile_sdk.api.server.model.Pong;

import io.reactivex.Single;

import retrofit2.http.GET;

interface PingApi {

    @GET("rest/v2.0/ping")
    Single<Pong> pingServer();
}
