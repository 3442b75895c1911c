/*
 * Builds web addresses from string resources. The two account-style builders append an access
 * token to a resource pattern and then fill that pattern's format specifier with a base URL;
 * getWebsiteUrl maps a WebsiteUrlType code to a fixed resource string.
 */
package app.help;

import android.content.Context;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import java.util.Locale;

public class WebsiteUrls {

    /**
     * The resource pattern must hold a specifier for baseUrl; with pattern "%s/buy?t=", token
     * "abc" and base "B", the result is "B/buy?t=abc".
     */
    @NonNull
    public static String buildSubscriptionUrl(Context context, String baseUrl, String accessToken) {
        // The token is joined first, so it becomes part of the format pattern that the next line
        // fills.
        String url = String.format("%s%s", context.getString(R.string.ADD_CAMERA_BUY_SUBSCRIPTION_ANDROID_URL), accessToken);
        // A fixed locale keeps the formatting independent of the device language.
        return String.format(Locale.ENGLISH, url, baseUrl);
    }

    public static String buildAccountUrl(Context context, String baseUrl, String accessToken) {
        String url = String.format("%s%s", context.getString(R.string.ACCOUNT_ANDROID_URL), accessToken);
        return String.format(Locale.ENGLISH, url, baseUrl);
    }

    /**
     * Returns the resolved resource text for a code.
     */
    public static String getWebsiteUrl(Context context, @WebsiteUrlType int websiteUrlIdentifier) {
        int urlResId;
        if (websiteUrlIdentifier == WebsiteUrlType.DISCOVER) {
            urlResId = R.string.DISCOVER_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.SIM) {
            urlResId = R.string.SIM_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.PLACEMENT) {
            urlResId = R.string.PLACEMENT_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.LEARN_MORE) {
            urlResId = R.string.LEARN_MORE_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.OTHER_LIGHT_PATTERNS) {
            urlResId = R.string.OTHER_LIGHT_PATTERNS_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.CONTACT_SUPPORT) {
            urlResId = R.string.CONTACT_SUPPORT_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.CONNECTION_TOO_LONG) {
            urlResId = R.string.CONNECTION_TOO_LONG_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.WAIT_FOR_GREEN_LIGHT_SUPPORT) {
            urlResId = R.string.WAIT_FOR_GREEN_LIGHT_SUPPORT_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.APN_GUIDELINES) {
            urlResId = R.string.APN_GUIDELINES_URL;
        } else if (websiteUrlIdentifier == WebsiteUrlType.TERMS_AND_CONDITIONS) {
            urlResId = R.string.TERMS_AND_CONDITIONS_URL;
        } else {
            // Codes without their own branch, such as ACCOUNT (1) or values outside 0 to 10, get
            // the contact-support URL.
            urlResId = R.string.CONTACT_SUPPORT_URL;
        }
        return context.getString(urlResId);
    }
}
