/*
 * Sends each array write straight to the wrapped stream as one HTTP/1.1 chunk: the length in hex,
 * CRLF, the data, then CRLF. Nothing is buffered, so every write call maps to exactly one chunk on
 * the wire.
 */
package com.zenvalin.mobile_sdk.input.audio.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class DirectChunkedOuputStream extends OutputStream
{
    private static final byte[] CRLF = new byte[] { 13, 10 };
    private static final byte[] ENDCHUNK = CRLF;

    private final OutputStream _outputStream;

    @Override
    public void write(int b) throws IOException
    {
        // Single-byte writes are rejected, so every chunk comes from an array write.
        throw new IOException("Single byte writes are not supported for this class");
    }

    @Override public void write(byte[] b) throws IOException
    {
        write(b, 0, b.length);
    }

    @Override public void write(byte[] b, int off, int len) throws IOException
    {
        // Write the chunk size
        byte[] chunk = getAsciiBytes(Integer.toHexString(len) + "\r\n");
        _outputStream.write(chunk, 0, chunk.length);

        // Write the chunk data
        _outputStream.write(b, off, len);
        // The CRLF after the data closes the chunk, as chunked framing requires.
        _outputStream.write(ENDCHUNK, 0, ENDCHUNK.length);
    }

    public DirectChunkedOuputStream(final OutputStream outputStream) throws IOException
    {
        _outputStream = outputStream;
    }

    public static byte[] getAsciiBytes(String data)
    {
        if (data == null)
        {
            throw new IllegalArgumentException("Parameter may not be null");
        }

        // Hex digits and CRLF are all ASCII, so one byte is written per character.
        return data.getBytes(Charset.forName("US-ASCII"));
    }
}
