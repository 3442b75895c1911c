package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.customview.PullDownRelativeLayout;

/**
 * Typed holder for R.layout.activity_wifi_list. Unlike the other fields, rowCurrentNetwork is
 * itself a binding, ItemWifiNetworkBinding, so its views are reached through that object rather
 * than directly.
 */
public abstract class WifiListBinding extends binding.DataBindingBase {

    @annotation.NonNull2
    public final ImageView icBackArrow;

    @annotation.NonNull2
    public final ImageView icLoading;

    @annotation.NonNull2
    public final PullDownRelativeLayout layoutPullDownToRefresh;

    @annotation.NonNull2
    public final RecyclerView recyclerNetworks;

    @annotation.NonNull2
    public final ItemWifiNetworkBinding rowCurrentNetwork;

    @annotation.NonNull2
    public final SwitchCompat switchEnable;

    @annotation.NonNull2
    public final TextView textChooseNetworkLabel;

    @annotation.NonNull2
    public final TextView textCurrentNetworkLabel;

    @annotation.NonNull2
    public final TextView textMessage;

    @annotation.NonNull2
    public final ConstraintLayout toolbar;

    @annotation.NonNull2
    public final TextView toolbarTitle;

    /**
     * Subclasses pass all eleven arguments by position in this order. icBackArrow and icLoading
     * are both ImageViews and four TextViews follow, so a reorder that the subclass call does not
     * mirror swaps views without any cast error.
     */
    public WifiListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icBackArrow, ImageView icLoading, PullDownRelativeLayout layoutPullDownToRefresh, RecyclerView recyclerNetworks, ItemWifiNetworkBinding rowCurrentNetwork, SwitchCompat switchEnable, TextView textChooseNetworkLabel, TextView textCurrentNetworkLabel, TextView textMessage, ConstraintLayout toolbar, TextView toolbarTitle) {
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
     * Casts the result, so the view must have been inflated from activity_wifi_list. This method
     * uses the default component.
     */
    public static WifiListBinding bindWifiList(@annotation.NonNull2 View view) {
        return bindWifiListWithComponent(view, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WifiListBinding bindWifiListWithComponent(@annotation.NonNull2 View view, @annotation.Nullable Object component) {
        return (WifiListBinding) binding.DataBindingBase.bind(component, view, R.layout.activity_wifi_list);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller attaches the returned root.
     */
    @annotation.NonNull2
    public static WifiListBinding inflateWifiList(@annotation.NonNull2 LayoutInflater inflater) {
        return inflateWifiListWithComponent(inflater, binding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Non-deprecated route for inflating into a parent. It fills in the default component and
     * delegates to the deprecated overload.
     */
    @annotation.NonNull2
    public static WifiListBinding inflateWifiListWithRoot(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWifiListWithRootAndComponent(inflater, root, attachToRoot, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @annotation.NonNull2
    public static WifiListBinding inflateWifiListWithRootAndComponent(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root, boolean attachToRoot, @annotation.Nullable Object component) {
        return (WifiListBinding) binding.DataBindingBase.inflateInternal(inflater, R.layout.activity_wifi_list, root, attachToRoot, component);
    }

    /**
     * inflateWifiList delegates here, so changing the null parent or the false flag changes that
     * method as well.
     */
    @Deprecated
    @annotation.NonNull2
    public static WifiListBinding inflateWifiListWithComponent(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable Object component) {
        return (WifiListBinding) binding.DataBindingBase.inflateInternal(inflater, R.layout.activity_wifi_list, null, false, component);
    }
}
