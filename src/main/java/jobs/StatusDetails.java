package jobs;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome part of a server job ("statusDetails"); job types extend it with their own fields.
 */
public class StatusDetails {

    @SerializedName("successful")
    public boolean success;

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("message")
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
