/*
 * Fills a dashboard camera thumbnail from a Camera2: its bitmap, its non-null name, a hidden
 * indicator and the firmware-upgrade icon.
 */
package dashboard2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;
import app.databinding.DashboardCameraThumbnailBinding;

public class CameraThumbnailViewHolder extends RecyclerView.ViewHolder {

    public DashboardCameraThumbnailBinding binding;

    public CameraThumbnailViewHolder(final DashboardCameraThumbnailBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(final Camera2 item) {
        binding.viewThumbnail.setImageBitmap(item.getThumbnail());
        binding.nameView.setText(item.getNonNullName());
        binding.viewIndicator.setVisibility(View.GONE);
        // The icon is shown for every bound item, since nothing here checks the item before
        // showing it.
        binding.icFirmwareUpgrade.setVisibility(View.VISIBLE);
    }
}
