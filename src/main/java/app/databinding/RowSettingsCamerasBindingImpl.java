/*
 * Concrete binding for a camera settings row; it gathers the root ConstraintLayout and four child
 * views into a five-slot array. The dirty flag follows the plain cycle: construction sets it and
 * executeBindings clears it. Nothing is bound in between, because the row has no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;

public class RowSettingsCamerasBindingImpl extends RowSettingsCamerasBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Slots 1 to 4 follow layout order, and the constructor reorders them into the parent's
     * parameter order.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row_camera_image, 1);
        sViewsWithIds.put(R.id.row_camera_name, 2);
        sViewsWithIds.put(R.id.row_camera_notification, 3);
        sViewsWithIds.put(R.id.row_camera_arrow, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;

    public RowSettingsCamerasBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root plus the four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public RowSettingsCamerasBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // row_camera_arrow, slot 4, comes first because rowCameraArrow sorts first among the
        // parent's fields.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (RoundedImageView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Frees the root's tag for setRootTag, which lets the binding be found again from the
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings; until it runs, hasPendingBindings returns true.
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
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
