/*
 * Maps a cipher code and an auth mode code from DoorbellVisibleWifi to an encryption label,
 * switching first on the cipher and then on the auth mode. Any pair without a case returns an
 * empty string, so callers always get text rather than null.
 */
package com.zenvalin.mobile_sdk.doorbell.model;

final class WifiEncryptionResolver {
    private static final String EMPTY_STRING = "";

    public WifiEncryptionResolver() {
    }

    public static String getEncryption(int authMode, int encrAlg){
        // Example: encrAlg 3 (AES) with authMode 5 (WPA2_PSK) reaches getEncryptionAes and returns
        // "WPA2-PSK-AES". EncrAlg.UNKNOWN and any code outside 0 to 4 fall to the default, and
        // AuthMode.WPA_WPA2 has no case under any cipher.
        switch (encrAlg) {
            case DoorbellVisibleWifi.EncrAlg.NONE:
                return "OFF";

            case DoorbellVisibleWifi.EncrAlg.WEP:
                return getEncryptionWep(authMode);

            case DoorbellVisibleWifi.EncrAlg.TKIP:
                return getEncryptionTkip(authMode);

            case DoorbellVisibleWifi.EncrAlg.AES:
                return getEncryptionAes(authMode);

            case DoorbellVisibleWifi.EncrAlg.TKIP_AES:
                return getEncryptionTkipAes(authMode);
            default:
                return EMPTY_STRING;
        }
    }

    private static String getEncryptionAes(int authMode){
        switch (authMode){
            case DoorbellVisibleWifi.AuthMode.WPA2:
                return "WPA2-AES";

            case DoorbellVisibleWifi.AuthMode.WPA2_PSK:
            // WPA_NONE gets the PSK label here but has no case under TKIP_AES, where it returns an
            // empty string.
            case DoorbellVisibleWifi.AuthMode.WPA_NONE:
            case DoorbellVisibleWifi.AuthMode.WPA_WPA2_PSK:
                return "WPA2-PSK-AES";

            case DoorbellVisibleWifi.AuthMode.WPA:
                return "WPA-AES(WPA-CCMP)";

            case DoorbellVisibleWifi.AuthMode.WPA_PSK:
                return "WPA-PSK-AES(WPA-PSK-CCMP)";

            default:
                return EMPTY_STRING;

        }
    }

    private static String getEncryptionTkip(int authMode){
        // Only WPA2, WPA2_PSK, WPA and WPA_PSK produce a TKIP label. Every other mode gives an
        // empty string.
        switch (authMode){
            case DoorbellVisibleWifi.AuthMode.WPA2:
                return "WPA2-TKIP";

            case DoorbellVisibleWifi.AuthMode.WPA2_PSK:
                return "WPA2-PSK-TKIP";

            case DoorbellVisibleWifi.AuthMode.WPA:
                return "WPA-TKIP";

            case DoorbellVisibleWifi.AuthMode.WPA_PSK:
                return "WPA-PSK-TKIP";

            default:
                return EMPTY_STRING;
        }
    }

    private static String getEncryptionTkipAes(int authMode){
        switch (authMode){
            case DoorbellVisibleWifi.AuthMode.WPA2:
                return "WPA2-AES";

            case DoorbellVisibleWifi.AuthMode.WPA2_PSK:
            case DoorbellVisibleWifi.AuthMode.WPA_WPA2_PSK:
                return "WPA2-PSK-AES";

            case DoorbellVisibleWifi.AuthMode.WPA:
                return "WPA-AES(WPA-CCMP)";

            case DoorbellVisibleWifi.AuthMode.WPA_PSK:
                return "WPA-PSK-AES(WPA-PSK-CCMP)";

            default:
                return EMPTY_STRING;
        }
    }

    private static String getEncryptionWep(int authMode){
        // WEP labels exist only for OPEN and SHARED.
        switch (authMode){

            case DoorbellVisibleWifi.AuthMode.OPEN:
                return "WEP-OPEN";

            case DoorbellVisibleWifi.AuthMode.SHARED:
                return "WEP-SHARED";

            default:
                return EMPTY_STRING;
        }
    }
}
