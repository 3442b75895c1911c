/*
 * Gson-mapped account record in which each field is bound to the JSON key in its @SerializedName.
 * Code can build one, directly or through AccountBuilder, with only email and names. accountId and
 * userId stay null until they are set, for example by deserialization.
 */
package user.model;

import com.google.gson.annotations.SerializedName;

public class Account {

    @SerializedName("accountId")
    public Integer accountId;

    @SerializedName("email")
    public String email;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("userId")
    public Integer userId;

    public Account(String email, String firstName, String lastName) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Maps a missing account id to -1 instead of unboxing null, which would throw
     * NullPointerException.
     */
    public int getAccountId() {
        return (accountId != null) ? accountId : -1;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Uses the same -1 default as getAccountId.
     */
    public int getUserId() {
        return (userId != null) ? userId : -1;
    }

    /**
     * Fluent builder; any field not set stays null and is passed to the constructor as is.
     */
    public static class AccountBuilder {

        public String email;
        public String firstName;
        public String lastName;

        public Account build() {
            return new Account(email, firstName, lastName);
        }

        public AccountBuilder withEmail(String email) {
            this.email = email;
            return this;
        }

        public AccountBuilder withFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public AccountBuilder withLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

    }
}
