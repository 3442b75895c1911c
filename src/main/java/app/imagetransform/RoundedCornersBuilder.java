/*
 * Collects rounded-corner, oval, border and scale settings through chained setters, converting dp
 * values to pixels with the system display metrics, and turns them into a Picasso Transformation.
 * The transformation reads the builder's fields each time it runs or builds its key, so settings
 * changed after toTransformation() still affect later bitmaps and keys. Each transform draws the
 * source through RoundedDrawable and recycles the source when a new bitmap is produced.
 */
package app.imagetransform;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.squareup.picasso.Transformation;

import java.util.Arrays;

public final class RoundedCornersBuilder {

	/**
	 * Metrics from Resources.getSystem(), used by every dp setter to convert dp to pixels.
	 */
	public final DisplayMetrics    metrics    = Resources.getSystem().getDisplayMetrics();
	/**
	 * One radius per corner, in pixels. The array is passed to RoundedDrawable in index order 0, 1,
	 * 2, 3.
	 */
	public float[]                 cornerRadii = {0f,0f,0f,0f};
	public boolean                 oval = false;
	/**
	 * Border width in pixels; setBorderWidthDp converts before storing.
	 */
	public float                   borderWidth = 0f;
	public ColorStateList          borderColor = ColorStateList.valueOf(0xFF000000);
	public ImageView.ScaleType     scaleType = ImageView.ScaleType.FIT_CENTER;

	public static float[] getCornerRadii(RoundedCornersBuilder builder){
		return builder.cornerRadii;
	}

	public static boolean isOval(RoundedCornersBuilder builder){
		return builder.oval;
	}

	public static float getBorderWidth(RoundedCornersBuilder builder){
		return builder.borderWidth;
	}

	public static ColorStateList getBorderColor(RoundedCornersBuilder builder){
		return builder.borderColor;
	}

	public static ImageView.ScaleType getScaleType(RoundedCornersBuilder builder){
		return builder.scaleType;
	}

	/**
	 * Writes the same pixel radius into all four slots by chained assignment.
	 */
	public RoundedCornersBuilder setCornerRadius(float cornerRadius) {
		cornerRadii[0] =
		cornerRadii[1] =
		cornerRadii[2] =
		cornerRadii[3] = cornerRadius;
        return this;
    }

    /**
     * Converts dp to pixels by the metrics density, e.g. 8dp at density 2.0 becomes 16px, then
     * sets all four corners.
     */
    public RoundedCornersBuilder setCornerRadiusDp(float cornerRadius) {
        setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, metrics));
        return this;
    }

	/**
	 * The position indexes cornerRadii directly, so only 0 to 3 are valid; anything else throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public RoundedCornersBuilder setCornerRadiusAt(int position, float cornerRadius) {
		cornerRadii[position] = cornerRadius;
		return this;
	}

	public RoundedCornersBuilder setCornerRadiusDpAt(int position, float cornerRadius) {
		setCornerRadiusAt(position, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, metrics));
		return this;
	}

    public RoundedCornersBuilder setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public RoundedCornersBuilder setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public RoundedCornersBuilder setBorderWidthDp(float borderWidth) {
        this.borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, metrics);
        return this;
    }

    public RoundedCornersBuilder setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /**
     * Wraps a packed ARGB int in a single-colour ColorStateList.
     */
    public RoundedCornersBuilder setBorderColorInt(int borderColor) {
        this.borderColor = ColorStateList.valueOf(borderColor);
        return this;
    }

	public RoundedCornersBuilder setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	public Transformation toTransformation() {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Builds a drawable from the source, applies every stored setting and renders it
                // back to a bitmap.
                final Bitmap output = RoundedDrawable.fromBitmap(source)
                        .setScaleType(getScaleType(RoundedCornersBuilder.this))
                        .setCornerRadius(getCornerRadii(RoundedCornersBuilder.this)[0],
                                getCornerRadii(RoundedCornersBuilder.this)[1],
                                getCornerRadii(RoundedCornersBuilder.this)[2],
                                getCornerRadii(RoundedCornersBuilder.this)[3])
                        .setBorderWidth(getBorderWidth(RoundedCornersBuilder.this))
                        .setBorderColor(getBorderColor(RoundedCornersBuilder.this))
                        .setOval(isOval(RoundedCornersBuilder.this))
                        .toBitmap();

                // Picasso expects the source to be recycled when a different bitmap is returned;
                // when toBitmap hands back the same object it must stay alive because it is the
                // result.
                if (!source.equals(output)) {
                    source.recycle();
                }
                return output;
            }

            @Override
            public String key() {
                // Picasso cache key built from every setting, e.g. radii of 16px with no border
                // give "r:[16.0, 16.0, 16.0, 16.0]b:0.0" followed by the colour list's toString,
                // the oval flag and the scale type, so equal settings share cached results and any
                // change yields a new key.
                return "r:" + Arrays.toString(getCornerRadii(RoundedCornersBuilder.this)) +
					   "b:" + getBorderWidth(RoundedCornersBuilder.this) +
					   "c:" + getBorderColor(RoundedCornersBuilder.this) +
					   "o:" + isOval(RoundedCornersBuilder.this) +
					   "s:" + getScaleType(RoundedCornersBuilder.this);
            }
        };
    }
}
