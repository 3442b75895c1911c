/*
 * Lists the user's cameras on the settings screen, optionally followed by one "add camera" row.
 * That row is present while the configuration allows adding a camera or a subscription is active,
 * and the condition is checked again on every getItemCount and isAddRow call. All rows share one
 * layout and view holder: onBindViewHolder chooses by position between camera binding and add-row
 * binding. Camera row clicks reach the listener as positions, add row clicks through
 * onAddCameraClicked, and swapItems replaces the contents and rebinds every row.
 */
package settings.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.api.model.Camera2;
import app.databinding.RowSettingsCamerasBinding;
import app.util3.ColorUtils;

import androidx.databinding.DataBindingUtil;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SettingsCameraAdapter extends RecyclerView.Adapter<SettingsCameraViewHolder> {

    public static final String TAG = "SettingsCameraAdapter";
    public static final int ADD_VIEW_TYPE = 1;

    public Context context;
    /**
     * Owned by the adapter: swapItems copies the caller's elements into this list instead of
     * keeping the caller's list.
     */
    public List<Camera2> items;
    public SettingsItemListener listener;

    public SettingsCameraAdapter(Context context, SettingsItemListener onSettingsItemClickListener) {
        this.context = context;
        this.listener = onSettingsItemClickListener;
        items = new ArrayList<>();
    }

    @Override
    public long getItemId(int position) {
        // The add row sits at index items.size(), so the lookup throws and the id falls back to
        // minus its position; with three cameras the add row's id is -3.
        try {
            return items.get(position).getCameraId();
        } catch (IndexOutOfBoundsException ex) {
            return -position;
        }
    }

    @Override
    @NonNull
    public SettingsCameraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        RowSettingsCamerasBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.row_settings_cameras,
                parent,
                false);

        return new SettingsCameraViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsCameraViewHolder holder, int position) {
        if (isAddRow(position)) {
            bindAddRow(holder);
        } else {
            bindCameraRow(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: two cameras give three rows when adding is enabled and two otherwise; the
        // answer can change between calls as repository state changes.
        boolean addCameraEnabled = M2Application.getAlertRepository().getConfiguration().canAddCamera()
                || M2Application.getSubscriptionRepository().hasActiveSubscription();
        int count = items.size();
        if (addCameraEnabled) {
            ++count;
        }

        return count;
    }

    /**
     * @param position row position
     * @return Row item at position.
     */
    public Camera2 getItem(int position) {
        // Throws for the add row's position, which has no camera.
        return items.get(position);
    }

    public final void bindCameraRow(SettingsCameraViewHolder holder, final int position) {
        Camera2 cam = items.get(position);
        // Holders are reused between row kinds and the add row tints the thumbnail, so the tint
        // must be cleared or a recycled holder keeps it.
        holder.thumbnailView.clearColorFilter();
        if (cam.hasThumbnail()) {
            holder.thumbnailView.setImageBitmap(cam.getThumbnail());
        } else {
            holder.thumbnailView.setImageResource(R.color.cool_gray);
        }
        holder.nameView.setText(cam.getNonNullName());
        // Resets the text color that the add row sets to light.
        holder.nameView.setTextColor(ColorUtils.getColor(R.color.dark));
        // Only cameras connected over Wi-Fi show the status icon and a tinted chevron; the else
        // branch undoes both for reused holders.
        if (cam.isConnectedOverWifi()) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.chevronIcon.setColorFilter(ColorUtils.getColor(R.color.light));
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            holder.chevronIcon.clearColorFilter();
        }
        // Resets the image that the add row replaces with its purple variant.
        holder.chevronIcon.setImageResource(R.drawable.chevron_right);
        // The listener captures the bind-time position. swapItems triggers a rebind, so positions
        // stay current after replacement.
        holder.itemView.setOnClickListener(v -> onCameraRowClick(position, v));
    }

    public final void bindAddRow(SettingsCameraViewHolder holder) {
        holder.thumbnailView.setImageResource(R.drawable.addnew);
        holder.thumbnailView.setColorFilter(ColorUtils.getColor(R.color.light));
        holder.nameView.setTextColor(ColorUtils.getColor(R.color.light));
        holder.nameView.setText(context.getString(R.string.AddNewCloudCam));
        holder.statusIcon.setVisibility(View.GONE);
        holder.chevronIcon.setImageResource(R.drawable.chevron_right_purp);
        holder.chevronIcon.setColorFilter(ColorUtils.getColor(R.color.light));
        holder.itemView.setOnClickListener(v -> onAddRowClick(v));
    }

    public final boolean isAddRow(int position) {
        boolean addCameraEnabled = M2Application.getAlertRepository().getConfiguration().canAddCamera()
                || M2Application.getSubscriptionRepository().hasActiveSubscription();
        // A position at or past the camera count is the add row only while adding is enabled.
        return addCameraEnabled && (position >= items.size());
    }

    public final void onCameraRowClick(int position, View view) {
        // The position passed is the one captured when the row was bound.
        listener.onStateChanged(position);
    }

    public final void onAddRowClick(View view) {
        listener.onAddCameraClicked();
    }

    public void swapItems(List<Camera2> newList) {
        // The log tolerates null, but addAll below needs a non-null list.
        Log.d(TAG, "swapItems() newList: " + ((newList != null) ? newList.size() : "null"));

        items.clear();
        items.addAll(newList);
        // Rebinds every row, including the add row, and refreshes the positions captured by click
        // listeners.
        notifyDataSetChanged();
    }
}
