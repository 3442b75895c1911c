/*
 * Encodes one 16-bit PCM sample as an A-law byte. The sample is scaled to 13 bits and its sign
 * folded into an XOR mask. Then its segment is found and four mantissa bits are kept.
 */
package com.zenvalin.mobile_sdk.input.audio.codec;

/**
 * G.711 A-law encoder.
 */
public class G711ALawCodec extends G711Codec {

    private static final int[] SEGMENT_ENDS =
            {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    @Override
    protected int encodeSample(int pcm) {
        int value = pcm >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            value = -value - 1;
        }

        int segment = segment(value, SEGMENT_ENDS);
        if (segment >= 8) {
            return 0x7F ^ mask;
        }
        int code = segment << 4;
        if (segment < 2) {
            code |= (value >> 1) & 0xF;
        } else {
            // Example: pcm 1000 gives value 125, segment 2, code 0x20 | 15 = 0x2F, and 0x2F ^ 0xD5
            // = 0xFA.
            code |= (value >> segment) & 0xF;
        }
        return code ^ mask;
    }
}
