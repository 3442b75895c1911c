/*
 * Concrete FragmentDashboardBinding for a layout whose root ConstraintLayout contains views with
 * the ids offline_layout and recycler_view. The static id map puts those two views in slots 1 and
 * 2, mapBindings fills a three-slot array with the root in slot 0, and the second constructor
 * passes those slots to the superclass. There are no observed fields, so the single dirty bit only
 * records that a rebind was requested, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class OfflineListBindingImpl extends FragmentDashboardBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers are array indices into the result of mapBindings. Slot 0 has no entry
        // here because it always holds the root.
        sViewsWithIds.put(R.id.offline_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public OfflineListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the array for slots 0 to 2: root, offline_layout and recycler_view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public OfflineListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );

        // Removes the tag from the root view and then tags the root with this binding, so that
        // later binding lookups find this instance.
        this.rootView.setTag(null);
        setRootTag(root);
        // At this point the field initializer has set mDirtyFlags to all ones. invalidateAll
        // replaces that with 0x1 and schedules a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    public void executeBindings() {
        synchronized(this){
            mDirtyFlags = 0x0;
        }
    }
}
