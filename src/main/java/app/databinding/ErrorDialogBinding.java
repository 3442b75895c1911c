/*
 * Connects the error dialog's close icon, guidelines, footer, title, message and confirm button to
 * NoCameraSlotsBinding. The public constructor maps eight slots, with the root ConstraintLayout in
 * slot 0 and ids 1 to 7 from viewIdMap. It passes them to the superclass in its parameter order,
 * clears the root's tag and queues a rebind. Because nothing is bound to data, dirtyFlags is just
 * a pending-work marker, set by invalidateAll, tested by hasPendingBindings and cleared by
 * executeBindings, always under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class ErrorDialogBinding extends NoCameraSlotsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includes = null;
        // Slots follow the ids in order from 1 to 7, leaving slot 0 for the root. That gives the
        // array size of 8 passed to mapBindings.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ic_close, 1);
        viewIdMap.put(R.id.guideline_toolbar, 2);
        viewIdMap.put(R.id.guideline_center, 3);
        viewIdMap.put(R.id.footer, 4);
        viewIdMap.put(R.id.text_error_title, 5);
        viewIdMap.put(R.id.text_error_message, 6);
        viewIdMap.put(R.id.btn_got_it, 7);
    }

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * -1 keeps the binding marked pending until the constructor's invalidateAll sets it to 0x1.
     */
    public long dirtyFlags = -1;

    public ErrorDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }

    public ErrorDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are given in reverse of their numbering: 7, 4, 3, 2, 1, 6, 5. Reordering the casts
        // must follow the superclass constructor's parameter list, not viewIdMap.
        super(bindingComponent, root, 0, (Button) bindings[7], (View) bindings[4], (Guideline) bindings[3], (Guideline) bindings[2], (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[5]);
        constraintLayout = (ConstraintLayout) bindings[0];
        // Drops the root's mapping tag, and setRootTag then attaches this binding to the root
        // view.
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value, since there are no layout variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is no bound expression, so resetting the flag is all that running the bindings
        // does.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
