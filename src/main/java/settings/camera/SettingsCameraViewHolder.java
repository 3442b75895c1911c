/*
 * Holds the four views of one row_settings_cameras row, taken from its data binding, so the
 * adapter can set them directly; the same holder serves camera rows and the add row.
 */
package settings.camera;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RowSettingsCamerasBinding;

public class SettingsCameraViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnailView;
    public TextView nameView;
    public ImageView statusIcon;
    public ImageView chevronIcon;

    public SettingsCameraViewHolder(RowSettingsCamerasBinding binding) {
        super(binding.getRoot());
        thumbnailView = binding.rowCameraImage;
        nameView = binding.rowCameraName;
        // Comes from rowCameraNotification; the adapter shows it only for cameras connected over
        // Wi-Fi.
        statusIcon = binding.rowCameraNotification;
        chevronIcon = binding.rowCameraArrow;
    }
}
