/*
 * Holds static helpers in kotlin.text. The private constructor keeps the class from being
 * instantiated, and each method passes its arguments straight to a_2 and returns its result. The t
 * and v methods are marked as available since Kotlin 1.5, and their locale argument and result
 * carry NonNull2.
 */
package kotlin.text;

import nullness.NonNull2;

import chars.TextBase;

import java.util.Locale;

import kotlin.ExperimentalStdlibApi;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

public final class CharsKt extends TextBase {
    private CharsKt() {
    }

    @PublishedApi
    public static int a(int i) {
        return a_2.a(i);
    }

    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @NonNull2
    public static String t(char c, @NonNull2 Locale locale) {
        return a_2.t(c, locale);
    }

    @SinceKotlin(version = "1.5")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @NonNull2
    public static String v(char c, @NonNull2 Locale locale) {
        return a_2.v(c, locale);
    }
}
