/*
 * Gson-mapped counts from the "slots" and "used" keys, exposed through getters and a debug
 * toString; absent keys leave 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class SlotUsage {

    @SerializedName("slots")
    public int _slots;

    @SerializedName("used")
    public int _used;

    public int getSlots() {
        return _slots;
    }

    public int getUsed() {
        return _used;
    }

    @Override
    public String toString() {
        return "{" +
                "_slots=" + _slots +
                ", _used=" + _used +
                '}';
    }
}
