package app.util2

import android.os.Trace

/**
 * Runs [block] inside a trace section named [sectionName], ending the section even if [block] throws.
 */
inline fun <T> traceSection(sectionName: String, block: () -> T): T {
    // Sections nest per thread, so each begin must be matched by exactly one end.
    Trace.beginSection(sectionName)
    try {
        return block()
    } finally {
        Trace.endSection()
    }
}
