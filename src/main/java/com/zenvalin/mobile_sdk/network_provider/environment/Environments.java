package com.zenvalin.mobile_sdk.network_provider.environment;

/**
 * Server environments the SDK talks to when the caller names no base URL.
 */
public final class Environments {

    public static final Environment DEFAULT_ENVIRONMENT =
            new Environment("https://rest.vendor.example:443");

    private Environments() {
    }

    public static final class Environment {
        private final String _baseUrl;

        Environment(String baseUrl) {
            _baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return _baseUrl;
        }
    }
}
