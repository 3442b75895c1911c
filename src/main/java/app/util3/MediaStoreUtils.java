/*
 * Reports whether external storage can be read or written, builds the public Downloads path and
 * the app's media folder path, and finds a downloaded file's content URI in MediaStore. Each
 * storage-state accessor first calls refreshExternalStorageState, which rewrites the two static
 * flags from the current Environment state before they are read. The URI lookup chooses its
 * collection and path column by Android version, switching at Android 10 (Q).
 */
package app.util3;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.Objects;

public class MediaStoreUtils {

    /**
     * Shared by all callers; both stay false until the first refresh.
     */
    public static boolean externalStorageReadable;
    public static boolean externalStorageWritable;

    public static boolean isExternalStorageReadableCached() {
        refreshExternalStorageState();
        return externalStorageReadable;
    }

    public static boolean isExternalStorageReadable() {
        return refreshExternalStorageState();
    }

    public static boolean isExternalStorageWritable() {
        refreshExternalStorageState();
        return externalStorageWritable;
    }

    /**
     * Returns the readable flag: MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY give true, with
     * writable true only for the first; any other state, such as removed, clears both.
     */
    public static boolean refreshExternalStorageState() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            externalStorageWritable = true;
            externalStorageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            externalStorageReadable = true;
            externalStorageWritable = false;
            return true;
        } else {
            externalStorageWritable = false;
            externalStorageReadable = false;
        }
        return externalStorageReadable;
    }

    public static String getDownloadsDirectoryPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static String getAppMediaDirectory(Context context) {
        // A null context or a release before Q uses a Kameram folder at the storage root;
        // otherwise the app-specific external files directory is used, and requireNonNull throws
        // if that directory is unavailable.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return Environment.getExternalStorageDirectory() + File.separator
                    + "Kameram";
        }
        return Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath() + File.separator
                + "Kameram";
    }

    public static Uri findDownloadUri(Context context, String videoFileName) {
        Uri collection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        // Before Q the absolute DATA path is matched; from Q the RELATIVE_PATH column, such as
        // Download/, is used.
        String pathColumn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? MediaStore.Files.FileColumns.RELATIVE_PATH : MediaStore.MediaColumns.DATA;
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                pathColumn
        };

        // Create the WHERE clause
        String selection = pathColumn + " LIKE ? AND " +
                MediaStore.Images.Media.DISPLAY_NAME + " = ?";
        // DIRECTORY_DOWNLOADS is Download, so the pattern is %Download/% and matches both a
        // relative path Download/ and an absolute path containing /Download/; the display name
        // must match exactly.
        String[] selectionArgs = {
                "%" + Environment.DIRECTORY_DOWNLOADS + "/%",
                videoFileName
        };

        // Query for the file
        try (Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, null)) {
            // Only the first matching row is used when several share the name.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                } else {
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                }
                return uri;
            }
        } catch (Exception e) {
            // Any query failure is logged and turns into a null result, the same as no match.
            Log.e("MediaStoreUtils", "Error querying MediaStore: " + e.getMessage());
        }

        return null;
    }
}
