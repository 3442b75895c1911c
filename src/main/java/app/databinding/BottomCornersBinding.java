/*
 * Supplies the ways to get a binding for the layout_bottom_corners layout: inflating it fresh,
 * with or without a parent, or attaching to a view that is already inflated. Each entry point ends
 * in a ViewDataBinding call that receives the layout id and returns the concrete binding, cast to
 * this type. The non-deprecated methods only add the library's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Declares no view fields and no variables, so the binding carries only the root view passed to
 * the constructor.
 */
public abstract class BottomCornersBinding extends ViewDataBinding {
    public BottomCornersBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    @NonNull
    public static BottomCornersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BottomCornersBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a view group itself.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BottomCornersBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BottomCornersBinding)ViewDataBinding.inflateInternal(inflater, com.norlenex.nubo.R.layout.layout_bottom_corners, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static BottomCornersBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (BottomCornersBinding)ViewDataBinding.inflateInternal(inflater, com.norlenex.nubo.R.layout.layout_bottom_corners, null, false, component);
    }

    public static BottomCornersBinding bind(@NonNull View view) {
        // Binds a view already inflated from layout_bottom_corners instead of inflating a new one;
        // the layout id tells the library which binding to build.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomCornersBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (BottomCornersBinding)ViewDataBinding.bind(component, view, com.norlenex.nubo.R.layout.layout_bottom_corners);
    }
}
