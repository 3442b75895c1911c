package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * Camera slots of the account's subscription: how many there are and how many are used.
 */
public class CameraSlotsConfiguration {
    @SerializedName("slots")
    private int _slots;
    @SerializedName("used")
    private int _used;

    public int getSlots() {
        return _slots;
    }

    public int getUsed() {
        return _used;
    }
}
