/*
 * Builds MobileSdkError instances from a bare error code, an HTTP failure or any throwable. Every
 * getErrorByCode overload ends in the three-argument one, which pairs the code with its fixed
 * title and passes the detail and subcode through unchanged. A code outside 1–15 therefore raises
 * IllegalArgumentException whichever entry point is used. The five-argument overload assembles the
 * dotted subcode from API, module, error and operation parts. The cloud camera and BRABEVO helpers
 * first convert a throwable through NetworkUtils, then rebuild the error with their own module
 * value in that subcode.
 */
package com.zenvalin.mobile_sdk.camera_core.error;

import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;

import java.net.HttpURLConnection;

import retrofit2.HttpException;

public class MobileSdkErrorFactory {
    public static MobileSdkError getErrorByCode(int code) {
        // Leaves both detail and subcode empty, so getDecodedDetailMessage on the result returns
        // an empty string.
        return getErrorByCode(code, "", "");
    }

    public static MobileSdkError getErrorByCode(int code, String detailMessage) {
        return getErrorByCode(code, detailMessage, "");
    }

    /**
     * Format: API.A.MODULE.ERROR.OPERATION
     */
    public static MobileSdkError getErrorByCode(int apiCode, int errorCode, int module, String operation, String detailMessage) {
        // With apiCode 20, module 1, errorCode 4 and operation "scan", this yields
        // "20.a.1.4.scan". The second segment is always a lowercase "a". Because apiCode is an
        // int, the letter variant of an ApiCode constant cannot be passed in here.
        String subCode = String.format("%s.a.%s.%s.%s", apiCode, module, errorCode, operation);

        // errorCode both selects the title and becomes the returned error's code, so it must lie
        // in 1–15 even though it also appears inside the subcode.
        return getErrorByCode(errorCode, detailMessage, subCode);
    }

