/*
 * Sends configuration requests to a camera's local HTTP interface using basic-auth credentials,
 * and reports each outcome as an RxJava Completable. The constructor builds one CameraClient from
 * host and port, which both operations reuse. checkCameraCredentials calls the device-type
 * endpoint to confirm access. setPnpSettings splits a stream URL into path, host, port and
 * protocol mode and sends them with the camera id, key and a random retry time. HTTP 200
 * completes; I/O failures, URL problems and other status codes become MobileSdkError errors.
 */
package com.zenvalin.mobile_sdk.wizard;

import com.zenvalin.mobile_sdk.api.camera.CameraClient;
import com.zenvalin.mobile_sdk.api.camera.CameraClientImpl;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;

import okhttp3.ResponseBody;

import io.reactivex.Completable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

import retrofit2.Response;

class CameraConfigurationManager {

    private static final String DEFAULT_CAMERA_USERNAME = "admin";
    private static final String DEFAULT_CAMERA_PASSWORD = "12345";
    /**
     * Created once in the constructor, so every request carries the same base URL and
     * Authorization value.
     */
    private final CameraClient _cameraClient;

    /**
     * CameraConfigurationManager ctor
     */
    public CameraConfigurationManager(String hostAddress, int port) {
        String cameraUrl = getCameraUrl(hostAddress, port);
        String cameraUserCredentials = DEFAULT_CAMERA_USERNAME + ":" + DEFAULT_CAMERA_PASSWORD;

        _cameraClient = new CameraClientImpl(cameraUrl, NetworkUtils.getBasicAuthorization(cameraUserCredentials), null);
    }

    /**
     * Build the camera base URL from host address and port
     */
    private String getCameraUrl(String hostAddress, int port) {
        return (hostAddress.startsWith("http"))
                ? String.format(Locale.ROOT, "%s:%d/", hostAddress, port)
                : String.format(Locale.ROOT, "http://%s:%d/", hostAddress, port);
    }

    /**
     * Maps the protocol to 0 for http and 1 for https, ignoring case. Any other protocol throws
     * IllegalArgumentException, which setPnpSettings turns into a parsing error.
     */
    private int getHttpMode(URL validUrl) {
        String urlProtocol = validUrl.getProtocol();

        // Check Protocol is valid
        int httpMode;

        if (urlProtocol.equalsIgnoreCase("http")) {
            httpMode = 0;
        } else if (urlProtocol.equalsIgnoreCase("https")) {
            httpMode = 1;
        } else {
            throw new IllegalArgumentException("Protocol is invalid: " + urlProtocol);
        }

        return httpMode;
    }

    private int getRetryTime() {
        // Math.random() is in [0, 1), so the result runs from 5000 to 14999. For example, 0.5
        // gives 5000 + 5000 = 10000.
        return (int)(Math.random() * 10000) + 5000;
    }

    /**
     * Check CameraManager credentials to access to HostAddress
     *
     * @return A Completable of the operation, which reports the operation result
     */
    public Completable checkCameraCredentials() {
        // Deferring means calling checkCameraCredentials sends nothing. Each subscription issues a
        // fresh request.
        return Completable.defer(new Callable<Completable>() {
            @Override
            public Completable call() {
                return checkCameraCredentialsNow();
            }
        });
    }

    private Completable checkCameraCredentialsNow() {
        Response<ResponseBody> cameraResponse;

        try {
            // The request runs synchronously on the subscribing thread, on subscription.
            // The Completable only carries the outcome.
            cameraResponse = _cameraClient.getService().getDeviceType().execute();
        } catch (IOException error) {
            // No HTTP response was received, so there is no status code to report. The exception
            // message is kept instead.
            return Completable.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_INTERNAL_ERROR, error.getMessage()));
        }

        if (cameraResponse.code() == HttpURLConnection.HTTP_OK) {
            return Completable.complete();
        } else if (cameraResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // A 401 is mapped to the fixed code 12 rather than the raw status, so wrong
            // credentials get their own error. Other non-200 statuses pass their HTTP code through
            // below.
            return Completable.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.MobileSdkErrorVersion.VERSION_1.value(),
                    12,
                    MobileSdkError.MobileSdkModule.CLOUDCAM.value(),
                    MobileSdkError.ApiCode.CGI_DEVICE_TYPE.value(),
                    cameraResponse.message()));
        }

        return Completable.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.MobileSdkErrorVersion.VERSION_1.value(),
                cameraResponse.code(),
                MobileSdkError.MobileSdkModule.CLOUDCAM.value(),
                MobileSdkError.ApiCode.CGI_DEVICE_TYPE.value(),
                cameraResponse.message()));
    }

    /**
     * Set PnP channel on the camera
     *
     * @return A Completable of the operation, which reports the operation result
     */
    public Completable setPnpSettings(long cameraId, String videoStreamUrl, String streamerKey) {
        URL validUrl;
        try {
            // A string that java.net.URL cannot parse fails here, before any request is made.
            validUrl = new URL(videoStreamUrl);
        } catch (MalformedURLException error) {
            return Completable.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_PARSING_ERROR,
                    "URL is invalid: " + videoStreamUrl));
        }

        int httpMode;

        try {
            httpMode = getHttpMode(validUrl);
        } catch (IllegalArgumentException error) {
            return Completable.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_PARSING_ERROR,
                    error.getMessage()));
        }

        Response<ResponseBody> response;
        try {
            // getPort returns -1 when the URL has no explicit port; the protocol's default port
            // is sent instead.
            response = _cameraClient.getService().setPnpSettings(validUrl.getPath(),
                    validUrl.getHost(),
                    validUrl.getPort() == -1 ? validUrl.getDefaultPort() : validUrl.getPort(),
                    httpMode,
                    cameraId,
                    streamerKey,
                    getRetryTime()).execute();
        } catch (IOException error) {
            return Completable.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_INTERNAL_ERROR, error.getMessage()));
        }

        // Only 200 counts as success. Any other status, 401 included, becomes a device-internal
        // error carrying just the HTTP message. This differs from checkCameraCredentials, which
        // keeps the status code.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            return Completable.complete();
        }

        return Completable.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_INTERNAL_ERROR,
                response.message()));
    }
}
