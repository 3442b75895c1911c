package com.zenvalin.mobile_sdk.token_provider;

import androidx.annotation.NonNull;

/**
 * Implemented by the SDK classes that need an access token before they can call the server.
 */
public interface AccessTokenProtocol {

    void setProvider(@NonNull AccessTokenProvider accessTokenProvider);
}
