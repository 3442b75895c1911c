/*
 * Turns chosen substrings of a text into tappable links that open website pages. Each wrap method
 * builds a SpannableString and finds the first occurrence of each substring with indexOf. It
 * passes that range to applyClickableSpan, which checks the bounds and then, through setSpanAt,
 * attaches a non-underlined ClickableSpan and a ForegroundColorSpan in R.color.light. A tap on the
 * SIM link goes through openJaldaTra and openSimStep. A tap on the placement link goes through
 * openPlacementSetup and openPlacementStep. Both end in AppUtils.openUrl2 with a URL from
 * WebsiteUrls.
 */
package app.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.norlenex.nubo.R;

import app.util3.AppUtils;

import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;

import app.logging.LogUtil;

public class SimPlacementSpans {
    public static final String TAG = "SimPlacementWrapper";

    public static void openJaldaTra(Context context) {
        SimPlacementSpans.openSimStep(context);
    }

    public static void openPlacementSetup(Context activity) {
        SimPlacementSpans.openPlacementStep(activity);
    }

    public static void openPlacementStep(Context activity) {
        AppUtils.openUrl2(activity, WebsiteUrls.getWebsiteUrl(activity, WebsiteUrlType.PLACEMENT));
    }

    public static void openSimStep(Context activity) {
        // Asks WebsiteUrls for the URL of type 1 and opens it, while openPlacementStep uses the
        // named WebsiteUrlType.PLACEMENT.
        AppUtils.openUrl2(activity, WebsiteUrls.getWebsiteUrl(activity, 1));
    }

    /**
     * The end index is derived as start + length. For example, "Insert SIM" with "SIM" found at 7
     * and length 3 gives the span range 7 to 10.
     */
    public static void setSpanAt(SpannableString spanString, Object span, int start, int length, int flags) {
        spanString.setSpan(span, start, start + length, flags);
    }

    public static void applyClickableSpan(Context activity, SpannableString spanString, int start, int length, final View.OnClickListener listener) {
        // A substring that is not found gives indexOf -1, so start is below zero and nothing is
        // attached. The text is then returned with no link at that place. A range running past the
        // end of the string is skipped the same way.
        if (start >= 0 && start + length <= spanString.length()) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }


                // Keeps the span's default link drawing but turns off the underline, so the colour
                // span alone marks the link.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // The click span is exclusive at both ends, so text inserted at its edges is not
            // clickable. The colour span is inclusive, so such text still takes the link colour.
            SimPlacementSpans.setSpanAt(spanString, clickableSpan, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SimPlacementSpans.setSpanAt(spanString, new ForegroundColorSpan(activity.getResources().getColor(R.color.light)), start, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Links stringWithoutSim to the SIM page and stringWithoutPlacement to the placement page
     * inside string. If either substring is missing, only the other one becomes a link.
     */
    public static SpannableString wrapSimAndPlacementSpans(final Context context, String string, String stringWithoutSim, String stringWithoutPlacement) {
        SpannableString spanString = new SpannableString(string);
        try {
            SimPlacementSpans.applyClickableSpan(context, spanString, string.indexOf(stringWithoutSim), stringWithoutSim.length(), new View.OnClickListener() {

                @Override
                public void onClick(View widget) {
                    SimPlacementSpans.openJaldaTra(context);
                }
            });
            SimPlacementSpans.applyClickableSpan(context, spanString, string.indexOf(stringWithoutPlacement), stringWithoutPlacement.length(), new View.OnClickListener() {

                @Override
                public void onClick(View widget) {
                    SimPlacementSpans.openPlacementSetup(context);
                }
            });
        }
        catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.logError("SimPlacementWrapper", "wrapStringWithSpansForPlacement: ", e);
        }
        return spanString;
    }

    /**
     * Single-link variant that links only the placement substring.
     */
    public static SpannableString wrapPlacementSpan(final Context context, String string, String stringWithoutPlacement) {
        SpannableString spanString = new SpannableString(string);
        try {
            SimPlacementSpans.applyClickableSpan(context, spanString, string.indexOf(stringWithoutPlacement), stringWithoutPlacement.length(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimPlacementSpans.openPlacementSetup(context);
                }
            });
        }
        catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.logError("SimPlacementWrapper", "wrapStringWithSpansForPlacement: ", e);
        }
        return spanString;
    }

    /**
     * Single-link variant that links only simString, routed through openJaldaTra just like the SIM
     * link in wrapSimAndPlacementSpans.
     */
    public static SpannableString wrapSimSpan(final Context context, String string, String simString) {
        SpannableString sgSpan = new SpannableString(string);
        try {
            SimPlacementSpans.applyClickableSpan(context, sgSpan, string.indexOf(simString), simString.length(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimPlacementSpans.openJaldaTra(context);
                }
            });
        }
        catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.logError(TAG, "wrapStringWithSpansForPlacement: ", e);
        }
        return sgSpan;
    }
}
