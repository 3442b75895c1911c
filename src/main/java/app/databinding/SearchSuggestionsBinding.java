/*
 * Connects a layout that holds a search widget and a suggestions list to its binding, with no
 * variables. mapBindings fills three slots: the root at 0, the view_search_widget view at 1 and
 * the recycler_search_suggestions view at 2. The constructor passes these to the superclass and
 * then schedules a rebind, which only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

public class SearchSuggestionsBinding extends SearchWidgetBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_search_widget, 1);
        sViewsWithIds.put(R.id.recycler_search_suggestions, 2);
    }

    public long mDirtyFlags = -1L;

    public SearchSuggestionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0, the root, is cast to ConstraintLayout, so the layout root must be one or a
     * ClassCastException follows. The superclass receives the slots in the order 0, 2, 1.
     */
    public SearchSuggestionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (ConstraintLayout) bindings[0],
                (RecyclerView) bindings[2],
                (SearchView) bindings[1]);
        // containerSearchWidget can only be read here, after the superclass constructor has stored
        // the views. Clearing its tag removes the marker data binding left on it during mapping.
        this.containerSearchWidget.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int flags) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one dirty bit is used, and executeBindings() clears it without touching any view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable as set without storing it.
        boolean variableSet = true;
        return variableSet;
    }
}
