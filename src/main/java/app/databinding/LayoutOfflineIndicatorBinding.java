/*
 * An abstract base giving typed access to the three views of the layout_offline_indicator layout,
 * plus static helpers that inflate that layout or bind an existing view to it.
 * ActivityCameraSettingsBinding holds one as offlineContainer, so there these views are reached
 * through that field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class LayoutOfflineIndicatorBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout layoutNoInternetConnectionRoot;

    @NonNull
    public final TextView layoutNoInternetConnectionText;

    @NonNull
    public final ImageView layoutOfflineNoInternetIcon;

    /**
     * Keeps the three views as final fields; localFieldCount passes straight to ViewDataBinding.
     */
    public LayoutOfflineIndicatorBinding(Object bindingComponent, View root, int localFieldCount,
        RelativeLayout layoutNoInternetConnectionRoot, TextView layoutNoInternetConnectionText, ImageView layoutOfflineNoInternetIcon) {
        super(bindingComponent, root, localFieldCount);
        this.layoutNoInternetConnectionRoot = layoutNoInternetConnectionRoot;
        this.layoutNoInternetConnectionText = layoutNoInternetConnectionText;
        this.layoutOfflineNoInternetIcon = layoutOfflineNoInternetIcon;
    }

    /**
     * Uses DataBindingUtil's default component, null unless one was set, and inflates with no
     * parent.
     */
    @NonNull
    public static LayoutOfflineIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutOfflineIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a non-null root and attachToRoot false, root only shapes the top view's layout params;
     * with true, the tree is also added to it.
     */
    @Deprecated
    @NonNull
    public static LayoutOfflineIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_offline_indicator, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static LayoutOfflineIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Detached inflation: with no parent, the top view gets no layout params from its XML
        // layout_ attributes.
        return (LayoutOfflineIndicatorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_offline_indicator, null, false, bindingComponent);
    }

    public static LayoutOfflineIndicatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutOfflineIndicatorBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // Looks up the binding for a view inflated from layout_offline_indicator; the cast is
        // checked at run time.
        return (LayoutOfflineIndicatorBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.layout_offline_indicator);
    }
}
