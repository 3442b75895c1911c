/*
 * Shows the number of offline cameras in a thumbnail and passes compactMode on to the binding.
 */
package dashboard2;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.OfflineCameraThumbnailBinding;

public class OfflineCountViewHolder extends RecyclerView.ViewHolder {

    public OfflineCameraThumbnailBinding binding;

    public OfflineCountViewHolder(final OfflineCameraThumbnailBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(final int offlineCameraCount, final boolean compactMode) {
        binding.setCompactMode(compactMode);
        // String.valueOf is needed because setText with an int would look that number up as a
        // string resource id.
        binding.textOfflineCount.setText(String.valueOf(offlineCameraCount));
    }
}
