/*
 * Static, stateless helpers that adjust a window around its system bars. Two install inset
 * listeners that pad a content view, one colors the status and navigation bars, and four hide or
 * show those bars. Hiding and showing use the insets controller on API 30 and later and legacy
 * visibility flags before that. Each padding listener replaces any listener already set on the
 * view and reruns every time insets are dispatched.
 */
package com.zenvalin.mobile_sdk.wizard.util;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

import androidx.annotation.ColorRes;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Class for system ui management.
 */
public class SystemUiUtils {

    public static void configureLandscape(View contentView) {
        // Adding the display cutout keeps content clear of a notch as well as the bars.
        int typeMask = WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout();

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            // Only the top inset is used, so side and bottom bars or cutouts may overlap content;
            // a 24px status bar gives padding (0, 24, 0, 0).
            v.setPadding(0, insets.getInsets(typeMask).top, 0, 0);
            // Returning the insets unconsumed lets child views still receive them.
            return insets;
        });
    }

    public static void configurePortrait(View contentView) {
        int typeMask = WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout();

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            Insets systemBarInsets = insets.getInsets(typeMask);
            // Padding all four sides overwrites any padding set in the layout.
            v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
            return insets;
        });
    }

    /**
     * Applies the given color to the status and navigation bars.
     */
    public static void configureSystemBars(Activity activity, @ColorRes int barColor) {
        // A null activity is ignored rather than dereferenced.
        if (activity == null) {
            return ;
        }
        // Letting the decor fit system windows keeps content out from behind the bars, so the
        // colored bars show around it.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), true);
        // barColor is a resource id, resolved through the activity into a color value.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, barColor));
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, barColor));
    }

    public static void hideStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // With no controller available, nothing is hidden.
            if (window.getInsetsController() != null) {
                window.getInsetsController().hide(WindowInsets.Type.statusBars());
            }
        } else {
            // Legacy flags replace the whole visibility bitmask, so a navigation bar hidden
            // earlier by hideNavigationBar reappears.
            window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Keep the layout stable so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void hideNavigationBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (window.getInsetsController() != null) {
                window.getInsetsController().hide(WindowInsets.Type.navigationBars());
            }
        } else {
            // IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again.
            window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Lay the content out as if the navigation bar were hidden.
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide navigation bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public static void showStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (window.getInsetsController() != null) {
                window.getInsetsController().show(WindowInsets.Type.statusBars());
            }
        } else {
            // SYSTEM_UI_FLAG_VISIBLE is zero and clears every legacy flag, so a hidden navigation
            // bar also comes back.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public static void showNavigationBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (window.getInsetsController() != null) {
                window.getInsetsController().show(WindowInsets.Type.navigationBars());
            }
        } else {
            // Clearing all flags here also brings back a hidden status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

}
