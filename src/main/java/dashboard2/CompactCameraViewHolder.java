/*
 * Shows a camera as disabled: a gray placeholder instead of its thumbnail, a visible disabled
 * label, and its non-null name. compactMode is passed on to the binding's useCompactText variable.
 */
package dashboard2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;
import app.databinding.DashboardCameraThumbnailBinding;

import com.norlenex.nubo.R;

public class CompactCameraViewHolder extends RecyclerView.ViewHolder {

    public DashboardCameraThumbnailBinding binding;

    public CompactCameraViewHolder(final DashboardCameraThumbnailBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(final Camera2 item, final boolean compactMode) {
        binding.setUseCompactText(compactMode);
        // The placeholder is set on every bind, so a recycled holder never keeps a bitmap from an
        // earlier item.
        binding.viewThumbnail.setImageResource(R.color.cool_gray);
        binding.textDisabled.setVisibility(View.VISIBLE);
        binding.nameView.setText(item.getNonNullName());
        binding.viewIndicator.setVisibility(View.GONE);
    }
}
