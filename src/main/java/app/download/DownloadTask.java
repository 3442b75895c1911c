package app.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.DownloadProgress;
import com.norlenex.nubo.data.model.events.CameraEvent;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import app.logging.LogUtil;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;
import app.util3.MediaStoreUtils;

/**
 * Downloads the video of one event into the app's media folder, with a copy in Downloads, and
 * reports each step as a DownloadProgress broadcast ("Download Status Listener", extra "Download
 * Status") that the feed and the timeline listen to.
 */
public class DownloadTask {

    public static final String TAG = "DownloadTask";
    public static final String ACTION_DOWNLOAD_STATUS = "Download Status Listener";
    public static final String EXTRA_DOWNLOAD_STATUS = "Download Status";

    public enum DownloadStatus {
        NotStarted,
        Downloading,
        Completed,
        Error
    }

    public final Context context;
    public final CameraEvent event;

    public DownloadTask(Context context, CameraEvent event) {
        this.context = context;
        this.event = event;
    }

    /**
     * Starts the download on a background thread and returns at once.
     */
    public void start() {
        File directory = new File(MediaStoreUtils.getAppMediaDirectory(context));
        directory.mkdirs();
        File file = new File(directory, event.getDownloadFileName());
        String url = M2Application.getEventUrls().eventVideoUrl(event.getId());
        new FileDownloader(file, url, HeadersProvider.getHeaders(AuthorizationType.User))
                .observe()
                .subscribe(progress -> report(new DownloadProgress(DownloadStatus.Downloading, event.getId(), progress)),
                        error -> onError(error),
                        () -> onComplete(file));
    }

    private void onComplete(File file) {
        event.setFileName(file.getName());
        publishToDownloads(file);
        report(new DownloadProgress(DownloadStatus.Completed, event.getId(), 100));
    }

    /**
     * Adds a copy of the video to the public Downloads collection, where the feed's share looks it
     * up (MediaStoreUtils.findDownloadUri); the timeline shares the file in the media folder.
     */
    private void publishToDownloads(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator);
        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
        } catch (IOException e) {
            LogUtil.logError(TAG, "publishToDownloads()::Failed", e);
        }
    }

    private void onError(Throwable error) {
        LogUtil.logError(TAG, "start()::Failed", error);
        report(new DownloadProgress(DownloadStatus.Error, event.getId(), 0, error.getMessage()));
    }

    private void report(DownloadProgress progress) {
        event.setDownloadProgress(progress);
        Intent intent = new Intent(ACTION_DOWNLOAD_STATUS)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_DOWNLOAD_STATUS, progress);
        context.sendBroadcast(intent);
    }
}
