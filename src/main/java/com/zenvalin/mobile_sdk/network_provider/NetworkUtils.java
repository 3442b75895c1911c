/*
 * Static helpers for the Retrofit and OkHttp layer. They build interceptors that add an
 * Authorization header or basic logging, produce Basic and Bearer header values, create a hostname
 * verifier bound to one host, and turn failed calls into MobileSdkError. Errors go from a
 * Throwable or HttpException through optional parsing of the JSON error body into RequestError,
 * and fall back to a fixed table of HTTP status to error code when no usable body exists.
 * isFatalErrorFromThrowable and isNetworkConnectionError classify failures apart from that
 * mapping, and logResponse enqueues a call only to log its outcome.
 */
package com.zenvalin.mobile_sdk.network_provider;

import android.util.Base64;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.network_provider.error.RequestError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import okhttp3.logging.HttpLoggingInterceptor;

public class NetworkUtils {

    public static final String ACCESS_TOKEN_AUTHORIZATION = "ANDROID:ANDROID";
    private static final String CONTENT_TYPE = "Content-Type";
    public static final int DEFAULT_HTTPS_PORT = 443;
    private static final String HTML_CONTENT_TYPE = "text/html";

    public static final int HTTP_CODE_BAD_REQUEST = 400;
    public static final int HTTP_CODE_UNAUTHORIZED = 401;
    public static final int HTTP_CODE_FORBIDDEN = 403;
    public static final int HTTP_CODE_NOT_FOUND = 404;
    public static final int HTTP_CODE_METHOD_NOT_ALLOWED = 405;
    public static final int HTTP_CODE_CONFLICT = 409;
    public static final int HTTP_CODE_INTERNAL_SERVER_ERROR = 500;
    public static final int HTTP_CODE_GATEWAY_TIMEOUT = 504;

    private static final String JSON_CONTENT_TYPE = "application/json";
    private static final String LOG_TAG = "NetworkUtils";
    private static final String TEXT_CONTENT_TYPE = "text/plain";

    public static Interceptor getAuthorizationInterceptor(final String authorization) {
        return chain -> {
            Request original = chain.request();
            // addHeader appends, so an Authorization value already on the request stays and this
            // one is added beside it.
            Request.Builder builder = original.newBuilder().addHeader("Authorization",
                    authorization);
            Request request = builder.build();
            return chain.proceed(request);
        };
    }

