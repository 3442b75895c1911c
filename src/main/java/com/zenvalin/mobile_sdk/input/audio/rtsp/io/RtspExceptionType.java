/*
 * Enumerates RTSP response status codes plus a 701 end-of-stream code, each with its reason text.
 * The static block runs once at class load and indexes every constant by code, so getType(454)
 * returns SESSION_NOT_FOUND, while a code with no constant, such as 403, returns null.
 */
package com.zenvalin.mobile_sdk.input.audio.rtsp.io;

import java.util.HashMap;

public enum RtspExceptionType {
    OK(200, "OK"),
    BAD_REQUEST(400, "Bad Request"),
    UNAUTHORIZED(401, "Unauthorized"),
    NOT_FOUND(404, "Not Found"),
    GONE(410, "Gone"),
    SESSION_NOT_FOUND(454, "Session Not Found"),
    METHOD_NOT_VALID(455, "Method Not Valid in This State"),
    HEADER_NOT_VALID(456, "Header Field Not Valid for Resource"),
    INVALID_RANGE(457, "Invalid Range"),
    UNSUPPORTED_TRANSPORT(461, "Unsupported Transport"),
    SERVER_ERROR(500, "Error"),
    NOT_IMPLEMENTED(501, "Method not implemented"),
    END_OF_STREAM(701, "End of stream");

    private static HashMap<Integer, RtspExceptionType> map = new HashMap<Integer, RtspExceptionType>();

    static {
        for (RtspExceptionType type : values()) {
            map.put(type.getCode(), type);
        }
    }

    private int _code;
    private String _message;

    private RtspExceptionType(int code, String message) {
        this._code = code;
        this._message = message;
    }

    public static RtspExceptionType getType(int code) {
        return map.get(code);
    }

    public int getCode() {
        return this._code;
    }

    public String getMessage() {
        return this._message;
    }
}
