/*
 * Wraps one scanned Wi-Fi entry as a parsed key/value map, returning text fields directly and
 * numeric fields through Integer.parseInt. getEncryption passes the auth mode and cipher codes to
 * WifiEncryptionResolver to get a display label.
 */
package com.zenvalin.mobile_sdk.doorbell.model;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public final class DoorbellVisibleWifi {
    /**
     * Source-only marker annotations that group int codes. Their fields are implicitly public
     * static final constants, so they can serve as switch case labels.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthMode{
         int OPEN = 0;
         int SHARED = 1;
         int WPA = 2;
         int WPA_PSK = 3;
         int WPA2 = 4;
         int WPA2_PSK = 5;
         int WPA_NONE = 6;
         int WPA_WPA2_PSK = 7;
         int WPA_WPA2 = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EncrAlg{
         int NONE = 0;
         int WEP = 1;
         int TKIP = 2;
         int AES = 3;
         int TKIP_AES = 4;
         int UNKNOWN = 5;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LinkMode{
         int ADHOC = 0;
         int INFRASTRUCTURE = 1;
    }

    private final Map<String, String> _keyValues = new HashMap<>();

    @AuthMode
    public int getAuthMode() {
        // A missing or empty AuthMode value leaves null here, which makes parseInt throw
        // NumberFormatException. The other int getters behave the same.
        return Integer.parseInt(_keyValues.get("AuthMode"));
    }

    public String getBssid(){
        return _keyValues.get("BSSID");
    }

    public int getConnected() {
        return Integer.parseInt(_keyValues.get("ApConnected"));
    }

    @EncrAlg
    public int getEncrAlg() {
        return Integer.parseInt(_keyValues.get("EncrAlgr"));
    }

    public String getEncryption() {
        // Both codes are parsed on every call, so this throws whenever either key is missing.
        return WifiEncryptionResolver.getEncryption(getAuthMode(), getEncrAlg());
    }

    public String getSsid(){
        return _keyValues.get("SSID");
    }

    public int getStrength(){
        return Integer.parseInt(_keyValues.get("Strength"));
    }


    public static DoorbellVisibleWifi parseInput(String str) throws IOException {
        DoorbellVisibleWifi result = new DoorbellVisibleWifi();
        result._keyValues.putAll(CgiParser.parseKeyValue(str));
        return result;
    }
    private DoorbellVisibleWifi(){}
}
