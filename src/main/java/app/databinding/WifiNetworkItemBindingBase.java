/*
 * Holds the four views of a Wi-Fi network list item: check, encryption and strength icons, and the
 * network name. The constructor stores them under shorter field names. Every static inflate and
 * bind overload passes the item_wifi_network layout id to the data binding library and casts the
 * binding it returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class WifiNetworkItemBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView wifiCheckIcon;
    @NonNull
    public final android.widget.ImageView wifiEncryptionIcon;
    @NonNull
    public final android.widget.ImageView wifiStrengthIcon;
    @NonNull
    public final android.widget.TextView wifiNetworkName;

    /**
     * Parameters map by position: icWifiNetworkCheck to wifiCheckIcon, icWifiNetworkEncryption to
     * wifiEncryptionIcon, icWifiNetworkStrength to wifiStrengthIcon and textWifiNetworkName to
     * wifiNetworkName. The three icons share a type, so reordering those arguments compiles and
     * swaps icons without any error.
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

    @NonNull
    public static WifiNetworkItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WifiNetworkItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_wifi_network under root, attaching it only when
        // attachToRoot is true. The cast throws ClassCastException if the returned binding is not
        // this type.
        return (WifiNetworkItemBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.item_wifi_network, root, attachToRoot, component);
    }

    @NonNull
    public static WifiNetworkItemBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WifiNetworkItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the item view comes back detached and its XML layout params
        // are not resolved against a container.
        return (WifiNetworkItemBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.item_wifi_network, null, false, component);
    }

    public static WifiNetworkItemBindingBase bind(@NonNull View view) {
        // Wraps an existing item_wifi_network root view using the default component, without
        // inflating anything.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WifiNetworkItemBindingBase bind(@NonNull View view, @Nullable Object component) {
        return (WifiNetworkItemBindingBase) ViewDataBinding.bind(component, view, R.layout.item_wifi_network);
    }
}
