package com.zenvalin.mobile_sdk.input.audio.codec;

/**
 * G.711 encoder: turns 16-bit little-endian PCM into one byte per sample.
 */
public abstract class G711Codec {

    /**
     * Encodes {@code length} bytes of PCM from {@code input} at {@code offset} into {@code output}.
     *
     * @return the number of bytes written, or -1 when the input is not whole samples or the
     * output is too small
     */
    public int encode(byte[] input, int offset, int length, byte[] output) {
        if (length % 2 != 0 || length / 2 > output.length) {
            return -1;
        }
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            int index = offset + 2 * i;
            int sample = (short) ((input[index] & 0xFF) | (input[index + 1] << 8));
            output[i] = (byte) encodeSample(sample);
        }
        return samples;
    }

    protected abstract int encodeSample(int pcm);

    /**
     * Index of the first segment end that is not below the value; the table length when none.
     */
    static int segment(int value, int[] segmentEnds) {
        for (int i = 0; i < segmentEnds.length; i++) {
            if (value <= segmentEnds[i]) {
                return i;
            }
        }
        return segmentEnds.length;
    }
}
