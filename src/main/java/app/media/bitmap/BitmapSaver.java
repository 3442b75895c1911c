package app.media.bitmap;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norlenex.nubo.R;

import app.util3.DateUtils;
import app.util3.MediaStoreUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

import app.logging.LogUtil;

/**
 * Saves a bitmap as a PNG image.
 * Uses MediaStore on Android 10 (API 29) and above, with a legacy path for older devices.
 */
public class BitmapSaver
{
    public static final String LOG_TAG = "BitmapSaver";
    public static final String PNG_MIME_TYPE = "image/png";
    public static final String PNG_EXTENSION = ".png";

    public Bitmap bitmap;
    public String cameraName;
    /**
     * Milliseconds since the epoch, formatted into the file name.
     */
    public long timestamp;
    public Context context;

    public BitmapSaver(Context context, Bitmap bitmap, String cameraName, long timestamp)
    {
        this.context = context;
        this.bitmap = bitmap;
        this.cameraName = cameraName;
        this.timestamp = timestamp;
    }

    public BitmapSaver(Context context, Bitmap bitmap, String cameraName)
    {
        this.context = context;
        this.bitmap = bitmap;
        this.cameraName = cameraName;
        // Uses the time of construction, not the time save() runs.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Name is the formatted timestamp, a space, the camera name, then ".png"; a null camera name
     * appears as "null".
     */
    public final String buildFileName()
    {
        SimpleDateFormat timeStampFormat = DateUtils.createFileTimestampFormat();
        return String.format("%s %s%s", timeStampFormat.format(timestamp), cameraName, PNG_EXTENSION);
    }

    /**
     * Helper method to get the File object for the external storage directory (Legacy use < API 29).
     */
    public final File getLegacyFile(String fileName) {
        // Returns null only when the directory is missing and can't be created. The file itself is
        // never created here.
        File dir = new File(MediaStoreUtils.getAppMediaDirectory(context));

        // Try to ensure the directory exists for legacy file creation
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                LogUtil.logDebug(LOG_TAG, "Legacy storage directory creation failed: " + dir.getAbsolutePath());
                return null;
            }
        }

        return new File(dir, fileName);
    }

    /**
     * The result is reported only through a toast and the log; nothing is returned.
     */
    public void save()
    {
        String fileName = buildFileName();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //  Android 10 (Q) and above, use MediaStore for public directory access
            saveToMediaStore(fileName);
        } else {
            //  Below Android 10, use the legacy MediaStore.insertImage method
            saveLegacy(fileName);
        }
    }

    /**
     * Saves the bitmap using the legacy MediaStore.insertImage method (for SDK < 29).
     * @param fileName The final name of the saved file.
     */
    public final void saveLegacy(String fileName)
    {
        // Without readable external storage, the failure toast is shown and nothing is written.
        if (!MediaStoreUtils.isExternalStorageReadable()) {
            showResultToast(false);
            return;
        }

        // Only the null check on this File affects the outcome; insertImage picks its own storage
        // location.
        File file = getLegacyFile(fileName);
        if (file == null) {
            showResultToast(false);
            return;
        }

        try {
            String savedUrl = MediaStore.Images.Media.insertImage(
                context.getContentResolver(),
                bitmap,
                fileName, // Use our generated filename as the title
                "" // Description
            );

            //  MediaStore.insertImage returns a content URI (or null on failure).
            if (savedUrl != null) {
                showResultToast(true);
                LogUtil.logInfo(LOG_TAG, "Bitmap saved to MediaStore (Legacy): " + savedUrl);
            } else {
                LogUtil.logDebug(LOG_TAG, "MediaStore.insertImage returned null (Legacy).");
                showResultToast(false);
            }

        } catch (Exception e) {
            // Any exception is caught here, so every failure on this path ends in the failure
            // toast.
            showResultToast(false);
            LogUtil.logDebug(LOG_TAG, "Error saving bitmap using MediaStore.insertImage (Legacy): " + e.getMessage());
        }
    }


    // START: Android 10+ (scoped storage)

    /**
     * Saves the bitmap to the public Pictures directory using MediaStore (used for SDK >= 29).
     * This method implements the necessary changes for scoped storage.
     * @param fileName The requested name of the file.
     */
    public final void saveToMediaStore(String fileName) {
        // The record is inserted as pending first, so the gallery never shows a half-written
        // image.
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, PNG_MIME_TYPE);

        // Use the MediaStore.MediaColumns.RELATIVE_PATH (API 29+)
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        // MediaStore.MediaColumns.IS_PENDING is used to show the file is still being processed
        // We set it to 1 and reset to 0 later to make the file visible to the gallery.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        // A null Uri means no record was created, so there is nothing to delete.
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (imageUri == null) {
            LogUtil.logDebug(LOG_TAG, "Failed to create new MediaStore record");
            showResultToast(false);
            return;
        }

        // The stream is closed on both the success and the failure paths.
        try (OutputStream output = resolver.openOutputStream(imageUri)) {
            if (output == null) {
                throw new IOException("Failed to get output stream");
            }

            // PNG is lossless, so the quality value 100 has no effect.
            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (!success) {
                throw new IOException("Failed to save bitmap");
            }

            // Update IS_PENDING to 0 to make the image visible
            values.clear();
            // values is cleared first so the update changes only IS_PENDING and doesn't resend the
            // name, type or path.
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(imageUri, values, null, null);

            showResultToast(true);

        } catch (IOException e) {
            // Delete the incomplete file on error
            resolver.delete(imageUri, null, null);

            // Reached for a null stream, a failed compress or a write error; the pending record
            // has already been deleted.
            LogUtil.logDebug(LOG_TAG, "Failed to save bitmap using MediaStore: " + e.getMessage());
            showResultToast(false);
        }
    }

    // END: Android 10+ (scoped storage)

    public void showResultToast(boolean success)
    {
        // Shows a short toast, so this must run on a thread with a Looper, normally the main
        // thread.
        int messageId = success ? R.string.SnapshotSavedAndroid : R.string.UnableToSaveSnapshot;
        String message = context.getString(messageId);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
