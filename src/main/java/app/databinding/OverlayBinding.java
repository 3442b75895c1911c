package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlenex.nubo.R;

import annotation.NonNull2;
import annotation.Nullable;
import binding.BindingUtil;
import binding.DataBindingBase;

/**
 * Binding for the overlay layout, holding a loading icon and the overlay image.
 * SetAreaFragmentBinding keeps one as containerMapOverlay.
 */
public abstract class OverlayBinding extends DataBindingBase {

    public OverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icLoading
        , ImageView overlay
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icLoading = icLoading;
        this.overlay = overlay;
    }
    @NonNull2
    public final ImageView icLoading;
    @NonNull2
    public final ImageView overlay;
    @NonNull2
    public static OverlayBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
    }
    @NonNull2
    public static OverlayBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, BindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull2
    public static OverlayBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (OverlayBinding)DataBindingBase.inflateInternal(inflater, R.layout.layout_overlay, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull2
    public static OverlayBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false return an unattached root.
        return (OverlayBinding)DataBindingBase.inflateInternal(inflater, R.layout.layout_overlay, null, false, component);
    }
    public static OverlayBinding bind(@NonNull2 View view) {
        return bind(view, BindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OverlayBinding bind(@NonNull2 View view, @Nullable Object component) {
        // The cast requires the binding for view to be the one created for
        // R.layout.layout_overlay.
        return (OverlayBinding)DataBindingBase.bind(component, view, R.layout.layout_overlay);
    }
}
