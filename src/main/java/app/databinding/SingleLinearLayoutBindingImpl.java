/*
 * Concrete LayoutChooseSubscriptionButtonBinding for a layout whose only mapped view is a
 * LinearLayout at its root. With no ids and no includes, mapBindings returns a one-slot array
 * holding the root. The superclass receives no views, and the root is kept here in the container
 * field. The single dirty bit is set when a rebind is requested and cleared by executeBindings;
 * nothing else is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleLinearLayoutBindingImpl extends LayoutChooseSubscriptionButtonBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because the layout declares no view ids that need slots; only the root is mapped.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout container;

    public SingleLinearLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 means the array holds only slot 0, the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public SingleLinearLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the component, root and zero observed fields are passed on, since the superclass
        // takes no view arguments.
        super(bindingComponent, root, 0
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag and then tags the root with this binding.
        this.container.setTag(null);
        setRootTag(root);
        // The field initializer has set all bits. This call replaces them with 0x1 and schedules
        // the first rebind.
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
        // Always returns false, because there are no observed local fields.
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
