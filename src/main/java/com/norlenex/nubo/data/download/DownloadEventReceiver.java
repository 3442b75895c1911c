/*
 * Forwards download progress broadcasts to one listener. The broadcast is dropped when no listener
 * was given or when the action is not the progress action. Otherwise the DownloadProgress
 * parcelable extra is handed to onDownloadProgress.
 */
package com.norlenex.nubo.data.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlenex.nubo.data.model.DownloadProgress;

public class DownloadEventReceiver extends BroadcastReceiver{
    public DownloadListener listener;

    public DownloadEventReceiver(final DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (this.listener == null) {
            return;
        }

        if (!intent.getAction().equals("Download Status Listener")){
            return;
        }

        // If the broadcast carries no such extra, the listener receives null.
        this.listener.onDownloadProgress(intent.getParcelableExtra("Download Status"));
    }

    public interface DownloadListener {
        void onDownloadProgress(final DownloadProgress downloadProgress);
    }

}
