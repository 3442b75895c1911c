package app.text2

import android.text.style.TtsSpan
import androidx.compose.ui.text.TtsAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation

/**
 * Converts this annotation to an Android [TtsSpan].
 */
internal fun TtsAnnotation.toTtsSpan(): TtsSpan {
    // The when has a single branch, so each new annotation subtype needs its own case here.
    return when (this) {
        is VerbatimTtsAnnotation -> this.toVerbatimTtsSpan()
    }
}

/**
 * Builds a verbatim Android [TtsSpan] from this annotation.
 */
internal fun VerbatimTtsAnnotation.toVerbatimTtsSpan(): TtsSpan =
    TtsSpan.VerbatimBuilder(this.verbatim).build()
