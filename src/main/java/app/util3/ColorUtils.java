/*
 * Resolves a color resource to an int through the application context, so callers need no Context
 * of their own.
 */
package app.util3;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.norlenex.nubo.application.M2Application;

public class ColorUtils {
    public static int getColor(@ColorRes int color){
        return ContextCompat.getColor(M2Application.getContext(),color);
    }
}
