/*
 * IOException that carries an RtspExceptionType; the one-argument form takes its message from the
 * type, while the other uses the given text.
 */
package com.zenvalin.mobile_sdk.input.audio.rtsp.io;

import java.io.IOException;

public class RtspException extends IOException {
    private RtspExceptionType _type;
    private static final long serialVersionUID = 1L;

    public RtspException(RtspExceptionType type) {
        super(type.getMessage());
        this._type = type;
    }

    public RtspException(RtspExceptionType type, String message) {
        super(message);
        this._type = type;
    }

    public RtspExceptionType getType() {
        return _type;
    }
}
