/*
 * Binds row_settings_camera_enabled using a 2-slot array: slot 0 is the ConstraintLayout root and
 * slot 1 is the switch, found by its id. There are no variables or observed fields. invalidateAll
 * sets dirtyFlags to 1 and requests a rebind, executeBindings resets it to 0, and
 * hasPendingBindings reports true only in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class RowSettingsCameraEnabledBindingImpl extends RowSettingsCameraEnabledBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The switch is the only view with an id, so the array size is 2: this slot plus root slot
        // 0.
        viewsWithIds.put(R.id.switch_camera_enabled, 1);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * It starts at -1 so the binding counts as pending before the constructor's invalidateAll.
     */
    public long dirtyFlags = -1;

    public RowSettingsCameraEnabledBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    public RowSettingsCameraEnabledBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SwitchCompat) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist. Any id is accepted and the value is ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because nothing is bound to the switch.
            this.dirtyFlags = 0;
        }
    }
}
