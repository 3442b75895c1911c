package app.network2;

import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;

import okhttp3.OkHttpClient;

import androidx.annotation.NonNull;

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
    public static void addAuthInterceptor(AuthorizationType type, OkHttpClient.Builder clientBuilder) {
        clientBuilder.addInterceptor(new AuthorizationHeaderInterceptor(type));
    }

    /**
     * Adds an SSL hostname verifier which confirms the hostname is the intended host
     */
    public static void setHostnameVerifier(OkHttpClient.Builder builder,
                                           @NonNull String uri) {
        // The check is exact and case-sensitive. A subdomain of the base host fails even when its
        // certificate is valid.
        builder.hostnameVerifier((hostname, session) -> HttpClientFactory.matchesBaseHost(uri, hostname, session));
    }

    /**
     * Adds middlewares (interceptors/modifiers) to the client such as unauthorized response
     * handling
     */
    public static void addHeaderInterceptor(OkHttpClient.Builder clientBuilder) {
        clientBuilder.addInterceptor(new UnauthorizedResponseInterceptor());
    }

    /**
     * Builds a client restricted to the host of the given URL, with authorization,
     * the given timeouts and optional logging
     */
    public static OkHttpClient createClient(String host,
                                    AuthorizationType authorizationType,
                                    long timeoutMs,
                                    boolean enableLogging) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        // Hostname check, auth header, then unauthorized-response handling. Logging is added last,
        // and only when enabled.
        setHostnameVerifier(clientBuilder, host);
        addAuthInterceptor(authorizationType, clientBuilder);
        addHeaderInterceptor(clientBuilder);

        if (enableLogging) {
            clientBuilder.addInterceptor(NetworkUtils.getLoggingInterceptor());
        }

        withDefaults(clientBuilder);

        return clientBuilder.build();
    }

    public static OkHttpClient.Builder withDefaults(OkHttpClient.Builder client) {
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
