/*
 * Passes the whole Camera2 to the binding through setItem, so the layout's binding expressions
 * fill the views; each bind replaces the previous item.
 */
package dashboard2;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;
import app.databinding.DashboardCameraThumbnailBinding;

public class CameraViewHolder extends RecyclerView.ViewHolder {

    public DashboardCameraThumbnailBinding binding;

    public CameraViewHolder(final DashboardCameraThumbnailBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(final Camera2 item) {
        binding.setItem(item);
    }
}
