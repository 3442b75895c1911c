/*
 * Bottom sheet with three actions on one camera event: open it in the home feed, share its
 * downloaded video, or start its download. The constructor inflates the layout and wires the
 * listeners, then sets up dimming. Download and share are greyed out for unknown-type events, and
 * share is also greyed out when the alert configuration forbids sharing. Opening reads the zone
 * list once to find the zone holding the event's camera, then launches HomeActivity. Sharing works
 * only once the event's download status is Completed; otherwise the sheet stays open and shows a
 * prompt.
 */
package event.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.DownloadProgress;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.home.view.HomeActivity;

import app.dialog.AlertBuilder;
import app.util3.ColorUtils;
import app.util3.MediaStoreUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import permission.StorageAccessDialog;
import permission.PermissionDialogs;

import app.databinding.TimelineEventMenuBinding;

import app.download.DownloadTask;

public class EventMoreMenuDialog extends BottomSheetDialog {

    public static final String EVENT_MENU_TAG = "EventMoreMenuDialog";
    public final CameraEvent cameraEvent;
    public final TimelineEventMenuBinding binding;
    /**
     * Holds the zone-list subscription made by loadZonesAndOpen; it is null until that runs, and
     * disposeSubscription disposes it.
     */
    public Disposable disposable;

    public EventMoreMenuDialog(@NonNull Context context, @NonNull CameraEvent event) {
        super(context, R.style.CenterScreenDialog);
        cameraEvent = event;

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent and not attached, then set as the sheet's content
        // on the next line.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_timeline_event_menu,null,false);
        setContentView(binding.getRoot());

        // This must run after binding and cameraEvent are assigned, because it reads both.
        setupListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setupWindow();
    }

    /**
     * Disabling a view blocks both clicks and enabled state, and tints its background light gray.
     * SRC_IN keeps the background's alpha but replaces its colours with the tint, so the
     * background must not be null.
     */
    private void disableView(View view){
        view.setClickable(false);
        view.setEnabled(false);
        view.getBackground().setColorFilter(ColorUtils.getColor(R.color.light_gray), PorterDuff.Mode.SRC_IN);
    }

    private void setupWindow() {
        if(getWindow() != null){
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.dimAmount = .5f;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void setupListeners() {

        // Share can be disabled by either check below; both checks only disable, so a view
        // disabled by the first stays disabled.
        if(cameraEvent.isUnknownType()){
            disableView(binding.downloadView);
            disableView(binding.shareView);
        }

        if(!M2Application.getAlertRepository().getConfiguration().canShare()){
            disableView(binding.shareView);
        }

        binding.activityFeedView.setOnClickListener(v -> onOpenClick(v));
        binding.shareView.setOnClickListener(v -> onShareClick(v));
        binding.downloadView.setOnClickListener(v -> onDownloadClick(v));

        // Tints the activity-feed row's compound drawables dark; empty slots among the four
        // positions come back null and are skipped.
        Drawable[] drawables = binding.activityFeedView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(ColorUtils.getColor(R.color.dark), PorterDuff.Mode.SRC_ATOP);
            }
        }


    }

    private void onOpenClick(View view) {
        loadZonesAndOpen();
    }

    private void onShareClick(View view) {
        shareEvent();
    }

    private void onDownloadClick(View view) {
        startDownload();
    }

    /**
     * The event is marked Downloading before the task starts, so its state changes at once. The
     * task gets the application context, not the dialog's. Without permission, the permission
     * dialog appears only if an owner activity is set. The sheet is dismissed in every branch.
     */
    private void startDownload() {
        Activity  activity = findActivity(getContext());
        StorageAccessDialog permissionChecker = new StorageAccessDialog(activity);
        if(permissionChecker.checkPermission(true)){
            cameraEvent.setDownloadProgress(new DownloadProgress(DownloadTask.DownloadStatus.Downloading, cameraEvent.getId()));
            new DownloadTask(getContext().getApplicationContext(), cameraEvent).start();
        } else if (getOwnerActivity() != null) {
            PermissionDialogs.create(getOwnerActivity()).show();
        }
        dismiss();
    }

    /**
     * The stored file name is preferred, and getDownloadFileName is the fallback when it is null.
     * In the prompt branch the sheet is not dismissed.
     */
    private void shareEvent() {
        DownloadProgress progress = cameraEvent.getDownloadProgress();
        boolean shareable = progress != null && progress.getStatus() == DownloadTask.DownloadStatus.Completed;
        if(shareable){

            if(cameraEvent.getFileName() != null){
                shareFile(cameraEvent.getFileName());
            }else{
                shareFile(cameraEvent.getDownloadFileName());
            }

            dismiss();
        }else{
            showDownloadPrompt();
        }
    }

    private void shareFile(String filename) {
        File mediaDir = new File(MediaStoreUtils.getAppMediaDirectory(getContext()));
        File file = new File(mediaDir,filename);
        Uri fileUri = FileProvider.getUriForFile(getContext(), getContext().getString(R.string.file_provider), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM,fileUri);
        Intent shareIntent = Intent.createChooser(intent,getContext().getString(R.string.ShareMenuTitle));
        getContext().startActivity(shareIntent);
    }


    private void showDownloadPrompt() {
        new AlertBuilder(getContext())
                .setOkText(getContext().getString(R.string.Continue))
                .setMessage(getContext().getString(R.string.PleaseDownloadTheVideo))
                .setTitle(getContext().getString(R.string.VideoIsNotDownloadedYet))
                .setDimBackground()
                .build()
                .show();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. If the chain ends in a non-Activity
     * context, the cast throws ClassCastException; a null context is returned as null.
     */
    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * Scans zones in list order and returns the first whose camera ids contain cameraId. It
     * returns null for an empty list or when no zone matches.
     */
    public final Zone findZoneForCamera(List<Zone> zones, long cameraId) {
        for(Zone zone : zones){
            for(long zoneCameraId : zone.getCameraIds()){
                if(zoneCameraId == cameraId){
                    return zone;
                }
            }
        }
        return null;
    }

    public final void loadZonesAndOpen() {

        // Only the first zone list is used; take(1) ends the subscription after it.
        // The sheet is dismissed at once, without waiting for the result.
        disposable = M2Application.getZoneRepository().observeZones()
                .take(1)
                .subscribe(this::openHomeActivity);
        dismiss();
    }

    public final void disposeSubscription() throws Exception {
        disposable.dispose();
    }

    /**
     * When no zone matches, the intent carries zone id -1 and an empty title. For example, an
     * event with source id 7 and a zone whose cameras are [3, 7] yields that zone's id and name.
     * NEW_TASK allows the start from a non-Activity context, and CLEAR_TOP removes the activities
     * above an existing HomeActivity.
     */
    public final void openHomeActivity(List<Zone> zones) throws Exception {
        long zoneId = -1;
        String zoneTitle = "";
        Zone eventZone = findZoneForCamera(zones,cameraEvent.getSourceId());
        if(eventZone != null){
            zoneId = eventZone.getZoneId();
            zoneTitle = eventZone.getName();
        }
        Intent intent = HomeActivity.createEventZoneIntent(getContext(), HomeActivity.TAB_FEED, cameraEvent, false, zoneId, zoneTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

}
