/*
 * A bottom-sheet menu of share, download and delete actions for one camera event. setupViews
 * disables actions that the event type or the camera permission configuration does not allow, then
 * routes each tap to its handler. Sharing needs a completed download and sends the file found in
 * MediaStore through a chooser. Downloading asks for storage access, marks the event as
 * downloading and starts a download task. Deleting calls the event service and, on success,
 * removes the event from the local cache on a background thread.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.DownloadProgress;
import com.norlenex.nubo.data.model.events.CameraEvent;

import app.util3.ColorUtils;
import app.util3.MediaStoreUtils;

import app.dialog.AlertBuilder;

import app.databinding.EventMoreMenuBinding;

import permissions.CameraPermissions;

import androidx.annotation.NonNull;

import androidx.databinding.DataBindingUtil;

import app.download.DownloadTask;
import app.download.DownloadTask.DownloadStatus;

import io.reactivex.disposables.Disposable;

import permission.PermissionDialogs;
import permission.StorageAccessDialog;

import executor.BackgroundExecutor;

import app.logging.LogUtil;

public class MoreMenuDialog extends BottomSheetDialog {

    public static final String TAG = "EventMoreMenuDialog";
    public final EventMoreMenuBinding binding;
    public final CameraEvent event;
    /**
     * Holds the delete request's subscription; both result callbacks dispose it, and it stays null
     * until showDeleteDialog runs.
     */
    public Disposable deleteSubscription;

    public MoreMenuDialog(@NonNull Context context, @NonNull CameraEvent event) {
        super(context, R.style.CenterScreenDialog);
        this.event = event;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and without attaching, so the view enters the dialog only
        // through setContentView below.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.dialog_event_more_menu,
                null,
                false
        );
        setContentView(binding.getRoot());
        setupViews();
        setCanceledOnTouchOutside(true);
        configureWindow();
    }

    private void setupViews() {
        // The delete row starts hidden, so it is not shown even when the permissions allow
        // deleting; it still gets disabled and gets a listener below.
        binding.deleteView.setVisibility(View.GONE);

        // Events of unknown type can be neither downloaded nor shared.
        if (event.isUnknownType()) {
            disableView(binding.downloadView);
            disableView(binding.shareView);
        }

        // Permission checks run after the type check, so a row disabled by either rule stays
        // disabled.
        CameraPermissions permissions = M2Application.getAlertRepository().getConfiguration();
        if (!permissions.canDelete()) {
            disableView(binding.deleteView);
        }
        if (!permissions.canShare()) {
            disableView(binding.shareView);
        }

        binding.shareView.setOnClickListener(this::onShareClick);
        binding.downloadView.setOnClickListener(this::onDownloadClick);
        binding.deleteView.setOnClickListener(this::onDeleteClick);
    }

    private void onShareClick(View view) {
        shareEvent();
    }

    private void onDownloadClick(View view) {
        startDownload();
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity or a context that is not a wrapper is
     * reached, then casts the result.
     */
    public static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public final void runAsync() {
        // The cache deletion runs on the background executor rather than on the thread that
        // delivers the delete result.
        BackgroundExecutor.execute(this::removeFromCache);
    }

    public final void disableView(View view) {
        view.setClickable(false);
        view.setEnabled(false);
        // SRC_IN keeps the background's shape but paints it solid light gray; this assumes the
        // view has a background drawable.
        view.getBackground().setColorFilter(
                ColorUtils.getColor(R.color.light_gray),
                PorterDuff.Mode.SRC_IN
        );
    }

    public final void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Dims the content behind the sheet to half strength; the flag on the next line makes
            // the dim amount take effect.
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public final void removeFromCache() {
        M2Application
                .getEventCache()
                .deleteEvent(event.getId());
    }

    /**
     * Disposes only when the field is set; if the result arrives during subscribe, before the
     * assignment, the field is still null or holds an earlier subscription.
     */
    public final void onDeleteSuccess() throws Exception {
        LogUtil.logWarning(TAG, "onDeleteEvent()::Success");
        runAsync();
        if (deleteSubscription != null) {
            deleteSubscription.dispose();
        }
    }

    public final void onDeleteError(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "onDeleteEvent()::Failed: " + error.getMessage());
        if (deleteSubscription != null) {
            deleteSubscription.dispose();
        }
    }

    public final void showDeleteDialog() {
        // Despite its name, this method shows no confirmation: it sends the delete request right
        // away and closes the menu, and the callbacks still run after dismissal.
        deleteSubscription = M2Application.getServiceProvider()
                .getEventService()
                .deleteEvent(event.getId())
                .subscribe(this::onDeleteSuccess, this::onDeleteError);
        dismiss();
    }

    public final void startDownload() {
        //Check for storage access
        Activity activity = findActivity(getContext());
        StorageAccessDialog dialog = new StorageAccessDialog(activity);
        // If access is granted, progress is set before the task starts, so the event reads as
        // Downloading from that point.
        if (dialog.checkPermission(true)) {
            DownloadTask downloadTask;
            event.setDownloadProgress(
                    new DownloadProgress(
                            DownloadStatus.Downloading,
                            event.getId()
                    )
            );
            // The task gets the application context rather than the dialog's.
            downloadTask = new DownloadTask(getContext()
                    .getApplicationContext(), event);
            downloadTask.start();
        } else if (getOwnerActivity() != null) {
            PermissionDialogs.create(getOwnerActivity()).show();
        }
        dismiss();
    }

    public final void shareEvent() {
        DownloadProgress progress = event.getDownloadProgress();
        // Only a Completed download can be shared; a missing or unfinished progress shows the
        // alert and leaves the menu open.
        if (progress != null && progress.getStatus() == DownloadStatus.Completed) {
            // Prefers the event's own file name and falls back to its download file name.
            if (event.getFileName() != null) {
                shareFile(event.getFileName());
            } else {
                shareFile(event.getDownloadFileName());
            }
            dismiss();
        } else {
            showNotDownloadedDialog();
        }
    }

    public final void shareFile(String fileName) {

        Context context = getContext();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        Intent shareIntent = Intent.createChooser(
                sendIntent,
                context.getString(R.string.ShareMenuTitle)
        );

        // The stream extra is a MediaStore URI looked up by file name; the read-grant flag below
        // lets the receiving app open it.
        sendIntent.putExtra(
                Intent.EXTRA_STREAM,
                MediaStoreUtils.findDownloadUri(context, fileName)
        );

        sendIntent.setType("video/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(shareIntent);
    }

    /**
     * An alert with a single continue button and a dimmed background that tells the user to
     * download the video first.
     */
    public final void showNotDownloadedDialog() {
        Context context = getContext();
        new AlertBuilder(context)
                .setOkText(context.getString(R.string.Continue))
                .setMessage(context.getString(R.string.PleaseDownloadTheVideo))
                .setTitle(context.getString(R.string.VideoIsNotDownloadedYet))
                .setDimBackground()
                .build()
                .show();
    }
}
