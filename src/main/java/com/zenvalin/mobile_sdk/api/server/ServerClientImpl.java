/*
 * Exposes the server REST API, built by RetrofitFactory with a bearer-prefixed secret key.
 * awaitInternetConnection waits until the camera hotspot is left, then pings the server and
 * reports reachability as a boolean.
 */
package com.zenvalin.mobile_sdk.api.server;

import com.zenvalin.mobile_sdk.api.server.api.ServerServiceApi;
import com.zenvalin.mobile_sdk.api.server.model.Pong;
import com.zenvalin.mobile_sdk.connectivity.CameraHotspotClient;
import com.zenvalin.mobile_sdk.network_provider.RetrofitFactory;
import com.zenvalin.mobile_sdk.nubo.network.utils.RetryCountPredicate;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class ServerClientImpl implements ServerClient {

    public static final long DEFAULT_TIMEOUT_SEC = 185;

    private static final int MAX_TRIES_PING = 30;
    private static final long DELAY_PING_MS = 1000;
    /**
     * Prepended to the secret key, so a key "abc" becomes "Bearer abc".
     */
    private static final String BEARER = "Bearer ";

    private final ServerServiceApi _api;

    public ServerClientImpl(String baseUrl, String secretKey, String logPath, long timeoutSec) {
        _api = RetrofitFactory
            .getRetrofit(baseUrl, BEARER + secretKey, logPath, timeoutSec)
            .create(ServerServiceApi.class);
    }

    @Override
    public ServerServiceApi api() {
        return _api;
    }

    @Override
    public Single<Boolean> awaitInternetConnection(CameraHotspotClient hotspotClient) {
        // The loop checks isConnected every 100 ms and blocks, which is why the chain subscribes
        // on the io scheduler. Any Pong maps to true. Any error, including an interrupted sleep or
        // a ping that still fails after the retries, becomes false, so the Single never signals an
        // error.
        return Completable
            .create((CompletableEmitter emitter) -> {
                while (hotspotClient.isConnected()) {
                    // 等待离开摄像头热点。

                    Thread.sleep(100);
                }
                // No completion is sent to a subscriber that has already disposed.
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            })
            .andThen(
                _api
                    .pingServer()
                    .retry(new RetryCountPredicate(MAX_TRIES_PING, DELAY_PING_MS))
            )
            .map((Pong pong) -> true)
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io());
    }
}
