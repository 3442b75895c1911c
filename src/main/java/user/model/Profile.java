/*
 * Gson-mapped user profile whose fields bind to the JSON keys in their @SerializedName
 * annotations. Code can create one with phone, company name and country, directly or through
 * ProfileBuilder. accountId, language, timeZone and userId stay null until set, for example by
 * deserialization, and have no getters here.
 */
package user.model;

import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("accountId")
    public Integer accountId;

    @SerializedName("companyName")
    public String companyName;

    @SerializedName("country")
    public String country;

    @SerializedName("language")
    public String language;

    @SerializedName("phone")
    public String phone;

    @SerializedName("timeZone")
    public String timeZone;

    @SerializedName("userId")
    public Integer userId;

    public Profile(String phone, String companyName, String country) {
        this.phone = phone;
        this.companyName = companyName;
        this.country = country;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public static class ProfileBuilder {

        public String companyName;
        public String country;
        public String phone;

        /**
         * The arguments are reordered to match the constructor's phone, companyName, country
         * order; swapping them would silently mix up the three strings.
         */
        public Profile build() {
            return new Profile(phone, companyName, country);
        }

        public ProfileBuilder withCompanyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        public ProfileBuilder withCountry(String country) {
            this.country = country;
            return this;
        }

        public ProfileBuilder withPhone(String phone) {
            this.phone = phone;
            return this;
        }

    }

}
