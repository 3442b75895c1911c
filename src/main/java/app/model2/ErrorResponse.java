/*
 * Holds the string Gson reads from a JSON response's "error" field.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("error")
    public String errorMessage;


    public String getError() {
        return errorMessage;
    }
}
