/*
 * Concrete binding whose views fill the fields of PanTiltBinding, plus its own ConstraintLayout
 * root. It maps six slots: the root at slot 0, then the centre view and four pan/tilt icons at
 * slots 1 to 5. The constructor passes those to the parent in the parent's parameter order.
 * Nothing is bound or observed, so the dirty flags only show whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class PtzControlsBinding extends PanTiltBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout controlsRoot;
    public long mDirtyFlags;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // Example: R.id.ic_pan_left maps to 4, so bindings[4] is the first ImageView passed to the
        // parent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_center, 1);
        sViewsWithIds.put(R.id.ic_tilt_up, 2);
        sViewsWithIds.put(R.id.ic_tilt_down, 3);
        sViewsWithIds.put(R.id.ic_pan_left, 4);
        sViewsWithIds.put(R.id.ic_pan_right, 5);
    }

    public PtzControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 = the root slot plus the five ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public PtzControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[3], (ImageView) bindings[2], (View) bindings[1]);
        // Starts with every bit set, then invalidateAll() resets the flags to 1.
        this.mDirtyFlags = -1;
        this.controlsRoot = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag then links root to this binding.
        this.controlsRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing is all a rebind does here, since no view depends on a variable.
            this.mDirtyFlags = 0;
        }
    }
}
