/*
 * A bitmap queued for drawing into a weakly held view, with a callback run after drawing; recycle
 * frees the bitmap.
 */
package eagleeye.player

import android.graphics.Bitmap
import android.view.TextureView
import com.lornelix.player_sdk.model.DataViewport
import java.lang.ref.WeakReference

internal class TextureFrame(
    val bitmap: Bitmap,
    val texture: WeakReference<TextureView>,
    val viewport: DataViewport,
    val tag: String?,
    val afterDraw: (TextureFrame) -> Unit
) {
    fun recycle() {
        this.bitmap.recycle()
    }
}
