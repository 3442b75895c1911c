package app.network2;

import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;

import gz.d0_2;

import i.o0_2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.network3.AuthorizationType;

import interceptor.AuthorizationHeaderInterceptor;
import interceptor.UnauthorizedResponseInterceptor;

public class HttpClientFactory {
    /*
     * Adds authorization mechanism to the client.
     *
     * @param clientBuilder - http client to add auth to
     */
    public static void addAuthInterceptor(AuthorizationType type, d0_2.a_2 clientBuilder) {
        clientBuilder.c(new AuthorizationHeaderInterceptor(type));
    }

    /**
     * Adds an SSL hostname verifier which confirms the hostname is the intended host
     */
    public static void setHostnameVerifier(d0_2.a_2 builder,
                                           @o0_2 String uri) {
        // The check is exact and case-sensitive. A subdomain of the base host fails even when its
        // certificate is valid.
        builder.Z((hostname, session) -> HttpClientFactory.matchesBaseHost(uri, hostname, session));
    }

    /**
     * Adds middlewares (interceptors/modifiers) to the client such as unauthorized response
     * handling
     */
    public static void addHeaderInterceptor(d0_2.a_2 clientBuilder) {
        clientBuilder.c(new UnauthorizedResponseInterceptor());
    }

    /**
     * Builds a client restricted to the host of the given URL, with authorization,
     * the given timeouts and optional logging
     */
    public static d0_2 createClient(String host,
                                    AuthorizationType authorizationType,
                                    long timeoutMs,
                                    boolean enableLogging) {
        d0_2.a_2 clientBuilder = new d0_2.a_2()
                .k(timeoutMs, TimeUnit.MILLISECONDS)
                .R0(timeoutMs, TimeUnit.MILLISECONDS)
                .j0(timeoutMs, TimeUnit.MILLISECONDS);

        // Hostname check, auth header, then unauthorized-response handling. Logging is added last,
        // and only when enabled.
        setHostnameVerifier(clientBuilder, host);
        addAuthInterceptor(authorizationType, clientBuilder);
        addHeaderInterceptor(clientBuilder);

        if (enableLogging) {
            clientBuilder.c(NetworkUtils.getLoggingInterceptor());
        }

        withDefaults(clientBuilder);

        return clientBuilder.f();
    }

    public static d0_2.a_2 withDefaults(d0_2.a_2 client) {
        // Returns the same builder unchanged.
        return client;
    }

    /**
     * Only reorders the arguments. The base URI comes first here but last in hostMatches.
     */
    public static boolean matchesBaseHost(String host, String hostname, SSLSession session) {
        return hostMatches(hostname, session, host);
    }

    public static boolean hostMatches(String hostname, SSLSession session, String host) {
        try {
            // host must be a full URL. A bare name such as "example.com" has no protocol, throws
            // MalformedURLException and rejects every connection.
            URL url = new URL(host);
            // Besides the host restriction, the certificate must still match the hostname
            return hostname.equals(url.getHost())
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
