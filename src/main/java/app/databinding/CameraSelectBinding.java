/*
 * Wires the camera-selection layout's views into its parent binding, CameraSelectionBinding. The
 * two-argument constructor has ViewDataBinding.mapBindings collect the root and the ids in
 * viewIdMap into a four-slot array. The three-argument constructor then hands those slots to the
 * superclass. The layout binds no variables and observes no fields, so dirtyFlags only records
 * whether a rebind is owed: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.search.SearchViewWithSuggestions;

public class CameraSelectBinding extends CameraSelectionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includes = null;
        // Each id maps to its slot in the bindings array, and slot 0 is kept for the root
        // ConstraintLayout. That is why the size passed to mapBindings is 4: the highest slot here
        // is 3, plus one.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.view_search, 1);
        viewIdMap.put(R.id.recycler_cameras_to_select, 2);
        viewIdMap.put(R.id.btn_next, 3);
    }

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Starts at -1, so the binding reports pending work even before the constructor's
     * invalidateAll narrows it to the single bit 0x1.
     */
    public long dirtyFlags = -1;

    public CameraSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }

    public CameraSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[3], (RecyclerView) bindings[2], (SearchViewWithSuggestions) bindings[1]);
        constraintLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that the mapping step read from the root layout, and setRootTag then
        // links the root view back to this binding.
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
        // Nothing is stored, and true is returned for every id, because the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, running the bindings only resets the flag, so
        // hasPendingBindings returns false afterwards.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
