/*
 * Creates OkHttp clients for ONVIF requests with 30-second connect, read and write timeouts and a
 * logging interceptor. Each client has a hostname verifier tied to one request URL. The verifier
 * reparses that URL on each TLS handshake and rejects connections to any other host.
 */
package com.zenvalin.mobile_sdk.doorbell.network.onvif;

import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;

import okhttp3.OkHttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class Connector {
    /**
     * The lambda captures requestUrl; OkHttp calls it with the peer hostname and session during
     * each TLS handshake.
     */
    private static void addHostnameVerifier(OkHttpClient.Builder clientBuilder, String requestUrl) {
        clientBuilder.hostnameVerifier((hostName, session) -> verifyHostname(hostName, session, requestUrl));
    }

    public static OkHttpClient createClient(String requestUrl) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS);

        addHostnameVerifier(clientBuilder, requestUrl);
        // The interceptor is added unconditionally here, unlike CgiRetrofitFactory, which checks
        // Log's logging flag first.
        clientBuilder.addInterceptor(NetworkUtils.getLoggingInterceptor());

        return clientBuilder.build();
    }

    /**
     * Accepts a TLS session only when its hostname exactly equals the host of requestUrl and the
     * session's certificate is valid for that hostname. A
     * malformed requestUrl rejects every host.
     */
    private static boolean verifyHostname(String hostname, SSLSession session, String requestUrl) {
        try {
            URL url = new URL(requestUrl);
            return hostname.equals(url.getHost())
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
