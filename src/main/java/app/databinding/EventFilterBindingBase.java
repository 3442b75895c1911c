/*
 * Holds the views of the activity feed filter layout: a close icon, a clear-all text, two titles,
 * a header guideline, and two RecyclerViews, one for cameras and one for event types. The
 * constructor stores each view by parameter position. Every static inflate and bind overload
 * passes the fragment_activity_feed_filter layout id to the data binding library and casts the
 * returned binding to this type. The overloads that take a component are deprecated; the others
 * pass DataBindingUtil's default component.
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

public abstract class EventFilterBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeader;
    @NonNull
    public final android.widget.ImageView icClose;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerCameras;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerEventTypes;
    @NonNull
    public final android.widget.TextView textCamerasTitle;
    @NonNull
    public final android.widget.TextView textClearAll;
    @NonNull
    public final android.widget.TextView textEventTypesTitle;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its table of observed fields by it. The
     * two RecyclerViews share a type, so swapping their arguments compiles but exchanges cameras
     * and event types.
     */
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

    @NonNull
    public static EventFilterBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a parent lets the inflater apply the root's layout params against it. The view
        // is attached to that parent only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EventFilterBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (EventFilterBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_activity_feed_filter, root, attachToRoot, component);
    }

    @NonNull
    public static EventFilterBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EventFilterBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent the returned view is detached, and its XML layout params are not resolved
        // against a container.
        return (EventFilterBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_activity_feed_filter, null, false, component);
    }

    public static EventFilterBindingBase bind(@NonNull View view) {
        // Wraps views that already exist instead of inflating new ones. The view must be the root
        // of a fragment_activity_feed_filter layout, or the cast to this type fails.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EventFilterBindingBase bind(@NonNull View view, @Nullable Object component) {
        return (EventFilterBindingBase) ViewDataBinding.bind(component, view, R.layout.fragment_activity_feed_filter);
    }
}
