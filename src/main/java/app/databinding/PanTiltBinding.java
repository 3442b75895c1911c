/*
 * Holds typed references to the four directional images and the centre view of the
 * layout_player_pan_tilt layout. Creation goes through the static inflate and bind overloads,
 * which hand the layout id to ViewDataBinding so that it builds the concrete binding. Versions
 * without a component argument fill in DataBindingUtil.getDefaultComponent().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class PanTiltBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icPanLeft;
    @NonNull
    public final ImageView icPanRight;
    @NonNull
    public final ImageView icTiltDown;
    @NonNull
    public final ImageView icTiltUp;
    @NonNull
    public final View viewCenter;
    /**
     * Stores the views exactly as given. The four ImageView parameters share a type, so no cast
     * would catch a caller passing them out of order.
     */
    public PanTiltBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icPanLeft, ImageView icPanRight, ImageView icTiltDown, ImageView icTiltUp
        , View viewCenter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icPanLeft = icPanLeft;
        this.icPanRight = icPanRight;
        this.icTiltDown = icTiltDown;
        this.icTiltUp = icTiltUp;
        this.viewCenter = viewCenter;
    }

    @NonNull
    public static PanTiltBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout into root when attachToRoot is true; otherwise a non-null root only
     * supplies layout parameters.
     */
    @Deprecated
    @NonNull
    public static PanTiltBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_player_pan_tilt, root, attachToRoot, component);
    }

    @NonNull
    public static PanTiltBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Always inflates with no parent, which leaves the root view unattached.
     */
    @Deprecated
    @NonNull
    public static PanTiltBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_player_pan_tilt, null, false, component);
    }

    public static PanTiltBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PanTiltBinding bind(@NonNull View view, @Nullable Object component) {
        return (PanTiltBinding)ViewDataBinding.bind(component, view, R.layout.layout_player_pan_tilt);
    }
}
