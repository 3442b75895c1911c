/*
 * Encodes one 16-bit PCM sample as a mu-law byte. The sample is scaled to 14 bits, its magnitude
 * is clipped at 8159 and a bias of 33 is added. Then its segment is found and four bits are kept.
 * The result is inverted through the sign mask.
 */
package com.zenvalin.mobile_sdk.input.audio.codec;

/**
 * G.711 mu-law encoder.
 */
public class G711ULawCodec extends G711Codec {

    private static final int BIAS = 0x84;
    private static final int CLIP = 8159;
    private static final int[] SEGMENT_ENDS =
            {0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF};

    @Override
    protected int encodeSample(int pcm) {
        int value = pcm >> 2;
        int mask;
        if (value < 0) {
            value = -value;
            mask = 0x7F;
        } else {
            mask = 0xFF;
        }
        if (value > CLIP) {
            value = CLIP;
        }
        value += BIAS >> 2;

        int segment = segment(value, SEGMENT_ENDS);
        if (segment >= 8) {
            return 0x7F ^ mask;
        }
        // Example: pcm 0 gives value 33, segment 0, mantissa (33 >> 1) & 0xF = 0, code 0, and 0 ^
        // 0xFF = 0xFF.
        int code = (segment << 4) | ((value >> (segment + 1)) & 0xF);
        return code ^ mask;
    }
}
