package com.zenvalin.mobile_sdk.token_provider;

/**
 * Supplies the user's access token to the SDK's REST calls.
 */
public interface AccessTokenProvider {

    String getAccessToken();
}
