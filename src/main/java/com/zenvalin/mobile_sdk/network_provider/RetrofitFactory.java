package com.zenvalin.mobile_sdk.network_provider;

import android.text.TextUtils;

import com.zenvalin.mobile_sdk.camera_core.util.Log;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds Retrofit instances whose converters and default headers follow the requested content
 * type.
 */
public class RetrofitFactory {

    private static final String ACCEPT = "Accept";
    public static final String APPLICATION_JSON = "application/json";
    public static final String APPLICATION_XML = "application/xml";
    private static final String AUTHORIZATION = "Authorization";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String WILD_CARD = "*/*";

    /**
     * A malformed URL yields "" instead of an exception.
     */
    private static String getHostName(final String baseUrl) {
        try {
            URL url = new URL(baseUrl);
            return url.getHost();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    /**
     * Provides a retrofit instance
     *
     * @param baseUrl               defines the base server URL
     * @param authorization         defines the default authorization header for each request
     * @param contentType           defines the default contentType header for each request
     * @param requestTimeoutSeconds defines the default timeout in seconds for the network requests
     * @return the Retrofit instance
     */
    public static Retrofit getRetrofit(final String baseUrl,
                                       final String authorization,
                                       final String contentType,
                                       final long requestTimeoutSeconds) {
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl cannot be null or empty");
        }

        // Retrofit tries converters in registration order, so scalars handle String and primitive
        // types before Gson or XML.
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);

        // Only exact matches of the two constants add a converter. "application/json;
        // charset=utf-8" gets scalars only.
        if (!TextUtils.isEmpty(contentType)) {
            switch (contentType) {
                case APPLICATION_JSON:
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                    break;
                case APPLICATION_XML:
                    retrofitBuilder.addConverterFactory(SimpleXmlConverterFactory.create());
                    break;
                default:
            }
        }

        // An application interceptor runs once per call, before redirects are followed. The timeout
        // covers connect and read; write keeps the OkHttp default.
        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder()
                .addInterceptor(new HeaderInterceptor(authorization, contentType))
                .connectTimeout(requestTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(requestTimeoutSeconds, TimeUnit.SECONDS);

        // Added as an application interceptor, so each call is logged once.
        if (Log.isLoggingEnabled()) {
            // OkHttp logging interceptor
            okHttpBuilder.addInterceptor(NetworkUtils.getLoggingInterceptor());
        }

        retrofitBuilder.client(okHttpBuilder.build());
        return retrofitBuilder.build();
    }

    /**
     * This class is used to add headers to the performed requests
     */
    public static class HeaderInterceptor implements Interceptor {

        private final String _authorization;
        private final String _contentType;

        public HeaderInterceptor(final String authorization, final String contentType) {
            _authorization = authorization;
            _contentType = contentType;
        }

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            final Request original = chain.request();

            // Request customization: add request headers
            final Request.Builder requestBuilder = original.newBuilder()
                    .header(ACCEPT, WILD_CARD);

            // header() replaces existing values, so these defaults override per-call headers. A
            // null or empty value leaves the request untouched.
            if (!TextUtils.isEmpty(_authorization)) {
                requestBuilder.header(AUTHORIZATION, _authorization);
            }

            if (!TextUtils.isEmpty(_contentType)) {
                requestBuilder.header(CONTENT_TYPE, _contentType);
            }

            final Request request = requestBuilder.build();
            return chain.proceed(request);
        }

    }

}
