/*
 * Generates a new set of digest credentials on each call. It produces a 16-byte SecureRandom nonce
 * and a UTC timestamp with millisecond precision. It then takes the SHA-1 of the raw nonce bytes,
 * followed by the timestamp bytes, followed by the password bytes. The nonce and the hash are
 * Base64-encoded without line breaks and returned with the timestamp in a DigestAuthInfo.
 */
package com.zenvalin.mobile_sdk.doorbell.network.onvif.digest;

import android.util.Base64;

import com.zenvalin.mobile_sdk.camera_core.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public final class DigestAuthGenerator {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is only used inside a
     * synchronized block; Locale.US keeps the digits fixed whatever the device locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        // Without UTC the formatter would use the device time zone while the pattern still appends
        // a literal Z.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static DigestAuthInfo generateDigestAuth(String userPassword) {
        byte[] temp_bytes;
        byte[] nonce_bytes;

        String generatedCreated;
        synchronized (DATE_FORMAT) {
            generatedCreated = DATE_FORMAT.format(new Date());
        }
        Log.i("Burst", "Created=" + generatedCreated);

        Random rand = new SecureRandom();
        nonce_bytes = new byte[16];
        rand.nextBytes(nonce_bytes);

        String nonce = Base64.encodeToString(nonce_bytes, Base64.NO_WRAP);
        Log.i("Burst", "Nonce=" + nonce);

        // getBytes() uses the platform default charset; the timestamp is pure ASCII, but a
        // non-ASCII password's bytes depend on that charset.
        byte[] created_bytes = generatedCreated.getBytes();
        byte[] passwordBytes = userPassword.getBytes();
        // The pattern always formats to 24 characters, so the buffer is 16 + 24 + password length;
        // an 8-byte password gives 48 bytes.
        temp_bytes = new byte[nonce_bytes.length + created_bytes.length + passwordBytes.length];
        System.arraycopy(nonce_bytes, 0, temp_bytes, 0, nonce_bytes.length);
        System.arraycopy(created_bytes, 0, temp_bytes, nonce_bytes.length, created_bytes.length);
        System.arraycopy(passwordBytes, 0, temp_bytes, nonce_bytes.length + created_bytes.length, passwordBytes.length);

        MessageDigest crypt;
        try {
            crypt = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this branch is not reached on a
            // standard runtime.
            throw new IllegalArgumentException(e);
        }
        crypt.update(temp_bytes);
        byte[] digest_pass = crypt.digest();

        // SHA-1 yields 20 bytes, which encode to a 28-character Base64 string.
        String generatedPassword = Base64.encodeToString(digest_pass, Base64.NO_WRAP);
        Log.i("Burst", "Password generated");

        return new DigestAuthInfo(nonce, generatedCreated, generatedPassword);
    }
}
