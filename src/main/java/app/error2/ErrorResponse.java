/*
 * Holds an error body that Gson fills from the JSON keys `code`, `title` and `detail`; the fields
 * are final.
 */
package app.error2;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("code")
    public final int code;

    @SerializedName("title")
    public final String title;

    @SerializedName("detail")
    public final String detail;

    public ErrorResponse(int code, String title, String detail) {
        this.code = code;
        this.title = title;
        this.detail = detail;
    }

}
