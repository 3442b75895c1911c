/*
 * Concrete binding whose views fill the fields of AddNewCameraBinding, plus a root
 * ConstraintLayout that this class keeps itself. The constructor maps the tree into 11 slots,
 * passes slots 1 to 10 to the parent in the parent's parameter order, keeps slot 0, then marks
 * everything dirty. setVariable and onFieldChange store and observe nothing, so the dirty flags
 * only record whether executeBindings has run since the last invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

public class ChooseZoneSourceBinding extends AddNewCameraBinding {

    /**
     * Null: mapBindings has no included layouts to place.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0, the root; held here because the parent constructor takes no root layout parameter.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Nonzero while a rebind is pending; read and written only inside synchronized (this).
     */
    public long mDirtyFlags;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as handled while storing nothing.
        return true;
    }

    static {
        // Slots 1 to 10 by view id. Example: R.id.button_select_existing maps to 8, so bindings[8]
        // is cast to RelativeLayout and passed third to the parent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.btn_toolbar_back, 2);
        sViewsWithIds.put(R.id.text_toolbar_title, 3);
        sViewsWithIds.put(R.id.image_new_camera, 4);
        sViewsWithIds.put(R.id.footer, 5);
        sViewsWithIds.put(R.id.text_footer_title, 6);
        sViewsWithIds.put(R.id.btn_add_new, 7);
        sViewsWithIds.put(R.id.button_select_existing, 8);
        sViewsWithIds.put(R.id.text_select_existing, 9);
        sViewsWithIds.put(R.id.underline_select_existing, 10);
    }

    public ChooseZoneSourceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 = the root slot plus the ten ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public ChooseZoneSourceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order, so bindings[7] comes
        // first. A local field count of 0 matches onFieldChange always returning false.
        super(bindingComponent, root, 0, (LoadingButtonView) bindings[7], (ImageView) bindings[2], (RelativeLayout) bindings[8], (View) bindings[5], (ImageView) bindings[4], (TextView) bindings[6], (TextView) bindings[9], (TextView) bindings[3], (Toolbar) bindings[1], (View) bindings[10]);
        // -1 sets every bit, and the invalidateAll() call below narrows it to 1, so the binding starts out
        // pending.
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag after mapping, and setRootTag then links root to this
        // binding.
        this.rootLayout.setTag(null);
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
            // Resets the flags without touching any view, because no view here depends on a
            // variable.
            this.mDirtyFlags = 0;
        }
    }
}
