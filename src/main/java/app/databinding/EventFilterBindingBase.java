package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlenex.nubo.R;

import annotations.MaybeNull;
import annotations.NotNull;
import binding.BindingUtil;
import binding.DataBindingBase;

/**
 * Abstract view holder for fragment_activity_feed_filter. A subclass passes the views in this
 * constructor's parameter order. Several views share a type, so a swap still compiles but binds
 * the wrong view.
 */
public abstract class EventFilterBindingBase extends DataBindingBase {

    // views
    @NotNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeader;
    @NotNull
    public final android.widget.ImageView icClose;
    @NotNull
    public final androidx.recyclerview.widget.RecyclerView recyclerCameras;
    @NotNull
    public final androidx.recyclerview.widget.RecyclerView recyclerEventTypes;
    @NotNull
    public final android.widget.TextView textCamerasTitle;
    @NotNull
    public final android.widget.TextView textClearAll;
    @NotNull
    public final android.widget.TextView textEventTypesTitle;

    public EventFilterBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  androidx.constraintlayout.widget.Guideline guidelineHeader, android.widget.ImageView icClose, androidx.recyclerview.widget.RecyclerView recyclerCameras,
                                  androidx.recyclerview.widget.RecyclerView recyclerEventTypes, android.widget.TextView textCamerasTitle, android.widget.TextView textClearAll,
                                  android.widget.TextView textEventTypesTitle) {
        super(bindingComponent, root, localFieldCount);
        this.guidelineHeader = guidelineHeader;
        this.icClose = icClose;
        this.recyclerCameras = recyclerCameras;
        this.recyclerEventTypes = recyclerEventTypes;
        this.textCamerasTitle = textCamerasTitle;
        this.textClearAll = textClearAll;
        this.textEventTypesTitle = textEventTypesTitle;
    }

    @NotNull
    public static EventFilterBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component.
        return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NotNull
    public static EventFilterBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull ViewGroup root, boolean attachToRoot, @MaybeNull Object component) {
        // The cast assumes inflateInternal returns this layout's binding.
        return (EventFilterBindingBase) DataBindingBase.inflateInternal(inflater, R.layout.fragment_activity_feed_filter, root, attachToRoot, component);
    }

    @NotNull
    public static EventFilterBindingBase inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NotNull
    public static EventFilterBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull Object component) {
        // Inflates with no parent and never attaches the view.
        return (EventFilterBindingBase) DataBindingBase.inflateInternal(inflater, R.layout.fragment_activity_feed_filter, null, false, component);
    }

    public static EventFilterBindingBase bind(@NotNull View view) {
        return bind(view, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EventFilterBindingBase bind(@NotNull View view, @MaybeNull Object component) {
        // Binds a view that is already inflated. The view is expected to come from
        // fragment_activity_feed_filter.
        return (EventFilterBindingBase) DataBindingBase.bind(component, view, R.layout.fragment_activity_feed_filter);
    }
}
