/*
 * Defines a checked exception that carries an integer error code, a general message, a detail
 * message and a dotted subcode, all fixed once built. The nested enums map constants to the
 * numbers used when subcodes are assembled. The CODE_ constants are paired with the matching
 * TITLE_ texts by the factory in the same package, which can reach the package-private titles.
 * getDecodedDetailMessage tries to read the detail as a JSON body and falls back to the raw text.
 */
package com.zenvalin.mobile_sdk.camera_core.error;

import com.zenvalin.mobile_sdk.network_provider.error.RequestError;
import com.google.gson.Gson;

public class MobileSdkError extends Exception {

    /**
     * Several constants share a number and differ only by a letter variant, which value() appends.
     * SUBSCRIPTION_CAPABILITIES gives "14" and SUBSCRIPTION_CAPABILITIES_A gives "14a", while
     * ADDITION_STATUS_POLL_A and _B give "30a" and "30b".
     */
    public enum ApiCode {
        REGISTER(1),
        DEVICE(2),
        PUT_CARRIERS(3),
        GET_MOBILE(4),
        PUT_MOBILE(5),
        SIMS_CURRENT(6),
        WIFI_SCAN(7),
        WIFI_VISIBLE(8),
        WIFI_VALIDATE(9),
        WIFI_SAVED(10),
        UPDATE_SIM(11),
        MOBILE_STATUS(12),
        SUBSCRIPTION_CAPABILITIES(14),
        SUBSCRIPTION_CAMERA_SLOTS(15),
        DEVICE_TYPES(16),
        ACCOUNT_SECRET(17),
        CAMERA_NEW_SECRET(18),
        GET_CARRIERS(19),
        POST_CAMERAS(20),
        STATUS_POLL(21),
        PING(22),
        PNP_DETAILS(23),
        DELETE_CAMERA(24),
        GET_FIRMWARE(27),
        CGI_DEVICE_TYPE(28),
        CGI_CONFIG(29),
        ADDITION_STATUS_POLL(30),
        SUBSCRIPTION_CAPABILITIES_A(14, "a"),
        SUBSCRIPTION_CAMERA_SLOTS_A(15, "a"),
        DEVICE_TYPES_A(16, "a"),
        ADDITION_STATUS_POLL_A(30, "a"),
        ADDITION_STATUS_POLL_B(30, "b");

        private int code;
        /**
         * Defaults to empty, so constants built with the one-argument constructor give a bare
         * number from value().
         */
        private String variant = "";

        ApiCode(int code) {
            this.code = code;
        }

        ApiCode(int code, String variant) {
            this.code = code;
            this.variant = variant;
        }

        public String value() {
            return code + variant;
        }
    }

    public enum MobileSdkErrorVersion {
        VERSION_1(1),
        VERSION_2(2);

        private int version;

        MobileSdkErrorVersion(int version) {
            this.version = version;
        }

        public int value() {
            return version;
        }
    }

    public enum MobileSdkModule {

        /**
         * -1 marks no module. The factory puts the CLOUDCAM (1) and BRABEVO (2) values into the
         * module segment of the subcodes it builds.
         */
        NO_MODULE(-1),
        CLOUDCAM(1),
        BRABEVO(2),
        DOORBELL(3);

        private int module;

        MobileSdkModule(int module) {
            this.module = module;
        }

        public int value() {
            return module;
        }
    }

    /**
     * Codes 1 through 15 are the only values the factory's switch accepts. Each has a TITLE_
     * constant with the same suffix, and that title becomes the general message.
     */
    public static final int CODE_INTERNAL_ERROR = 1;
    public static final int CODE_PARSING_ERROR = 2;
    public static final int CODE_VALIDATION_ERROR = 3;
    public static final int CODE_RESOURCE_NOT_FOUND_ERROR = 4;
    public static final int CODE_DUPLICATE_RESOURCE_ERROR = 5;
    public static final int CODE_BUSINESS_RULE_VIOLATION_ERROR = 6;
    public static final int CODE_SUBSCRIPTION_LIMITS_ERROR = 7;
    public static final int CODE_AUTHENTICATION_ERROR = 8;
    public static final int CODE_AUTHORIZATION_ERROR = 9;
    public static final int CODE_UNSUPPORTED_OPERATION_ERROR = 10;
    public static final int CODE_DEVICE_CAPABILITY_NOT_SUPPORTED_ERROR = 11;
    public static final int CODE_DEVICE_AUTHORIZATION_ERROR = 12;
    public static final int CODE_DEVICE_INTERNAL_ERROR = 13;
    public static final int CODE_DEVICE_OFFLINE_ERROR = 14;
    public static final int CODE_SERVER_OFFLINE_ERROR = 15;

