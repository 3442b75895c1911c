/*
 * Binds the layout_player_zoom layout, exposing one view, viewCenter, along with static inflate
 * and bind methods. Overloads without a component fill in DataBindingUtil.getDefaultComponent()
 * and forward to deprecated ones. Those pass R.layout.layout_player_zoom to ViewDataBinding and
 * cast the binding returned to this abstract type.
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

public abstract class LayoutPlayerZoomBinding extends ViewDataBinding {
    @NonNull
    public final View viewCenter;

    /**
     * viewCenter is typed as a plain View, so callers get only View methods from it.
     */
    public LayoutPlayerZoomBinding(Object _bindingComponent, View _root, int _localFieldCount, View viewCenter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewCenter = viewCenter;
    }

    @NonNull
    public static LayoutPlayerZoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPlayerZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new root to root; false uses root only for layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutPlayerZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutPlayerZoomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_player_zoom, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LayoutPlayerZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Without a parent, root layout params from the XML are dropped until the view is
        // attached.
        return (LayoutPlayerZoomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_player_zoom, null, false, component);
    }

    public static LayoutPlayerZoomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPlayerZoomBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutPlayerZoomBinding) ViewDataBinding.bind(component, view, R.layout.layout_player_zoom);
    }
}
