/*
 * Holds one audio level sample read from JSON through Gson: a percentage and the time it was
 * taken. The getters only return the mapped fields.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class AudioLevel
{
    @SerializedName("levelPercent")
    public int levelPercent;
    @SerializedName("timestampMs")
    public long timestamp;

    public int getLevelPercent() {
        return levelPercent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString()
    {
        return "AudioLevel{" +
                "_timestamp=" + timestamp +
                ", _levelPercent=" + levelPercent +
                '}';
    }
}