    /**
     * These are package-private, so only classes in this package, such as the factory, can attach
     * them as general messages.
     */
    static final String TITLE_INTERNAL_ERROR = "An internal error has occurred. Please try again later.";
    static final String TITLE_PARSING_ERROR = "The request could not be parsed correctly.";
    static final String TITLE_VALIDATION_ERROR = "The request was not valid according to semantic rules.";
    static final String TITLE_RESOURCE_NOT_FOUND_ERROR = "A resource necessary to complete this request does not exist.";
    static final String TITLE_DUPLICATE_RESOURCE_ERROR = "The new resource could not be created as a resource with the same identifying information already exists.";
    static final String TITLE_BUSINESS_RULE_VIOLATION_ERROR = "The request violated some business rule.";
    static final String TITLE_SUBSCRIPTION_LIMITS_ERROR = "The request could not be carried out because of a subscription limit.";
    static final String TITLE_AUTHENTICATION_ERROR = "Authentication failed while it is required for the request.";
    static final String TITLE_AUTHORIZATION_ERROR = "You are not authorized for this request.";
    static final String TITLE_UNSUPPORTED_OPERATION_ERROR = "The request is not supported.";
    static final String TITLE_DEVICE_CAPABILITY_NOT_SUPPORTED_ERROR = "The specific resource instance does not support the requested or required capability.";
    static final String TITLE_DEVICE_AUTHORIZATION_ERROR = "Can't carry out the request as the device reports the configured user credentials are incorrect.";
    static final String TITLE_DEVICE_INTERNAL_ERROR = "Can't carry out the request as device reported an error or responded in an unexpected way. Please try again and/or restart the device.";
    static final String TITLE_DEVICE_OFFLINE_ERROR = "Can't carry out request as the device is offline.";
    static final String TITLE_SERVER_OFFLINE_ERROR = "Can't reach server, request timeouted.";

    private final int _code;
    private final String _generalMessage;
    private final String _detailMessage;
    /**
     * Holds a dotted identifier such as "20.a.1.4.scan" when built through the factory's
     * five-argument overload. The shorter overloads leave it as an empty string.
     */
    private final String _subcode;

    /**
     * Instantiates a new mobile sdk error.
     *
     * @param code the error code
     */
    public MobileSdkError(int code, String generalMessage, String detailMessage, String subcode) {
        // The general message is also passed to Exception, so getMessage() returns the title
        // rather than the detail.
        super(generalMessage);
        this._code = code;
        this._generalMessage = generalMessage;
        this._detailMessage = detailMessage;
        this._subcode = subcode;
    }

    public int getCode() {
        return _code;
    }

    public String getDecodedDetailMessage() {
        // Tries to read the detail as a JSON body mapped to RequestError and returns its detail
        // field. If that field is null, the raw detail string is returned instead.
        String result = "";
        Gson gson = new Gson();
        // Every failure falls back to the raw detail. Text Gson cannot map throws from fromJson. A
        // null or empty detail makes fromJson return null, so getDetail() throws
        // NullPointerException; both are caught below.
        try {
            RequestError detail = gson.fromJson(this._detailMessage, RequestError.class);
            result = this._detailMessage;
            if (detail.getDetail() != null) {
                result = detail.getDetail();
            }
        } catch (Exception e) {
            return this._detailMessage;
        }
        return result;
    }

    public String getDetailMessage() {
        return _detailMessage;
    }

    public String getGeneralMessage() {
        return _generalMessage;
    }

    public String getSubcode() {
        return _subcode;
    }

    @Override
    public String toString() {
        // Produces "code::general::detail", for example "4::A resource necessary to complete this
        // request does not exist.::<detail>". The subcode is not included.
        return getCode() + "::" + getGeneralMessage() + "::" + getDetailMessage();
    }
}
