/*
 * Maps an SD card report from JSON, made of a state and a size. The constructor sets only the
 * state, so the size stays 0.0 until Gson fills it.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class SdCardInfo
{
    @SerializedName("state")
    public SdCardState _state;
    @SerializedName("size")
    public double _size;

    public SdCardInfo(SdCardState state)
    {
        this._state = state;
    }

    public double getSize()
    {
        return _size;
    }

    public SdCardState getState()
    {
        return _state;
    }

    @Override
    public String toString()
    {
        return "SdCardInfo{" +
                "_state=" + _state +
                ", _size=" + _size +
                '}';
    }

    /**
     * These names have no SerializedName annotation, so the JSON must carry the exact constant
     * name, with matching case.
     */
    public enum SdCardState
    {
        Available,
        Unavailable,
        Inserted,
        Formatting,
        Unformatted,
        Ignored,
        Error
    }
}
