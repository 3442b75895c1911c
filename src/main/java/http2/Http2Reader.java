/*
 * Declares a reader of HTTP/2-style frames using okhttp framed types and okio. It has a step for
 * reading the connection preface, and nextFrame reports what it reads to a FrameHandler, which has
 * one callback per frame kind. Being Closeable, the reader is closed when the connection is done.
 */
package http2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import com.squareup.okhttp.internal.framed.ErrorCode;
import com.squareup.okhttp.internal.framed.Header;
import com.squareup.okhttp.internal.framed.HeadersMode;
import com.squareup.okhttp.internal.framed.Settings;

import okio.BufferedSource;
import okio.ByteString;

public interface Http2Reader extends Closeable {
    void readConnectionPreface() throws IOException;

    boolean nextFrame(FrameHandler handler) throws IOException;

    interface FrameHandler {
        /**
         * The payload comes as a BufferedSource together with a length, not as a copied buffer.
         */
        void dataFrame(boolean isFinished, int streamId, BufferedSource source, int length) throws IOException;

        void goAwayFrame(int lastGoodStreamId, String debugData, ByteString data, String method, int port, long timestamp);

        void ackSettings();

        void pingFrame(int payload1, int payload2, int type, boolean reply);

        void rstStreamFrame(int streamId, ErrorCode errorCode);

        void settingsFrame(boolean applyDefaults, Settings capabilities);

        /**
         * Header blocks arrive already decoded into Header lists, together with a HeadersMode.
         */
        void headersFrame(boolean inFinished, boolean outFinished, int streamId, int associatedStreamId, List<Header> headerBlock, HeadersMode headersMode);

        void goAwayFrameDebug(int statusCode, ErrorCode errorCode, ByteString data);

        void windowUpdateFrame(int streamId, long windowSizeIncrement);

        void pushPromiseFrame(int streamId, int promisedStreamId, List<Header> requestHeaders) throws IOException;

        void pingAckFrame(boolean flags, int streamID, int previousPingTime);
    }
}
