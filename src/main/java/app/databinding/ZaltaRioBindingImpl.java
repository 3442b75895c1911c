/*
 * Concrete RowSettingsZaltaRioBinding for a row layout whose root ConstraintLayout holds a
 * TextView with id text_arm_mode_name and an ImageView with id arrow_arm_mode. The static table
 * puts those two views in slots 1 and 2, mapBindings builds a three-slot array with the root in
 * slot 0, and the constructor passes the two child views to the superclass while keeping the root
 * here. There are no observed fields, so the single dirty bit only marks a requested rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class ZaltaRioBindingImpl extends RowSettingsZaltaRioBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array; slot 0 is always the root, so it has no id entry.
        sViewsWithIds.put(R.id.text_arm_mode_name, 1);
        sViewsWithIds.put(R.id.arrow_arm_mode, 2);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ZaltaRioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Count 3 sizes the array for the root and the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ZaltaRioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the ImageView first, so slot 2 is passed before slot 1. Swapping
        // them would throw a ClassCastException when the casts run.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root has no id, so it is taken from slot 0 and kept in this class rather than in the
        // superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets dirty bit 0x1 and schedules a rebind. hasPendingBindings stays true until
        // executeBindings clears the bit.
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
            // Clearing the flag is all the binding work this row needs.
            mDirtyFlags = 0x0;
        }
    }
}