    public static MobileSdkError getErrorByCode(Throwable throwable) {
        // Only retrofit HttpException statuses are mapped; every other throwable becomes an
        // internal error. A null throwable fails with NullPointerException when getMessage is
        // called.
        if (throwable instanceof HttpException) {
            switch (((HttpException) throwable).code()) {
                // 400 maps to validation, 401 to authentication, 403 to authorization, 404 to
                // resource not found and 409 to business rule violation. In each case the
                // HttpException message becomes the detail.
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    return getErrorByCode(MobileSdkError.CODE_VALIDATION_ERROR, throwable.getMessage());
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    return getErrorByCode(MobileSdkError.CODE_AUTHENTICATION_ERROR, throwable.getMessage());
                case HttpURLConnection.HTTP_FORBIDDEN:
                    return getErrorByCode(MobileSdkError.CODE_AUTHORIZATION_ERROR, throwable.getMessage());
                case HttpURLConnection.HTTP_NOT_FOUND:
                    return getErrorByCode(MobileSdkError.CODE_RESOURCE_NOT_FOUND_ERROR, throwable.getMessage());
                case HttpURLConnection.HTTP_CONFLICT:
                    return getErrorByCode(MobileSdkError.CODE_BUSINESS_RULE_VIOLATION_ERROR, throwable.getMessage());
                // Both 408 and 504 are treated as the server being unreachable and share code 15.
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                    return getErrorByCode(MobileSdkError.CODE_SERVER_OFFLINE_ERROR, throwable.getMessage());
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    return getErrorByCode(MobileSdkError.CODE_SERVER_OFFLINE_ERROR, throwable.getMessage());
                // Any other status, for example 500 or 422, falls back to internal error code 1.
                default:
                    return getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, throwable.getMessage());
            }
        } else {
            return getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, throwable.getMessage());
        }
    }

    public static MobileSdkError getErrorByCode(int code, String detailMessage, String subCode) {
        // Each case pairs a code with the TITLE_ constant of the same suffix. The detail and
        // subcode are stored exactly as given, so an empty subcode from the shorter overloads
        // stays empty.
        MobileSdkError result;
        switch (code) {
            case MobileSdkError.CODE_INTERNAL_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_INTERNAL_ERROR,
                        MobileSdkError.TITLE_INTERNAL_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_PARSING_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_PARSING_ERROR,
                        MobileSdkError.TITLE_PARSING_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_VALIDATION_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_VALIDATION_ERROR,
                        MobileSdkError.TITLE_VALIDATION_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_RESOURCE_NOT_FOUND_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_RESOURCE_NOT_FOUND_ERROR,
                        MobileSdkError.TITLE_RESOURCE_NOT_FOUND_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_DUPLICATE_RESOURCE_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_DUPLICATE_RESOURCE_ERROR,
                        MobileSdkError.TITLE_DUPLICATE_RESOURCE_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_BUSINESS_RULE_VIOLATION_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_BUSINESS_RULE_VIOLATION_ERROR,
                        MobileSdkError.TITLE_BUSINESS_RULE_VIOLATION_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_SUBSCRIPTION_LIMITS_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_SUBSCRIPTION_LIMITS_ERROR,
                        MobileSdkError.TITLE_SUBSCRIPTION_LIMITS_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_AUTHENTICATION_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_AUTHENTICATION_ERROR,
                        MobileSdkError.TITLE_AUTHENTICATION_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_AUTHORIZATION_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_AUTHORIZATION_ERROR,
                        MobileSdkError.TITLE_AUTHORIZATION_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_UNSUPPORTED_OPERATION_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_UNSUPPORTED_OPERATION_ERROR,
                        MobileSdkError.TITLE_UNSUPPORTED_OPERATION_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_DEVICE_CAPABILITY_NOT_SUPPORTED_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_DEVICE_CAPABILITY_NOT_SUPPORTED_ERROR,
                        MobileSdkError.TITLE_DEVICE_CAPABILITY_NOT_SUPPORTED_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_DEVICE_AUTHORIZATION_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_DEVICE_AUTHORIZATION_ERROR,
                        MobileSdkError.TITLE_DEVICE_AUTHORIZATION_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_DEVICE_INTERNAL_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_DEVICE_INTERNAL_ERROR,
                        MobileSdkError.TITLE_DEVICE_INTERNAL_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_DEVICE_OFFLINE_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_DEVICE_OFFLINE_ERROR,
                        MobileSdkError.TITLE_DEVICE_OFFLINE_ERROR,
                        detailMessage, subCode);
                break;
            case MobileSdkError.CODE_SERVER_OFFLINE_ERROR:
                result = new MobileSdkError(
                        MobileSdkError.CODE_SERVER_OFFLINE_ERROR,
                        MobileSdkError.TITLE_SERVER_OFFLINE_ERROR,
                        detailMessage, subCode);
                break;
            default:
                // Codes with no case here, such as 0 or 16, are rejected with this exception.
                throw new IllegalArgumentException("Unsupported error code: " + code);
        }
        return result;
    }

    public static MobileSdkError getAddCloudCamError(Throwable throwable, String operationName, int apiCode) {
        // Only the code and detail of this intermediate error are kept; its general message and
        // subcode are dropped and rebuilt with module CLOUDCAM (1). For apiCode 20, a converted
        // code of 14 and operation "ping", the subcode is "20.a.1.14.ping". A converted code
        // outside 1–15 makes the rebuild throw IllegalArgumentException.
        MobileSdkError mobileSdkError = NetworkUtils.getMobileSdkErrorByThrowable(throwable);
        return getErrorByCode(apiCode, mobileSdkError.getCode(), MobileSdkError.MobileSdkModule.CLOUDCAM.value(),
                operationName, mobileSdkError.getDetailMessage());
    }

    /**
     * Same as the cloud camera variant, but the subcode carries the BRABEVO module value.
     */
    public static MobileSdkError getAddNuboError(Throwable throwable, String operationName, int apiCode) {
        // The flow matches the cloud camera helper except for module value 2, so the same inputs
        // give the subcode "20.a.2.14.ping".
        MobileSdkError mobileSdkError = NetworkUtils.getMobileSdkErrorByThrowable(throwable);
        return getErrorByCode(apiCode, mobileSdkError.getCode(), MobileSdkError.MobileSdkModule.BRABEVO.value(),
                operationName, mobileSdkError.getDetailMessage());
    }
}
