/*
 * Holds final references to the views of the activity_zones_dashboard layout and offers static
 * inflate and bind methods that produce them. The overloads without a component substitute
 * DataBindingUtil.getDefaultComponent() and forward to deprecated versions. Those pass
 * R.layout.activity_zones_dashboard to ViewDataBinding and cast the binding returned. Fields are
 * set only by the constructor, which a concrete subclass calls with the views it mapped, so they
 * cannot be reassigned later.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.search.SearchViewWithSuggestions;

public abstract class ActivityZonesDashboardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnAccountSettings;
    @NonNull
    public final ImageView btnAddZone;
    @NonNull
    public final RelativeLayout containerNoInternetConnection;
    @NonNull
    public final FrameLayout containerZonesFragment;
    @NonNull
    public final TextView labelToolbarTitle;
    @NonNull
    public final LoadingButtonView noInternetButton;
    @NonNull
    public final TextView noInternetLabel;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final SearchViewWithSuggestions viewSearch;

    /**
     * The nine view parameters arrive in alphabetical field order, and a subclass must cast each
     * mapped slot into the same position. A swapped pair of same-typed views, such as the two
     * RelativeLayouts, would still compile.
     */
    public ActivityZonesDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnAccountSettings, ImageView btnAddZone, RelativeLayout containerNoInternetConnection, FrameLayout containerZonesFragment, TextView labelToolbarTitle, LoadingButtonView noInternetButton, TextView noInternetLabel, RelativeLayout topLayout, SearchViewWithSuggestions viewSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAccountSettings = btnAccountSettings;
        this.btnAddZone = btnAddZone;
        this.containerNoInternetConnection = containerNoInternetConnection;
        this.containerZonesFragment = containerZonesFragment;
        this.labelToolbarTitle = labelToolbarTitle;
        this.noInternetButton = noInternetButton;
        this.noInternetLabel = noInternetLabel;
        this.topLayout = topLayout;
        this.viewSearch = viewSearch;
    }

    @NonNull
    public static ActivityZonesDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the component from DataBindingUtil.getDefaultComponent(), and has no parent or attach flag.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot true adds the inflated root to root; false uses root only for layout params.
     */
    @NonNull
    public static ActivityZonesDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityZonesDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast works because inflateInternal returns the binding made for the layout id it was
        // given, here this class's layout.
        return (ActivityZonesDashboardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zones_dashboard, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityZonesDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached, so the caller must add the returned root view to a hierarchy
        // itself.
        return (ActivityZonesDashboardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zones_dashboard, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static ActivityZonesDashboardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityZonesDashboardBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root inflated from activity_zones_dashboard, since ViewDataBinding.bind
        // maps its tree by this layout id.
        return (ActivityZonesDashboardBinding) ViewDataBinding.bind(component, view, R.layout.activity_zones_dashboard);
    }
}
