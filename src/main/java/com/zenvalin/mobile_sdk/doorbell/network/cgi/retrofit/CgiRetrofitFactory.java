/*
 * Builds a Retrofit instance for a camera's CGI endpoint whose calls return RxJava 2 types. Its
 * OkHttp client answers authentication challenges through a DigestAuthenticator holding the given
 * username and password. It checks TLS hostnames with a verifier from NetworkUtils, built for the
 * host parsed out of baseUrl.
 */
package com.zenvalin.mobile_sdk.doorbell.network.cgi.retrofit;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;

import okhttp3.OkHttpClient;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CgiRetrofitFactory {
    /**
     * Returns the host part of baseUrl as java.net.URL parses it, or an empty string when the URL
     * cannot be parsed.
     */
    private static String getHostName(String baseUrl) {
        String hostname = "";

        try {
            URL url = new URL(baseUrl);
            hostname = url.getHost();
        } catch (MalformedURLException ex) {
        }

        return hostname;
    }

    public static Retrofit getRetrofit(@NonNull String baseUrl, @NonNull final String username, @NonNull final String password) {
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);

        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.authenticator(new DigestAuthenticator(username, password))
                .hostnameVerifier(NetworkUtils.getHostnameVerifier(getHostName(baseUrl)));
        // The logging flag is read once, at build time, so changing it later does not affect a
        // client already built.
        if (Log.isLoggingEnabled()) {
            clientBuilder.addInterceptor(NetworkUtils.getLoggingInterceptor());
        }
        retrofitBuilder.client(clientBuilder.build());
        return retrofitBuilder.build();
    }
}
