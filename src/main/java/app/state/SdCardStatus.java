/*
 * SD card states, each read by Gson from a JSON string equal to its name.
 */
package app.state;

import com.google.gson.annotations.SerializedName;

public enum SdCardStatus {
    @SerializedName("Available") Available,
    @SerializedName("Offline") Offline,
    @SerializedName("CardMissing") CardMissing,
    @SerializedName("NoSdCard") NoSdCard;
}
