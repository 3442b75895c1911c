/*
 * Declares the writing side matching Http2Reader. It has calls for the connection preface,
 * settings and their acknowledgement, headers, continuations, data, window updates, pings, stream
 * resets and goAway. flush is a separate call, and being Closeable, the writer is closed when the
 * connection is done.
 */
package http2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import com.squareup.okhttp.internal.framed.ErrorCode;
import com.squareup.okhttp.internal.framed.Header;
import com.squareup.okhttp.internal.framed.Settings;

import okio.BufferedSink;

public interface Http2Writer extends Closeable {
    void settings(Settings capabilities) throws IOException;

    /**
     * Data is handed over as an okio BufferedSink together with a byte length.
     */
    void data(boolean outFinished, int streamId, BufferedSink source, int length) throws IOException;

    /**
     * Reports the largest frame size, as an int, that the writer gives.
     */
    int maxFrameSize();

    void rstStream(int streamId, ErrorCode errorCode) throws IOException;

    void ackSettings(Settings response) throws IOException;

    void pushPromise(int streamId, List<Header> requestHeaders) throws IOException;

    void headers(boolean inFinished, boolean outFinished, int streamId, int associatedStreamId, List<Header> headerBlock) throws IOException;

    void synReply(boolean outFinished, int streamId, List<Header> alternating) throws IOException;

    void flush() throws IOException;

    /**
     * goAway takes a raw byte array alongside the stream id and error code.
     */
    void goAway(int streamId, ErrorCode errorCode, byte[] response) throws IOException;

    void windowUpdate(int streamId, long amount) throws IOException;

    void connectionPreface() throws IOException;

    void continuation(int streamId, int associatedStreamIds, List<Header> requestHeaders) throws IOException;

    void ping(boolean flag, int streamID, int previousPingId) throws IOException;
}
