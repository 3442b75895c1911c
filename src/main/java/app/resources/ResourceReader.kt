package app.resources

import android.content.Context
import android.util.Log
import androidx.annotation.RawRes
import java.io.IOException

/**
 * Reads raw resources (shader sources, geometry JSON) as text.
 */
object ResourceReader {

    private const val TAG = "ResourceReader"

    /**
     * The whole resource as UTF-8 text, or null when it cannot be read.
     */
    @JvmStatic
    fun readRaw(context: Context, @RawRes resourceId: Int): String? {
        return try {
            context.resources.openRawResource(resourceId).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            Log.e(TAG, "readRaw()::Failed to read resource $resourceId", e)
            null
        } catch (e: android.content.res.Resources.NotFoundException) {
            Log.e(TAG, "readRaw()::No resource $resourceId", e)
            null
        }
    }
}
