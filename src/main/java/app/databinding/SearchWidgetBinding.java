/*
 * Exposes the search widget layout, R.layout.layout_search_widget, as three typed references: its
 * ConstraintLayout container, the suggestions RecyclerView and the SearchView. The constructor
 * stores them once into final fields after ViewDataBinding is set up with the component, root and
 * local field count. The static bind and inflate overloads all resolve to ViewDataBinding.bind or
 * ViewDataBinding.inflateInternal for that layout id, filling in DataBindingUtil's default
 * component where none is supplied. They then cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

public abstract class SearchWidgetBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout containerSearchWidget;
    @NonNull
    public final RecyclerView recyclerSearchSuggestions;
    /**
     * This is the androidx.appcompat SearchView, so callers use its query and listener methods
     * directly.
     */
    @NonNull
    public final SearchView viewSearchWidget;

    /**
     * Each view argument is assigned as passed, in declared order, after the superclass
     * constructor has run.
     */
    public SearchWidgetBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout containerSearchWidget, RecyclerView recyclerSearchSuggestions, SearchView viewSearchWidget) {
        super(bindingComponent, root, localFieldCount);
        this.containerSearchWidget = containerSearchWidget;
        this.recyclerSearchSuggestions = recyclerSearchSuggestions;
        this.viewSearchWidget = viewSearchWidget;
    }

    public static SearchWidgetBinding bind(@NonNull View view) {
        // Uses the default component and defers to the deprecated overload, which binds an
        // already-inflated search widget view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchWidgetBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires the binding created for layout_search_widget to be a subclass of this
        // class.
        return (SearchWidgetBinding) ViewDataBinding.bind(component, view, R.layout.layout_search_widget);
    }

    @NonNull
    public static SearchWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, by way of the inflater-and-component
        // overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach choice, and supplies only the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SearchWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_widget, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SearchWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The inflated widget is not attached anywhere, so the caller must add the root view to a
        // container.
        return (SearchWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_widget, null, false, component);
    }
}
