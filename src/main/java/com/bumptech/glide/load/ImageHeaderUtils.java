/*
 * Finds an image's orientation or type by trying each ImageHeaderParser in list order until one
 * gives a definite answer. The public entry points adapt a descriptor source, an InputStream or a
 * ByteBuffer into an IntParserOperation or TypeParserOperation. applyIntParsers and
 * applyTypeParsers then run the search loop. Between attempts the input is put back where it
 * started: a descriptor is rewound and read through a fresh stream, a stream is marked once and
 * reset, and a buffer gets its position back. A result of -1 or UNKNOWN means no parser could
 * answer.
 */
package com.bumptech.glide.load;

import source.DescriptorSource;

import annotation.MinApi;
import annotation.NonNull2;
import annotation.Nullable;

import pool.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import stream.PoolBackedInputStream;

public final class ImageHeaderUtils {
    // 5MB。
    public static final int MARK_LIMIT_BYTES = 5 * 1024 * 1024;

    /**
     * Returns the orientation for the image referenced by descriptorSource,
     * or -1 if the orientation could not be determined.
     *
     * @param parsers          The {@link List} of {@link ImageHeaderParser}s to use.
     * @param descriptorSource The source of the file descriptor, rewound before and after each parser.
     * @param arrayPool        The pool used for buffering the stream.
     * @throws IOException
     */
    @MinApi(21)
    public static int parseFromDescriptor(
            @NonNull2 List<ImageHeaderParser> parsers, @NonNull2 DescriptorSource descriptorSource,
            @NonNull2 final ArrayPool arrayPool) throws IOException {
        // Each parser gets its own stream over the rewound descriptor, so a parser that reads far
        // into the file cannot shift where the next one starts.
        return applyIntParsers(
                parsers,
                new IntParserOperation() {
                    @Override
                    public int parse(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new PoolBackedInputStream(
                                    new FileInputStream(descriptorSource.rewind().getFileDescriptor()),
                                    arrayPool);
                            return parser.getOrientation(is, arrayPool);
                        } finally {
                            // is stays null if opening the stream throws, and then there is
                            // nothing to close.
                            if (is != null) {
                                try {
                                    // A failure while closing is swallowed so it cannot replace
                                    // the parser's result or the exception the parser threw.
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            // Rewinding in finally leaves the descriptor at its start for the next
                            // parser and for the caller, even when the parser throws.
                            descriptorSource.rewind();
                        }
                    }
                });
    }

    /**
     * One attempt against a single parser; returning -1 tells applyIntParsers to try the next
     * parser.
     */
    public interface IntParserOperation {
        int parse(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns the orientation for the image in the given stream,
     * or -1 if the orientation could not be determined.
     *
     * @param parsers         The {@link List} of {@link ImageHeaderParser}s to use.
     * @param is              {@link InputStream} containing the data.
     * @param arrayPool       The pool used for buffering the stream.
     * @throws IOException
     */
    public static int parseFromStream(
            @NonNull2 List<ImageHeaderParser> parsers, @Nullable InputStream is,
            @NonNull2 final ArrayPool arrayPool) throws IOException {
        // A null stream gives -1 without calling any parser.
        if (is == null) {
            return -1;
        }

        // Mark and reset are needed below, so a stream without them is wrapped in a pool-buffered
        // stream.
        if (!is.markSupported()) {
            is = new PoolBackedInputStream(is, arrayPool);
        }

        // The stream is marked once, before the loop, so every parser's reset returns to this same
        // position.
        is.mark(MARK_LIMIT_BYTES);
        // is may have been reassigned above, so a final copy is needed for the anonymous class to
        // capture.
        final InputStream markedStream = is;
        return applyIntParsers(
                parsers,
                new IntParserOperation() {
                    @Override
                    public int parse(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markedStream, arrayPool);
                        } finally {
                            // Reset runs even when the parser throws, so the stream is back at the
                            // mark for the next parser or the caller.
                            markedStream.reset();
                        }
                    }
                });
    }

    /**
     * Returns the first result other than -1. For parsers [A, B, C], where A gives -1 and B gives
     * 6, the result is 6 and C is never called. An empty list gives -1, and an exception from any
     * attempt ends the loop and propagates.
     */
    public static int applyIntParsers(
            @NonNull2 List<ImageHeaderParser> parsers, IntParserOperation operation)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);

            final int result = operation.parse(parser);
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    /**
     * Type counterpart of IntParserOperation; returning UNKNOWN moves the search on to the next
     * parser.
     */
    public interface TypeParserOperation {
        ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException;
    }

    @MinApi(21)
    @NonNull2
    public static ImageHeaderParser.ImageType getTypeFromDescriptor(
            @NonNull2 List<ImageHeaderParser> parsers,
            @NonNull2 final DescriptorSource descriptorSource,
            @NonNull2 final ArrayPool arrayPool)
            throws IOException {
        // Mirrors parseFromDescriptor, with a fresh stream and a rewind around each parser, but
        // calls getType, which takes no pool.
        return applyTypeParsers(
                parsers,
                new TypeParserOperation() {
                    @Override
                    public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser)
                            throws IOException {
                        InputStream is = null;
                        try {
                            is =
                                    new PoolBackedInputStream(
                                            new FileInputStream(descriptorSource.rewind().getFileDescriptor()),
                                            arrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            descriptorSource.rewind();
                        }
                    }
                });
    }

    @NonNull2
    public static ImageHeaderParser.ImageType getTypeFromStream(
            @NonNull2 List<ImageHeaderParser> parsers, @Nullable InputStream is,
            @NonNull2 final ArrayPool arrayPool) throws IOException {
        // A null stream gives UNKNOWN without calling any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new PoolBackedInputStream(is, arrayPool);
        }

        is.mark(MARK_LIMIT_BYTES);
        final InputStream markedStream = is;
        return applyTypeParsers(
                parsers,
                new TypeParserOperation() {
                    @Override
                    public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser)
                            throws IOException {
                        try {
                            return parser.getType(markedStream);
                        } finally {
                            markedStream.reset();
                        }
                    }
                });
    }

    @NonNull2
    public static ImageHeaderParser.ImageType getTypeFromBuffer(
            @NonNull2 List<ImageHeaderParser> parsers,
            @Nullable final ByteBuffer buffer)
            throws IOException {
        // A null buffer gives UNKNOWN without calling any parser.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Each parser starts from the saved position. If the buffer starts at 16 and a parser
        // reads up to 40, the finally block moves it back to 16.
        final int startPosition = buffer.position();
        return applyTypeParsers(
                parsers,
                new TypeParserOperation() {
                    @Override
                    public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser)
                            throws IOException {
                        try {
                            return parser.getType(buffer);
                        } finally {
                            buffer.position(startPosition);
                        }
                    }
                });
    }

    /**
     * Returns the first type other than UNKNOWN. An empty list, or every parser answering UNKNOWN,
     * gives UNKNOWN.
     */
    @NonNull2
    public static ImageHeaderParser.ImageType applyTypeParsers(
            @NonNull2 List<ImageHeaderParser> parsers, TypeParserOperation operation)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);

            final ImageHeaderParser.ImageType result = operation.parseType(parser);
            // UNKNOWN counts as "no answer", so a parser that reports it does not stop the search.
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
