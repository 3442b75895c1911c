/*
 * Exposes the server ping as a Single that emits the decoded Pong.
 */
package com.norlenex.nubo.data.network.service.ping;

import com.zenvalin.mobile_sdk.api.server.model.Pong;

import io.reactivex.Single;

public interface PingService {

    Single<Pong> pingServer();
}
