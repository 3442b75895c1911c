/*
 * Makes blurred copies of bitmaps with RenderScript's intrinsic blur. The constructor creates one
 * RenderScript context and one blur script that every call reuses. blur2 downscales the input,
 * blurs it into an output allocation that is cached and reused while the scaled size stays the
 * same, then copies the result into a new bitmap. The returned bitmap is smaller than the input,
 * not the same size.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.zenvalin.mobile_sdk.camera_core.util.Log;

/**
 * Blurs bitmaps with RenderScript
 */
public class BlurBuilder {
    public static final String TAG = "BlurBuilder";
    public static final float BLUR_RADIUS = 25f;
    /**
     * Both sides are scaled by 0.4 and rounded; for example, a 1000x500 input gives a 400x200
     * result.
     */
    public static final float SCALE = 0.4f;
    public final RenderScript renderScript;
    public final ScriptIntrinsicBlur blurScript;
    public int cachedWidth = -1;
    public int cachedHeight = -1;
    public Allocation outputAllocation;

    public BlurBuilder(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    public Bitmap blur2(Bitmap bitmap) {
        Log.d(TAG, "blur():: bitmap: " + (bitmap != null ? bitmap.getByteCount() : "null"));

        // Defensive check for RenderScript availability
        if (renderScript == null) {
            Log.e(TAG, "RenderScript is null, returning original image");
            return bitmap;
        }

        // Defensive check for null bitmap
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        final int width = Math.round(bitmap.getWidth() * SCALE);
        final int height = Math.round(bitmap.getHeight() * SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // This creates a mutable copy of the scaled bitmap, used only as a destination; the blur
        // overwrites its pixels.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        Allocation inputAllocation = createInputAllocation(renderScript, inputBitmap);
        if (inputAllocation == null) {
            // When the allocation fails, the caller gets the unblurred original at full size.
            return bitmap; // Defensive fallback if RenderScript operation fails
        }

        // Cache output allocation
        if (!matchesCachedSize(width, height)) {
            // Destroy only if outputAllocation is not null
            if (outputAllocation != null) {
                outputAllocation.destroy();
            }
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            cachedWidth = width;
            cachedHeight = height;
        }

        // 25 is the largest radius ScriptIntrinsicBlur accepts; the downscale makes the blur look
        // stronger still.
        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);

        // Copy the result into outputBitmap
        outputAllocation.copyTo(outputBitmap);

        // Destroy the input allocation after it's used
        inputAllocation.destroy();

        // A new bitmap is returned on each call, while the output allocation stays cached in this
        // instance.
        return outputBitmap;
    }

    public final boolean matchesCachedSize(int width, int height) {
        return height == cachedHeight && width == cachedWidth;
    }

    /**
     * The allocation is built from the instance's RenderScript context. Any exception is logged
     * and becomes null, which blur2 treats as a failure.
     */
    public final Allocation createInputAllocation(RenderScript renderScript, Bitmap bitmap) {
        if (renderScript == null) return null;  // Prevent crash if RenderScript is not available
        try {
            return Allocation.createFromBitmap(this.renderScript, bitmap);
        } catch (Exception e) {
            Log.e(TAG, "createAllocation():: Error creating allocation", e);
            return null;
        }
    }
}
