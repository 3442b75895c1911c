/*
 * A GradientDrawable subtype that adds no behaviour of its own.
 */
package app.indicator;

import android.graphics.drawable.GradientDrawable;

public final class IndicatorDrawable extends GradientDrawable {

}
