/*
 * Declares the two image views of the overlay layout and the static entry points that produce a
 * binding for it. The inflate overloads without a component fill in the default component and
 * delegate to the four- or two-argument forms, which inflate layout_overlay through
 * inflateInternal. bind attaches to a view that already exists. The constructor hands the local
 * field count to the superclass and then stores the two views as passed.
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

public abstract class OverlayBinding extends ViewDataBinding {

    public OverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icLoading
        , ImageView overlay
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icLoading = icLoading;
        this.overlay = overlay;
    }
    @NonNull
    public final ImageView icLoading;
    @NonNull
    public final ImageView overlay;
    @NonNull
    public static OverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static OverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only when the binding built for layout_overlay is a subtype of this
        // class.
        return (OverlayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_overlay, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static OverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must place the root view
        // itself.
        return (OverlayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_overlay, null, false, component);
    }
    public static OverlayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OverlayBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from layout_overlay instead of inflating a new one.
        return (OverlayBinding)ViewDataBinding.bind(component, view, R.layout.layout_overlay);
    }
}
