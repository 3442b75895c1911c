/*
 * Static helpers for checking string arguments, editing URL query strings, decoding hex and
 * formatting timestamps. msToUtc and utcToMs share one formatter fixed to UTC in the static
 * initializer, so they format and parse the same pattern. msToLocal builds a fresh formatter in
 * the default zone on each call.
 */
package com.zenvalin.mobile_sdk.camera_core.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final SimpleDateFormat UTC_DATE_FORMAT = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US);

    static {
        // Without this, the shared formatter would use the default zone; with it, the Z field
        // always prints +0000.
        UTC_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String appendUrlQuery(String url, String key, String value) {
        // This is a plain substring test on the whole URL, so a key found anywhere, even inside
        // the path, leaves the URL unchanged. Otherwise "/path" with key "id" and value "7"
        // becomes "/path?id=7", and a later call with key "x" and value "1" appends "&x=1". Values
        // are not encoded.
        if (url.contains(key)) {
            return url;
        }
        url = url + (url.contains("?") ? "&" : "?");
        return String.format("%s%s=%s", url, key, value);
    }

    public static void checkStringArg(String string, String msg)
            throws IllegalArgumentException {
        if (TextUtils.isEmpty(string)) {
            // A null msg yields "Argument cannot be null or empty".
            String message = String.format("%s cannot be null or empty", msg != null ? msg : "Argument");
            throw new IllegalArgumentException(message);
        }
    }

    public static String decodeUtf8Bytes(byte[] bb) {
        // Stays null only if the UTF-8 charset were unsupported. A null array throws
        // NullPointerException from the String constructor.
        String str = null;
        try {
            str = new String(bb, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //ignore this
        }

        return str;
    }

    public static String extractUrlQueryValue(String source, String key) {
        // For source "a=1&key=xy&b=2" and key "key": keyIdx is 4, offset is 4 and endIndex is 10,
        // so the result is "xy". Only the first occurrence of key is used, and with no later '&'
        // the value runs to the end.
        if (!source.contains(key)) return null;

        int keyIdx = source.indexOf(key);
        int offset = key.length() + 1; // add 1 for the '=' sign
        int endIndex = source.indexOf("&", keyIdx);

        return source.substring(keyIdx + offset, endIndex < 0 ? source.length() : endIndex);
    }

    private static int hexToBin(char ch) {
        // Returns 0–15 for hex digits in either case, for example 12 for 'c', and -1 for anything
        // else.
        int ret = -1;
        if ((ch >= '0') && (ch <= '9')) {
            ret = ch - '0';
        } else if ((ch >= 'A') && (ch <= 'F')) {
            ret = ch - 'A' + 0xA;
        } else if ((ch >= 'a') && (ch <= 'f')) {
            ret = ch - 'a' + 0xA;
        }
        return ret;
    }

    public static String msToLocal(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US);
        return simpleDateFormat.format(date);
    }

    public static String msToUtc(long milliseconds) {
        Date date = new Date(milliseconds);
        return UTC_DATE_FORMAT.format(date);
    }

    /**
     * Parses the HexBinary.
     *
     * @param s the hex-encoded binary data
     * @return byte[] byte[] containing parsed data
     * @throws IllegalArgumentException if input is not valid
     */
    public static byte[] parseHexBinary(String s) throws IllegalArgumentException {
        final int len = s.length();

        // "111" is not a valid hex encoding.
        if (len % 2 != 0) {
            throw new IllegalArgumentException("hexBinary needs to be even-length: " + s);
        }

        // Each output byte consumes two characters, high digit first.
        byte[] out = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            int h = hexToBin(s.charAt(i));
            int l = hexToBin(s.charAt(i + 1));
            if (h == -1 || l == -1) {
                throw new IllegalArgumentException("contains illegal character for hexBinary: " + s);
            }

            // h * 16 + l ranges from 0 to 255, and the byte cast wraps values above 127, so "7f"
            // gives 127 and "ff" gives -1.
            out[i / 2] = (byte) (h * 16 + l);
        }

        return out;
    }

    public static long utcToMs(String utcDateStamp) throws ParseException {
        // The input must match the pattern, including a numeric offset such as +0000, or a
        // ParseException is thrown. The resulting instant follows that offset rather than the
        // formatter's zone.
        Date date = UTC_DATE_FORMAT.parse(utcDateStamp);
        return date.getTime();
    }

}
