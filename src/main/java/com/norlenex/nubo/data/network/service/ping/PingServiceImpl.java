/*
 * Creates the PingApi proxy once and runs each ping on the io scheduler; it adds no retry, so any
 * failure reaches the subscriber directly.
 */
package com.norlenex.nubo.data.network.service.ping;

import com.zenvalin.mobile_sdk.api.server.model.Pong;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class PingServiceImpl implements PingService {

    public final PingApi api;

    public PingServiceImpl(final Retrofit retrofit) {
        this.api = retrofit.create(PingApi.class);
    }

    @Override
    public Single<Pong> pingServer() {
        return api.pingServer().subscribeOn(Schedulers.io());

    }
}
