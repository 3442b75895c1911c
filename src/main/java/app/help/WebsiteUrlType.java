/*
 * Integer codes naming help-site pages, used as the annotation type on getWebsiteUrl's parameter;
 * interface fields are implicitly constants.
 */
package app.help;

public @interface WebsiteUrlType {
    int DISCOVER = 0;
    int ACCOUNT = 1;
    int SIM = 2;
    int PLACEMENT = 3;
    int LEARN_MORE = 4;
    int OTHER_LIGHT_PATTERNS = 5;
    int CONTACT_SUPPORT = 6;
    int CONNECTION_TOO_LONG = 7;
    int WAIT_FOR_GREEN_LIGHT_SUPPORT = 8;
    int APN_GUIDELINES = 9;
    int TERMS_AND_CONDITIONS = 10;
}
