package app.download;

import android.content.Context;
import android.content.Intent;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.DownloadProgress;
import com.norlenex.nubo.data.model.events.CameraEvent;

import java.io.File;

import app.logging.LogUtil;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;
import app.util3.MediaStoreUtils;

/**
 * Downloads the video of one event into the app's media folder, and reports each step as a
 * DownloadProgress broadcast ("Download Status Listener", extra "Download Status") that the feed
 * and the timeline listen to.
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
        report(new DownloadProgress(DownloadStatus.Completed, event.getId(), 100));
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
