/*
 * Static helpers for network checks and MAC addresses: a Wifi check through ConnectivityManager, a
 * formatter that turns a 12-digit or delimited MAC into upper case with a chosen separator, a
 * stripper that drops dashes and colons, and a lookup that scans the kernel ARP table for the MAC
 * of an IP. The MAC methods share the two patterns, and the ARP lookup returns only MACs in the
 * delimited form the formatter accepts.
 */
package com.zenvalin.mobile_sdk.sniffer_client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvalin.mobile_sdk.camera_core.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;

/**
 * Utility class used by Sniffer clients for some repeating tasks
 **/
public class SnifferUtils {
    private final static String TAG = "SnifferUtils";

    /**
     * Twelve hex digits with no separators, e.g. "a1b2c3d4e5f6".
     */
    private static final String REGEX_STRIPPED_MAC = "^([0-9A-Fa-f]{12})$";
    /**
     * Six hex pairs joined by ':' or '-'; each pair picks its own separator, so mixed input like
     * "aa:bb-cc:dd:ee:ff" also matches.
     */
    private static final String REGEX_DELIMITED_MAC = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Delimiter {
        String Dash = "-";
        String Semicolon = ":";
    }

    /**
     * Check if the device has connectivity to a network via Wifi.
     *
     * @param context Application context.
     * @return true if Wifi is available and connected, false otherwise.
     **/
    public static boolean checkIfWifiConnected(final Context context) {
        final ConnectivityManager connectivityManager =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // getSystemService can return null, which is treated as not connected.
        if (connectivityManager != null) {
            final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
        }
        return false;
    }

    /**Returns MAC address formatted with provided separator */
    public static String getFormattedMacAddress(@NonNull String macAddress, @NonNull String separator) {
        // Empty input is returned unchanged rather than reaching the exception below.
        if (macAddress.length() == 0) {
            return macAddress;
        }
        if (Pattern.matches(REGEX_STRIPPED_MAC, macAddress)) {
            final StringBuilder builder = new StringBuilder();
            // Walks two-character windows; for 12 characters j runs 2 to 12, six pairs, with a
            // separator after all but the last, so "a1b2c3d4e5f6" with ":" gives
            // "A1:B2:C3:D4:E5:F6".
            for (int i = 0, j = 2; j < macAddress.length() + 2; i += 2, j += 2) {
                builder.append(macAddress.substring(i, j));
                if (j < macAddress.length()) {
                    builder.append(separator);
                }
            }
            return builder.toString().toUpperCase();
        } else if (Pattern.matches(REGEX_DELIMITED_MAC, macAddress)) {
            // Both delimiters are replaced so mixed input comes out with one uniform separator.
            return macAddress.replace("-", separator).replace(":", separator).toUpperCase();
        }

        throw new IllegalArgumentException("Malformed MAC: " + macAddress);
    }

    /**Returns MAC address from  provided IP address. Returns NULL if not found*/
    public static String getMacFromArpCache(final String ip) {
        if (ip == null) {
            return null;
        }
        BufferedReader br = null;

        try
        {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");
                // The header row and short rows are skipped because the first column must equal ip
                // exactly and the MAC sits in the fourth column.
                if ((splitted.length >= 4) && (ip.equals(splitted[0]))) {
                    String macAddress =  splitted[3];
                    // A row whose MAC is not delimited is skipped and the scan goes on.
                    if (Pattern.matches(REGEX_DELIMITED_MAC, macAddress)) {
                        return macAddress;
                    }
                }
            }
        }
        catch (IOException e) {
            // A read failure is only logged; the method then returns null.
            Log.e(TAG, "getMacFromArpCache()::Failed to read arp cache: " + e.getMessage());

        }
        finally {
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.w(TAG, "getMacFromArpCache()::Failed to close reader: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**Removes any delimiters, returning only MAC address*/
    public static String getStrippedMacAddress(@NonNull String macAddress) {
        // No validation here: any string passes, losing only '-' and ':'.
        return macAddress.replace("-", "").replace(":", "").toUpperCase();
    }
}