    public static String getBasicAuthorization(final String value) {
        // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP drops line breaks; for example
        // "a:b" encodes to "YTpi", giving "Basic YTpi". getBytes() uses the platform default
        // charset.
        return String.format("Basic %s", Base64.encodeToString(value.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
    }

    public static HostnameVerifier getHostnameVerifier(final String host) {
        // The comparison is an exact, case-sensitive string match against the host given here.
        return (hostname, session) -> hostname.equals(host);
    }

    public static Interceptor getLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines (method, URL, status, size) but no headers or
        // bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }

    /**
     * Codes not listed here, including 405, 500 and every 5xx except 504, map to the internal
     * error. For example, 409 gives the duplicate resource error and 504 the device offline error.
     */
    public static MobileSdkError getMobileSdkErrorByHttpCode(final int httpCode, final String message) {
        switch (httpCode) {
            case HTTP_CODE_UNAUTHORIZED:
                return MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_AUTHENTICATION_ERROR, message);
            case HTTP_CODE_FORBIDDEN:
                return MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_AUTHORIZATION_ERROR, message);
            case HTTP_CODE_NOT_FOUND:
                return MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_RESOURCE_NOT_FOUND_ERROR, message);
            case HTTP_CODE_CONFLICT:
                return MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DUPLICATE_RESOURCE_ERROR, message);
            case HTTP_CODE_BAD_REQUEST:
                return MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_VALIDATION_ERROR, message);
            case HTTP_CODE_GATEWAY_TIMEOUT:
                return MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_OFFLINE_ERROR, message);
            default:
                return MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, message);
        }
    }

    /**
     * The caller's mobileSdkErrorCode is kept, and only the title and the raw body text come from
     * the response, so any code inside the body is ignored here.
     */
    public static MobileSdkError getMobileSdkErrorByHttpException(final int mobileSdkErrorCode, final HttpException httpException) {
        Response<?> response = httpException.response();
        if (response.errorBody() != null) {
            try {
                // string() consumes the body, so it can't be read again from this response. An
                // empty body makes Gson return null, which leads to the status mapping.
                String errorResponse = response.errorBody().string();
                // Malformed JSON is caught below and falls to status mapping.
                RequestError requestError = new Gson().fromJson(errorResponse, RequestError.class);
                if (requestError != null) {
                    return new MobileSdkError(mobileSdkErrorCode, requestError.getTitle(), errorResponse, "");
                }
            } catch (IOException | JsonSyntaxException e) {
                Log.e(LOG_TAG, "Failed to parse response: " + e.getMessage());
            }
        }

        // Reached when there is no body, it can't be read or parsed, or it parsed to null.
        return getMobileSdkErrorByHttpCode(httpException.code(), httpException.message());
    }

    /**
     * Checks run in order. An existing MobileSdkError is returned as is, a 504 is mapped from its
     * status without reading the body, and any other HttpException tries its error body first.
     */
    public static MobileSdkError getMobileSdkErrorByThrowable(final Throwable throwable) {
        if (throwable instanceof MobileSdkError) {
            return (MobileSdkError) throwable;
        }

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            if (httpException.code() == HTTP_CODE_GATEWAY_TIMEOUT) {
                return getMobileSdkErrorByHttpCode(httpException.code(), httpException.message());
            }

            Response<?> response = httpException.response();
            if (response.errorBody() != null) {
                try {
                    // bytes() consumes the body, and new String decodes it with the default
                    // charset.
                    String errorResponse = new String(response.errorBody().bytes());

                    Headers responseHeaders = httpException.response().headers();
                    // Because of contains, a value such as "application/json; charset=utf-8"
                    // matches. Other content types skip parsing and use the status mapping, with
                    // the raw body text as the message.
                    if (responseHeaders.get(CONTENT_TYPE) != null && responseHeaders.get(CONTENT_TYPE).contains(JSON_CONTENT_TYPE)) {
                        // The error body has already been consumed, so parse the text read from it
                        RequestError requestError = new Gson().fromJson(errorResponse, RequestError.class);
                        // A code in the body takes precedence over the HTTP status. Without one,
                        // the raw text still becomes the message of the status-mapped error.
                        if (requestError != null && requestError.getCode() != null) {
                            return new MobileSdkError(requestError.getCode(), requestError.getTitle(), errorResponse, "");
                        }
                    }

                    return getMobileSdkErrorByHttpCode(httpException.code(), errorResponse);
                } catch (IOException | JsonSyntaxException e) {
                    Log.e(LOG_TAG, "Failed to parse response: " + e.getMessage());
                }
            }

            return getMobileSdkErrorByHttpCode(httpException.code(), httpException.message());
        }

        // Any other throwable, such as an IOException, becomes a parsing error that carries its
        // message.
        return MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_PARSING_ERROR, throwable.getMessage(), "");
    }

    public static String getTokenAuthorization(final String token) {
        return String.format("Bearer %s", token);
    }

    /**
     * Only the listed 4xx codes count as fatal; 500, 504 and non-HTTP throwables give false. 405
     * is fatal here, while the status mapping gives it the internal error.
     */
    public static boolean isFatalErrorFromThrowable(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            switch (exception.code()) {
                case HTTP_CODE_BAD_REQUEST:
                case HTTP_CODE_METHOD_NOT_ALLOWED:
                case HTTP_CODE_NOT_FOUND:
                case HTTP_CODE_FORBIDDEN:
                case HTTP_CODE_CONFLICT:
                case HTTP_CODE_UNAUTHORIZED:
                    return true;
                default:
            }
        }
        return false;
    }

    public static boolean isNetworkConnectionError(final Throwable throwable) {
        // Only a failed host lookup counts; timeouts and refused connections give false.
        return throwable instanceof UnknownHostException;

    }

    /**
     * Enqueues the call and logs its response or failure
     *
     * @param logPrefix    the prefix that will be used for logs
     * @param requestQueue the Call request
     */
    public static void logResponse(final String logPrefix, Call<ResponseBody> requestQueue) {
        // enqueue runs the call asynchronously, so this method returns before any response arrives
        // and the callbacks run later.
        requestQueue.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(logPrefix, "Failed to send request::" + t.getMessage(), t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                // A 2xx with a null body also takes the unsuccessful branch. string() reads the
                // whole body and closes it.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseBodyString = response.body().string();
                        Log.d(logPrefix, "Response successful::" + responseBodyString);
                    } catch (IOException e) {
                        Log.e(logPrefix, "Failed to read response body::" + e.getMessage(), e);
                    }
                } else {
                    Log.e(logPrefix, "Response unsuccessful::" + response.code() + "::" + response.message());
                }
            }
        });
    }

}
