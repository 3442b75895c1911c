package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;

import com.norlenex.nubo.R;

import app.dialog.AlertBuilder;
import app.util3.ColorUtils;
import app.util3.SpannableStringUtils;
import feature.help.HelpLinkOpener;

public class DataDialogs {
    /**
     * Tells the user they ran out of mobile data, without offering the Wi-Fi link
     */
    public static Dialog createNotEnoughDataDialog(Context context) {
        // A null action is allowed. The Wi-Fi link is not applied, and invokeAction ignores null
        // anyway.
        return createDataDialog(context, false, null);
    }

    public static Dialog createDataDialog(Context context, boolean showWifiOptions, Action onClick) {
        return new AlertBuilder(context)
                .setTitle(context.getString(R.string.NotEnoughDataToLiveView))
                .setMessage(buildOutOfDataMessage(context, showWifiOptions, onClick))
                .setOkText(context.getString(R.string.GotIt))
                .setDimBackground()
                .build();
    }

    public static SpannableString buildOutOfDataMessage(Context context, boolean showWifiOptions, Action onClick) {
        String dataMessage = context.getString(R.string.YouRanOutOfMobileData);
        SpannableString dataSpannableString = new SpannableString(dataMessage);

        if (showWifiOptions) {
            applyWifiLink(context, dataSpannableString, dataMessage, onClick);
        }

        // The account link is applied whether or not the Wi-Fi link is shown.
        applyYourAccountLink(context, dataSpannableString, dataMessage);

        return dataSpannableString;
    }

    //Look for the Wifi link and apply it, if it's present to the spannable string
    public static void applyWifiLink(final Context context, SpannableString spannableString, String fullMessage, Action onClick) {
        applyClickSpan(spannableString, fullMessage, context.getString(R.string.OnWifi), () -> {
            // onClick may be null. invokeAction then does nothing.
            invokeAction(onClick);
        });
    }

    //Select the account link and apply it to the spannable string
    public static void applyYourAccountLink(final Context context, SpannableString spannableString, String fullMessage) {
        applyClickSpan(spannableString, fullMessage, context.getString(R.string.YourAccount), () -> {
            openAccountPage(context);
        });
    }

    public static void applyClickSpan(SpannableString spannableString, String fullMessage, String selectionText, SpannableStringUtils.OnSpanClickListener onClick) {
        //Find offset of text we want to select
        int start = fullMessage.indexOf(selectionText);
        if (start < 0) {
            return;
        }

        //Make the selected text clickable and color it
        SpannableStringUtils.setClickableSpan2(spannableString, start, selectionText.length(), onClick);
        SpannableStringUtils.setForegroundColorSpan(spannableString, start, selectionText.length(), ColorUtils.getColor(R.color.light));
    }

    public static void invokeAction(Action action) {
        if (action != null) {
            action.perform();
        }
    }

    //Opens the account page
    public static void launchAccountPage(Context context) {
        new HelpLinkOpener(context).run();
    }

    public static void openAccountPage(Context context) {
        DataDialogs.launchAccountPage(context);
    }

    public interface Action {
        void perform();
    }
}
