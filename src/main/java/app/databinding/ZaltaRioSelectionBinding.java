/*
 * Binds a selection screen whose layout includes layout_purple_corners, mapping 11 slots: the
 * root, the included binding, and nine views passed to the superclass. It declares no variables,
 * so its own dirty flag only records that a rebind was requested. Lifecycle, pending, invalidate
 * and execute calls are each forwarded to the included binding as well, so the two layouts stay in
 * step.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorImageView;

public class ZaltaRioSelectionBinding extends SwitchZaltaRioBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(11);
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // The include sits inside slot 0, the root, and its binding lands in slot 1. mapBindings
        // uses this entry to store a PurpleCornersBinding in that slot rather than a plain view.
        INCLUDES.setIncludes(0,
                new String[]{"layout_purple_corners"},
                new int[]{1},
                new int[]{R.layout.layout_purple_corners});
        // Ids listed here fill slots 2 to 10.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.toolbar_background, 2);
        VIEWS_WITH_IDS.put(R.id.toolbar_button_back, 3);
        VIEWS_WITH_IDS.put(R.id.text_toolbar_title, 4);
        VIEWS_WITH_IDS.put(R.id.text_current_mode_title, 5);
        VIEWS_WITH_IDS.put(R.id.text_current_mode_name, 6);
        VIEWS_WITH_IDS.put(R.id.text_current_mode_desc, 7);
        VIEWS_WITH_IDS.put(R.id.icon_current_zone, 8);
        VIEWS_WITH_IDS.put(R.id.text_switch_mode_title, 9);
        VIEWS_WITH_IDS.put(R.id.recycler_arm_modes, 10);
    }


    // views
    @Nullable
    public final PurpleCornersBinding includedLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;

    public ZaltaRioSelectionBinding(@Nullable DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    public ZaltaRioSelectionBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (LightColorImageView) bindings[8]
                , (RecyclerView) bindings[10]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[9]
                , (TextView) bindings[4]
                , (View) bindings[2]
                , (ImageView) bindings[3]
        );
        this.includedLayout = (PurpleCornersBinding) bindings[1];
        // Makes this binding the container of the included one, so rebind requests from the
        // include go through this binding.
        setContainedBinding(this.includedLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the same owner so the included binding observes on the same lifecycle.
        // includedLayout is dereferenced without a check, so this relies on the include having
        // been mapped.
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either this binding or the included one counts, so callers see the
        // include's changes too.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Invalidating the include as well makes one full rebind refresh both layouts.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings in the same pass, after this binding's own
        // flag is cleared.
        executeBindingsOn(includedLayout);
    }

}
