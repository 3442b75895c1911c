/*
 * Exception type for WebSocket failures that can carry an ErrorType classifying the cause, read
 * through getErrorType.
 */
package com.norlenex.nubo.data.stomp.socket;

public class WebSocketException extends RuntimeException {

    public enum ErrorType {
        NOT_FOUND,
        UNAUTHORIZED,
        PROXY_AUTH,
        UNKNOWN
    }

    public static final long serialVersionUID = 2L;

    /**
     * Stays null when built by the message-only or cause constructors; getErrorType then reports
     * UNKNOWN.
     */
    public ErrorType errorType;
    
    public WebSocketException(String message) {
        super(message);
    }

    public WebSocketException(String message, ErrorType errorType) {
        super(message);
        this.errorType = errorType;
    }

    public WebSocketException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ErrorType getErrorType() {
        return (null == errorType) ? ErrorType.UNKNOWN : errorType;
    }
}
