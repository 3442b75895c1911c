package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlenex.nubo.R;

import annotations.MaybeNull;
import annotations.NotNull;
import binding.BindingUtil;
import binding.DataBindingBase;

/**
 * Abstract view holder for item_wifi_network. It carries only views and no bindable properties.
 */
public abstract class WifiNetworkItemBindingBase extends DataBindingBase {

    // views
    @NotNull
    public final android.widget.ImageView wifiCheckIcon;
    @NotNull
    public final android.widget.ImageView wifiEncryptionIcon;
    @NotNull
    public final android.widget.ImageView wifiStrengthIcon;
    @NotNull
    public final android.widget.TextView wifiNetworkName;

    /**
     * Parameter names differ from the fields. For example, icWifiNetworkCheck fills wifiCheckIcon.
     * Callers must go by position: three ImageView arguments in a row will accept a swap silently.
     */
    public WifiNetworkItemBindingBase(Object bindingComponent, View root, int localFieldCount,
                                      android.widget.ImageView icWifiNetworkCheck, android.widget.ImageView icWifiNetworkEncryption, android.widget.ImageView icWifiNetworkStrength,
                                      android.widget.TextView textWifiNetworkName) {
        super(bindingComponent, root, localFieldCount);
        this.wifiCheckIcon = icWifiNetworkCheck;
        this.wifiEncryptionIcon = icWifiNetworkEncryption;
        this.wifiStrengthIcon = icWifiNetworkStrength;
        this.wifiNetworkName = textWifiNetworkName;
    }

    @NotNull
    public static WifiNetworkItemBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component.
        return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NotNull
    public static WifiNetworkItemBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull ViewGroup root, boolean attachToRoot, @MaybeNull Object component) {
        return (WifiNetworkItemBindingBase) DataBindingBase.inflateInternal(inflater, R.layout.item_wifi_network, root, attachToRoot, component);
    }

    @NotNull
    public static WifiNetworkItemBindingBase inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NotNull
    public static WifiNetworkItemBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull Object component) {
        // Inflates with no parent and never attaches the view.
        return (WifiNetworkItemBindingBase) DataBindingBase.inflateInternal(inflater, R.layout.item_wifi_network, null, false, component);
    }

    public static WifiNetworkItemBindingBase bind(@NotNull View view) {
        return bind(view, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WifiNetworkItemBindingBase bind(@NotNull View view, @MaybeNull Object component) {
        // Binds an existing view, which is expected to come from item_wifi_network.
        return (WifiNetworkItemBindingBase) DataBindingBase.bind(component, view, R.layout.item_wifi_network);
    }
}
