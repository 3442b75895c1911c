/*
 * View helpers. They read the auto-rotate setting, style the system bars, show padded toasts,
 * highlight a substring, cancel view animations on the main thread, and capture a view as a
 * bitmap. getViewBitmap tries the view's drawing cache first and falls back to drawBitmapFromView,
 * which lays out and draws the view at its layout-param size.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.zenvalin.mobile_sdk.wizard.util.SystemUiUtils;
import com.norlenex.nubo.R;

import app.logging.LogUtil;
import executor.BackgroundExecutor;

public class ViewUtils {

    public static final String TAG = "ViewUtils";

    public static boolean isAutoRotateEnabled(Context context){
        boolean autoRotate = false;
        try {
            // The setting is 1 when auto-rotate is on. A missing setting leaves the result false.
            autoRotate = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) ==  1;
        } catch (Settings.SettingNotFoundException e) {
        }
        return autoRotate;
    }

    public static void configureSystemBars(Activity activity) {
        SystemUiUtils.configureSystemBars(activity, R.color.dark);
    }

    public static void showToast(Context context, String message, ToastDuration toastDuration) {
        int duration = toastDuration == ToastDuration.Long ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Two spaces on each side pad the message inside the toast.
        Toast.makeText(context, "  " + message + "  ", duration).show();
    }

    public static Bitmap drawBitmapFromView(View v) {
        LogUtil.logWarning(TAG, "drawBitmapFromView: ");

        // The layout params must hold explicit positive sizes; MATCH_PARENT or WRAP_CONTENT are
        // negative and createBitmap rejects them. The layout call also moves the view to 0,0.
        Bitmap bitmap = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(canvas);

        return bitmap;
    }


    public static SpannableString highlightText(String textToDraw, String highlightedText, int highlightedTextColor) {
        SpannableString text = new SpannableString(textToDraw);

        // Only the first match is colored. For example, highlighting "cam" in "my cam cam" spans
        // indexes 3 to 6; if there is no match, the text is returned unstyled.
        int startIndex = textToDraw.indexOf(highlightedText);
        int endIndex = startIndex + highlightedText.length();

        if (startIndex < 0) return text;

        text.setSpan(new ForegroundColorSpan(highlightedTextColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return text;

    }

    public static Bitmap getViewBitmap(View view) {

        if(view == null) {
            return null;
        }

        Bitmap bitmap;

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        // A null drawing cache, for example for a view too large for the cache, falls back to
        // manual drawing.
        if (drawingCache == null) {
            return ViewUtils.drawBitmapFromView(view);
        }
        // The cache is copied before the cache is destroyed and recycled, so the returned bitmap
        // survives that cleanup.
        bitmap = Bitmap.createBitmap(drawingCache);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        drawingCache.recycle();

        return bitmap;
    }


    public enum ToastDuration {
        Short,
        Long,
    }

    public static void cancelAnimations(final View... views) {
        // Both view animations and property animators are stopped on the main thread, so callers
        // may call this from any thread.
        BackgroundExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (View view : views) {
                    view.clearAnimation();
                    view.animate().cancel();
                }
            }
        });
    }
}
