package app.text2

import android.text.style.URLSpan
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation

/**
 * Converts this annotation to an Android [URLSpan].
 */
@ExperimentalTextApi
internal fun UrlAnnotation.toUrlSpan(): URLSpan =
    URLSpan(this.url);
