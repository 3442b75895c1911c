/*
 * Wraps TypedArray.getFont, which needs API O, in a RequiresApi object that callers reach only
 * after a version check.
 */
package app.font

import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StyleableRes

/**
 * Helper for [TypedArray.getFont] which is only available >= O.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal object TypedArrayFonts {
    @JvmStatic
    fun loadFont(typedArray: TypedArray, @StyleableRes index: Int): Typeface {
        // Throws instead of returning null when getFont finds no font at this index.
        return typedArray.getFont(index)!!
    }
}
