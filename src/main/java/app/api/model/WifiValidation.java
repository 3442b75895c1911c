/*
 * Result of a Wi-Fi validation request, read from the short JSON keys err and msg into code and
 * message.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class WifiValidation {

    /**
     * Compare code with this constant to detect success; a missing err key also reads as NO_ERROR,
     * because Gson leaves the int at 0.
     */
    public static final int NO_ERROR = 0;
    @SerializedName("err")
    public int code;

    @SerializedName("msg")
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WifiValidation{" +
                "_code=" + code +
                ", _message='" + message + '\'' +
                '}';
    }
}
