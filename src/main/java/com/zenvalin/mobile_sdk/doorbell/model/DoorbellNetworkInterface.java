/*
 * Holds one network interface reply as a map filled by CgiParser.parseKeyValue. Each getter looks
 * up one key and returns null when the reply lacked that key or gave it an empty value.
 */
package com.zenvalin.mobile_sdk.doorbell.model;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class DoorbellNetworkInterface {
    private final Map<String, String> _keyValues = new HashMap<>();

    public static DoorbellNetworkInterface parseInput(String str) throws IOException {
        DoorbellNetworkInterface result = new DoorbellNetworkInterface();
        result._keyValues.putAll(CgiParser.parseKeyValue(str));
        return result;
    }

    public String getMacAddress(){
        return _keyValues.get("PhysicalAddress");
    }

    public String getName(){
        return _keyValues.get("Name");
    }

    public String getNetCardName(){
        return _keyValues.get("NetCardName");
    }

    public String getSsid(){
        return _keyValues.get("ApSSID");
    }

    /**
     * Private, so instances come only from parseInput.
     */
    private DoorbellNetworkInterface(){}
}
