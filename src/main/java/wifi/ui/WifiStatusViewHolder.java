/*
 * View holder for one Wi-Fi row that keeps the inflated binding. It exposes the name text, the
 * encryption badge and the strength icon, so the adapter can style each row.
 */
package wifi.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.WifiNetworkItemBindingBase;

public class WifiStatusViewHolder extends RecyclerView.ViewHolder {
    public WifiNetworkItemBindingBase binding;
    public WifiStatusViewHolder(WifiNetworkItemBindingBase binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public ImageView getBadgeView() {
        return binding.wifiEncryptionIcon;
    }

    public TextView getTitleView() {
        return binding.wifiNetworkName;
    }

    public ImageView getSignalView() {
        return binding.wifiStrengthIcon;
    }
}
