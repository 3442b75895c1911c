package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.search.SearchViewWithSuggestions;

/**
 * Holds the nine views of the zones dashboard: toolbar buttons and title, search, the fragment
 * container and the no-internet block.
 */
public abstract class ActivityZonesDashboardBinding extends h5.e0_2 {
    @i.o0_2
    public final ImageView btnAccountSettings;
    @i.o0_2
    public final ImageView btnAddZone;
    @i.o0_2
    public final RelativeLayout containerNoInternetConnection;
    @i.o0_2
    public final FrameLayout containerZonesFragment;
    @i.o0_2
    public final TextView labelToolbarTitle;
    @i.o0_2
    public final LoadingButtonView noInternetButton;
    @i.o0_2
    public final TextView noInternetLabel;
    @i.o0_2
    public final RelativeLayout topLayout;
    @i.o0_2
    public final SearchViewWithSuggestions viewSearch;

    /**
     * Arguments after _localFieldCount follow alphabetical field order. Every field is final and
     * is assigned only here.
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

    @i.o0_2
    public static ActivityZonesDashboardBinding inflate(@i.o0_2 LayoutInflater inflater) {
        // Uses the component from h5.m_2.i(), and has no parent or attach flag.
        return inflate(inflater, h5.m_2.i());
    }

    @i.o0_2
    public static ActivityZonesDashboardBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach choice and adds only the default component.
        return inflate(inflater, root, attachToRoot, h5.m_2.i());
    }

    @Deprecated
    @i.o0_2
    public static ActivityZonesDashboardBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup root, boolean attachToRoot, @i.q0_2 Object component) {
        return (ActivityZonesDashboardBinding) h5.e0_2.X(inflater, R.layout.activity_zones_dashboard, root, attachToRoot, component);
    }

    @Deprecated
    @i.o0_2
    public static ActivityZonesDashboardBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 Object component) {
        // Null parent and attachToRoot false, so the caller must add the returned root itself.
        return (ActivityZonesDashboardBinding) h5.e0_2.X(inflater, R.layout.activity_zones_dashboard, null, false, component);
    }

    public static ActivityZonesDashboardBinding bind(@i.o0_2 View view) {
        return bind(view, h5.m_2.i());
    }

    @Deprecated
    public static ActivityZonesDashboardBinding bind(@i.o0_2 View view, @i.q0_2 Object component) {
        // Uses the same activity_zones_dashboard layout id as inflate.
        return (ActivityZonesDashboardBinding) h5.e0_2.l(component, view, R.layout.activity_zones_dashboard);
    }
}
