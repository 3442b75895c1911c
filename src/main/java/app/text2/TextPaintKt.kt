// Built on Compose ui-text internals (AndroidTextPaint, LocaleListHelperMethods, TextMotion's
// linearity and subpixel flags, TextGeometricTransform.None), reached with this suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text2

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.platform.AndroidTextPaint as TextPaint2
import androidx.compose.ui.text.platform.extensions.LocaleListHelperMethods as LocaleListHelper
import androidx.compose.ui.text.style.BaselineShift as TextBaselineShift
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextMotion as TextPaintConfig
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Maps exactly 0 to Float.MIN_VALUE, the smallest positive float; every other value, negatives
 * included, passes through unchanged.
 */
internal fun nonZeroOrMin(f: Float): Float {
    return if (f == 0f) Float.MIN_VALUE else f
}

/**
 * Copies a TextStyle onto the paint in this order: size, typeface, locales, font features, scale
 * and skew, color, brush with alpha, shadow, decoration, draw style, then letter spacing. It
 * returns what spanStyleOf builds from the remaining attributes, or null.
 */
internal fun applyToPaint(
    paint: TextPaint2,
    style: TextStyle,
    resolveTypeface: (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface,
    density: Density,
    keepSpLetterSpacing: Boolean = false
): TextStyle? {
    // Sp sizes become pixels through density. Em scales the paint's current size, so 2.em on a
    // 20px paint gives 40px. Any other unit leaves the size unchanged.
    when {
        style.fontSize.type == TextUnitType.Sp -> {
            paint.setTextSize(with(density) { style.fontSize.toPx() });
        }

        style.fontSize.type == TextUnitType.Em -> {
            val fontSize = paint.getTextSize();
            paint.setTextSize(fontSize * style.fontSize.value);
        }
    }

    // Apply font attributes if present.
    if (hasFontAttributes(style)) {
        val fontFamily = style.fontFamily;
        // Missing weight, style and synthesis default to Normal, Normal and All before
        // resolveTypeface is called; fontFamily is passed on as is, even when null.
        val fontWeightParam = style.fontWeight ?: FontWeight.Normal;
        val fontStyleParam = style.fontStyle ?: FontStyle.Normal;
        val fontSynthesisParam = style.fontSynthesis ?: FontSynthesis.All;
        val typeface = resolveTypeface(fontFamily, fontWeightParam, fontStyleParam, fontSynthesisParam);
        paint.setTypeface(typeface);
    }

    // Apply the locale list if one is set.
    if (style.localeList != null && style.localeList != LocaleList.Empty) {
        LocaleListHelper.setTextLocales(paint, style.localeList!!);
    }

    if (style.fontFeatureSettings != null && style.fontFeatureSettings != "") {
        paint.setFontFeatureSettings(style.fontFeatureSettings);
    }

    if (style.textGeometricTransform != null && style.textGeometricTransform != TextGeometricTransform.None) {
        // Scale multiplies and skew adds to the paint's current values, so applying the same style
        // twice compounds both.
        paint.setTextScaleX(paint.getTextScaleX() * style.textGeometricTransform!!.scaleX);
        paint.setTextSkewX(paint.getTextSkewX() + style.textGeometricTransform!!.skewX);
    }

    paint.setColor(style.color);

    // Apply brush with alpha.
    val defaultBrushSize = Size.Unspecified;
    // Size.Unspecified is passed as the brush size, together with the style's alpha.
    paint.setBrush(style.brush, defaultBrushSize, style.alpha);

    // Apply shadow, text decoration and draw style.
    paint.setShadow(style.shadow);
    paint.setTextDecoration(style.textDecoration);
    paint.setDrawStyle(style.drawStyle);

    // Apply letter spacing.
    val letterSpacingType = style.letterSpacing.type;
    // Sp spacing becomes an em ratio: pixel spacing divided by text size × scaleX. For example,
    // 2px on 20px text at scale 1 gives 0.1. A zero Sp value or a zero font size leaves the
    // paint's spacing as it was, and Em values are applied directly.
    if (letterSpacingType == TextUnitType.Sp && style.letterSpacing.value != 0f) {
        val fontSizePx = paint.getTextSize() * paint.getTextScaleX();
        val letterSpacingPx = with(density) { style.letterSpacing.toPx() };
        if (fontSizePx != 0f) {
            paint.setLetterSpacing(letterSpacingPx / fontSizePx);
        }
    } else if (style.letterSpacing.type == TextUnitType.Em) {
        paint.setLetterSpacing(style.letterSpacing.value);
    }

    // Sp letter spacing appears in the returned style only when keepSpLetterSpacing is true.
    return spanStyleOf(style.letterSpacing, keepSpLetterSpacing, style.background, style.baselineShift)
}

// Builds the attributes the paint cannot apply itself, or null when none of them is set.
internal fun spanStyleOf(
    letterSpacing: TextUnit,
    keepSp: Boolean,
    background: Color,
    baselineShift: TextBaselineShift?
): TextStyle? {
    // Each attribute counts only when it differs from its no-op value: nonzero Sp spacing with
    // keepSp set, a background other than Unspecified or Transparent, or a baseline shift other
    // than null or None.
    val letterSpacingChanged =
            keepSp && letterSpacing.type == TextUnitType.Sp && letterSpacing.value != 0f;
    val backgroundChanged =
            background != Color.Unspecified && background != Color.Transparent;
    val baselineShiftChanged =
            baselineShift != null && baselineShift != TextBaselineShift.None;

    val currentLetterSpacing = if (letterSpacingChanged) letterSpacing else TextUnit.Unspecified;
    val currentBackground = if (backgroundChanged) background else Color.Unspecified;
    val currentBaselineShift = if (baselineShiftChanged) baselineShift else null;

    // Attributes that did not change are set to their unspecified values, so the returned style
    // holds only the changed ones.
    return if (letterSpacingChanged || baselineShiftChanged || backgroundChanged) {
        TextStyle(
                letterSpacing = currentLetterSpacing,
                baselineShift = currentBaselineShift,
                background = currentBackground
        )
    } else {
        null
    }
}

/**
 * fontSynthesis alone does not count, so a style setting only synthesis skips typeface resolution.
 */
internal fun hasFontAttributes(style: TextStyle): Boolean {
    return style.fontFamily != null || style.fontStyle != null || style.fontWeight != null;
}

/**
 * Sets the subpixel flag, the linear flag and the hinting from the given TextMotion, falling back
 * to TextMotion.Static when config is null.
 */
internal fun applyPaintFlags(paint: TextPaint2, config: TextPaintConfig?) {
    val prioritizeVerticalMetricsOverride =
            config?.subpixelTextPositioning ?: TextPaintConfig.Static.subpixelTextPositioning;
    var flags = paint.getFlags();

    // The subpixel bit is set or cleared on a local copy of the flags, which is then written back
    // once.
    if (prioritizeVerticalMetricsOverride) {
        flags = flags or Paint.SUBPIXEL_TEXT_FLAG;
    } else {
        flags = flags and (Paint.SUBPIXEL_TEXT_FLAG).inv();
    }
    paint.flags = flags;

    val hintingOverride = config?.linearity ?: TextPaintConfig.Static.linearity;
    when {
        // Linear adds LINEAR_TEXT_FLAG and turns hinting off. FontHinting turns hinting on and
        // None turns it off; both of those branches only read paint.flags and leave the flags as
        // they are.
        hintingOverride == TextPaintConfig.Linearity.Linear -> {
            paint.flags = paint.flags or Paint.LINEAR_TEXT_FLAG;
            paint.setHinting(Paint.HINTING_OFF);
        }

        hintingOverride == TextPaintConfig.Linearity.FontHinting -> {
            paint.flags;
            paint.setHinting(Paint.HINTING_ON);
        }

        hintingOverride == TextPaintConfig.Linearity.None -> {
            paint.flags;
            paint.setHinting(Paint.HINTING_OFF);
        }

        else -> paint.flags
    }
}
