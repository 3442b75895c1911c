/*
 * Loads a font from the app's assets and writes it into a static Typeface field chosen by name, so
 * later reads of that field return the custom font.
 */
package app.util3;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import app.logging.LogUtil;

public class TypefaceUtils {

    public static void overrideDefaultFont(final Context context, final String defaultFontNameToOverride, final String customFontFilePathInAssets) {
        try {
            final Typeface customFontTypeface = Typeface
                    .createFromAsset(context.getAssets(), customFontFilePathInAssets);
            final Field defaultFontTypefaceField = Typeface.class
                    .getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            LogUtil.logDebug("TYPEFACE", "Can not set custom font " + customFontFilePathInAssets + " instead of " + defaultFontNameToOverride);
        }
    }

}
