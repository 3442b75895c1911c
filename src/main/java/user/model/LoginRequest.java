/*
 * Gson-mapped login payload whose credentials sit under the JSON key usernameAndPassword, next to
 * an error code. The constructor creates credentials only for a non-null password. Email and
 * userId inside them stay null unless filled from JSON, so getEmail returns null and getUserId
 * returns -1 in those cases.
 */
package user.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("usernameAndPassword")
    public Credentials credentials;

    public int errorCode;

    public static final int LOCKED_ERROR_CODE = 8;
    public static final int RETRY_ERROR_CODE = 3;

    public LoginRequest(String password, int errorCode) {
        if (password != null) {
            credentials = new Credentials(password);
        }
        this.errorCode = errorCode;
    }

    public String getEmail() {
        return (credentials != null) ? credentials.email : null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getUserId() {
        return (credentials != null && credentials.userId != null) ? credentials.userId : -1;
    }

    public static class LoginRequestBuilder {

        public String password;
        /**
         * A builder that never calls withErrorCode yields errorCode -1.
         */
        public int errorCode = -1;

        public LoginRequest build() {
            return new LoginRequest(password, errorCode);
        }

        public LoginRequestBuilder withErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public LoginRequestBuilder withPassword(String password) {
            this.password = password;
            return this;
        }

    }

    /**
     * An inner, non-static class, so each Credentials instance belongs to an enclosing
     * LoginRequest.
     */
    public class Credentials {

        @SerializedName("email")
        public String email;

        @SerializedName("password")
        public String password;

        @SerializedName("userId")
        public Integer userId;

        public Credentials(String password) {
            this.password = password;
        }

    }

}
