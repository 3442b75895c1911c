/*
 * Applies a clickable or a colored span to a SpannableString over a range given as start index and
 * length; clicks are forwarded to an OnSpanClickListener.
 */
package app.util3;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenvalin.mobile_sdk.camera_core.util.Log;

import app.logging.LogUtil;

public class SpannableStringUtils {
  public static final String TAG = "SpannableStringUtils";

  public static void setClickableSpan2(SpannableString spannableString, int startIndex, int length,
                                       final OnSpanClickListener listener) {
    Log.d(TAG, "setClickableSpan():: spannableString: " + spannableString + " startIndex: " + startIndex + " length: " + length);
    // The end is startIndex + length, exclusive: start 5 with length 4 covers characters 5 to 8; a
    // range outside the text makes setSpan throw IndexOutOfBoundsException.
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View view) {
        LogUtil.logWarning("", "onClick: ");
        listener.onAction();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the link color and underline; the underline is then turned off, keeping
        // only the color.
        ds.setUnderlineText(false);
      }
    }, startIndex, length + startIndex, 0);
  }

  public static void setForegroundColorSpan(SpannableString spannableString,
                                            int startIndex,
                                            int length,
                                            int color) {
    spannableString.setSpan(new ForegroundColorSpan(color), startIndex, length + startIndex, 0);
  }

  public interface OnSpanClickListener {
    void onAction();
  }
}
