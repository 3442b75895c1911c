/*
 * Holds the views of the set-area layout, including a map container, search and map cards, a
 * set-area button and a toolbar, and builds bindings for that layout. Subclasses call the
 * constructor with views they have already located, and the fields keep those references for the
 * life of the binding. The static inflate overloads supply the default component when none is
 * given and inflate fragment_set_area through inflateInternal, while bind wraps a view that is
 * already inflated. containerMapOverlay is an OverlayBinding rather than a view, so the overlay's
 * icLoading and overlay images are reached through it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

public abstract class SetAreaFragmentBinding extends ViewDataBinding {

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
        // The local field count goes to the superclass first; the twelve references follow in
        // parameter order, so a subclass must pass each view in the matching position.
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
    @NonNull
    public final ImageView btnMyLocation;
    @NonNull
    public final LoadingButtonView btnSetArea;
    @NonNull
    public final CardView cardMap;
    @NonNull
    public final CardView cardSearchPlaces;
    @NonNull
    public final FrameLayout containerArea;
    @NonNull
    public final ConstraintLayout containerCard;
    @NonNull
    public final FrameLayout containerMap;
    /**
     * A nested binding for the included overlay layout; its own inflate and bind rules apply to
     * it.
     */
    @NonNull
    public final OverlayBinding containerMapOverlay;
    @NonNull
    public final ImageView icBackArrow;
    @NonNull
    public final View imgGeofenceArea;
    @NonNull
    public final TextView textToolbarTitle;
    @NonNull
    public final ConstraintLayout toolbar;
    @NonNull
    public static SetAreaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, giving the same result as calling the
        // four-argument form with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SetAreaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SetAreaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated root is added to root; the cast requires the binding
        // for fragment_set_area to be a subtype of this class.
        return (SetAreaFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_set_area, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static SetAreaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the root stays detached until the caller adds it to a
        // hierarchy.
        return (SetAreaFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_set_area, null, false, component);
    }
    public static SetAreaFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SetAreaFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding found for an existing view; the view must come from fragment_set_area.
        return (SetAreaFragmentBinding)ViewDataBinding.bind(component, view, R.layout.fragment_set_area);
    }
}
