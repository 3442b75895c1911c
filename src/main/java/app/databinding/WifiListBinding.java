/*
 * Typed holder for the Wi-Fi list screen layout, keeping one final reference per view that has an
 * id, plus the nested row binding, eleven in all. The constructor assigns each reference once.
 * Static factories either wrap an existing view or inflate R.layout.activity_wifi_list, and the
 * short forms pass DataBindingUtil's default component to the long ones. The library chooses the
 * concrete class from the layout id, and the cast narrows it to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.customview.PullDownRelativeLayout;

/**
 * Typed holder for R.layout.activity_wifi_list. Unlike the other fields, rowCurrentNetwork is
 * itself a binding, WifiNetworkItemBindingBase, so its views are reached through that object rather
 * than directly.
 */
public abstract class WifiListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icBackArrow;

    @NonNull
    public final ImageView icLoading;

    @NonNull
    public final PullDownRelativeLayout layoutPullDownToRefresh;

    /**
     * No adapter or layout manager is set here, so the list shows nothing until other code
     * supplies them.
     */
    @NonNull
    public final RecyclerView recyclerNetworks;

    /**
     * Being a binding itself, it keeps its own dirty state and pending bindings, separate from
     * this holder's.
     */
    @NonNull
    public final WifiNetworkItemBindingBase rowCurrentNetwork;

    @NonNull
    public final SwitchCompat switchEnable;

    @NonNull
    public final TextView textChooseNetworkLabel;

    @NonNull
    public final TextView textCurrentNetworkLabel;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Arguments come in field-name order. _localFieldCount lets a subclass reserve observed slots,
     * as LogoutBindingImpl does with 1 for its included row.
     */
    public WifiListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icBackArrow, ImageView icLoading, PullDownRelativeLayout layoutPullDownToRefresh, RecyclerView recyclerNetworks, WifiNetworkItemBindingBase rowCurrentNetwork, SwitchCompat switchEnable, TextView textChooseNetworkLabel, TextView textCurrentNetworkLabel, TextView textMessage, ConstraintLayout toolbar, TextView toolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icBackArrow = icBackArrow;
        this.icLoading = icLoading;
        this.layoutPullDownToRefresh = layoutPullDownToRefresh;
        this.recyclerNetworks = recyclerNetworks;
        this.rowCurrentNetwork = rowCurrentNetwork;
        this.switchEnable = switchEnable;
        this.textChooseNetworkLabel = textChooseNetworkLabel;
        this.textCurrentNetworkLabel = textCurrentNetworkLabel;
        this.textMessage = textMessage;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Wraps an existing view, using the default component.
     */
    public static WifiListBinding bindWifiList(@NonNull View view) {
        return bindWifiListWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WifiListBinding bindWifiListWithComponent(@NonNull View view, @Nullable Object component) {
        return (WifiListBinding) ViewDataBinding.bind(component, view, R.layout.activity_wifi_list);
    }

    /**
     * Inflates with no parent, so layout params on the XML root are not applied until the view is
     * attached.
     */
    @NonNull
    public static WifiListBinding inflateWifiList(@NonNull LayoutInflater inflater) {
        return inflateWifiListWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WifiListBinding inflateWifiListWithRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout params; attachToRoot decides whether the view is added to it.
        return inflateWifiListWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WifiListBinding inflateWifiListWithRootAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (WifiListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_wifi_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static WifiListBinding inflateWifiListWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Equivalent to the WithRoot form with a null root and attachToRoot false.
        return (WifiListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_wifi_list, null, false, component);
    }
}
