package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import annotation.NonNull2;
import annotation.Nullable;
import binding.BindingUtil;
import binding.DataBindingBase;

/**
 * Base for the set-area fragment layout: map card, search card, area container and toolbar.
 * containerMapOverlay is a binding for the included overlay layout, not a view.
 */
public abstract class SetAreaFragmentBinding extends DataBindingBase {

    public SetAreaFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView btnMyLocation
        , LoadingButtonView btnSetArea
        , CardView cardMap
        , CardView cardSearchPlaces
        , FrameLayout containerArea
        , ConstraintLayout containerCard
        , FrameLayout containerMap
        , OverlayBinding containerMapOverlay
        , ImageView icBackArrow
        , View imgGeofenceArea
        , TextView textToolbarTitle
        , ConstraintLayout toolbar
        ) {
        // The parent is initialised first, then the twelve fields are assigned in parameter order.
        // A subclass must pass its arguments in exactly this order.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMyLocation = btnMyLocation;
        this.btnSetArea = btnSetArea;
        this.cardMap = cardMap;
        this.cardSearchPlaces = cardSearchPlaces;
        this.containerArea = containerArea;
        this.containerCard = containerCard;
        this.containerMap = containerMap;
        this.containerMapOverlay = containerMapOverlay;
        this.icBackArrow = icBackArrow;
        this.imgGeofenceArea = imgGeofenceArea;
        this.textToolbarTitle = textToolbarTitle;
        this.toolbar = toolbar;
    }
    @NonNull2
    public final ImageView btnMyLocation;
    @NonNull2
    public final LoadingButtonView btnSetArea;
    @NonNull2
    public final CardView cardMap;
    @NonNull2
    public final CardView cardSearchPlaces;
    @NonNull2
    public final FrameLayout containerArea;
    @NonNull2
    public final ConstraintLayout containerCard;
    @NonNull2
    public final FrameLayout containerMap;
    @NonNull2
    public final OverlayBinding containerMapOverlay;
    @NonNull2
    public final ImageView icBackArrow;
    @NonNull2
    public final View imgGeofenceArea;
    @NonNull2
    public final TextView textToolbarTitle;
    @NonNull2
    public final ConstraintLayout toolbar;
    @NonNull2
    public static SetAreaFragmentBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so it takes the same inflation path as the
        // deprecated overload.
        return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
    }
    @NonNull2
    public static SetAreaFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, BindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull2
    public static SetAreaFragmentBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SetAreaFragmentBinding)DataBindingBase.inflateInternal(inflater, R.layout.fragment_set_area, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull2
    public static SetAreaFragmentBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns an unattached root, which the caller must
        // add to a hierarchy itself.
        return (SetAreaFragmentBinding)DataBindingBase.inflateInternal(inflater, R.layout.fragment_set_area, null, false, component);
    }
    public static SetAreaFragmentBinding bind(@NonNull2 View view) {
        return bind(view, BindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SetAreaFragmentBinding bind(@NonNull2 View view, @Nullable Object component) {
        // The cast requires the binding for view to be the one created for
        // R.layout.fragment_set_area.
        return (SetAreaFragmentBinding)DataBindingBase.bind(component, view, R.layout.fragment_set_area);
    }
}
