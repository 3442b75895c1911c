package com.norlenex.nubo.feature.summary.download;

import java.io.IOException;

/**
 * A download refused by the server because the request was not authorized (HTTP 401).
 */
public class AuthorizationException extends IOException {

    public AuthorizationException(String message) {
        super(message);
    }
}
