/*
 * Binds the activity_advanced_camera_info layout, finding its views once and keeping no bound
 * variables. The one-argument constructor has ViewDataBinding.mapBindings fill a 12-slot array:
 * viewsWithIds places each view that has an id at a fixed index, and slot 0 holds the root. The
 * second constructor hands those slots to the superclass. dirtyFlags drives the rebind cycle:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports whether it is
 * still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

public class ActivityAdvancedCameraInfoBindingImpl extends ActivityAdvancedCameraInfoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot. Slots 1 to 11 are used here and slot 0 is the root, so the
     * size 12 passed to mapBindings must stay one more than the highest slot.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.guideline_toolbar, 1);
        viewsWithIds.put(R.id.ic_back_arrow, 2);
        viewsWithIds.put(R.id.text_toolbar_title, 3);
        viewsWithIds.put(R.id.row_brand, 4);
        viewsWithIds.put(R.id.row_type, 5);
        viewsWithIds.put(R.id.row_mac, 6);
        viewsWithIds.put(R.id.row_ip, 7);
        viewsWithIds.put(R.id.divider_username, 8);
        viewsWithIds.put(R.id.row_username, 9);
        viewsWithIds.put(R.id.divider_password, 10);
        viewsWithIds.put(R.id.row_password, 11);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * It starts at -1 so the binding counts as pending even before the constructor's invalidateAll
     * sets it to 1. Every read and write below holds this binding's monitor.
     */
    public long dirtyFlags = -1;

    public ActivityAdvancedCameraInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    public ActivityAdvancedCameraInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, the first
        // argument comes from slot 10 (divider_password) and the fifth from slot 4 (row_brand),
        // matching the viewsWithIds entries.
        super(bindingComponent, root, 0
            , (View) bindings[10]
            , (View) bindings[8]
            , (Guideline) bindings[1]
            , (ImageView) bindings[2]
            , (SettingsButton) bindings[4]
            , (SettingsButton) bindings[7]
            , (SettingsButton) bindings[6]
            , (SettingsButton) bindings[11]
            , (SettingsButton) bindings[5]
            , (SettingsButton) bindings[9]
            , (TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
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
        // The layout declares no variables. Any id is accepted and the value is ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // The local field count is 0, so no observed change can make this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag, because with no variables there is nothing to write into the
            // views.
            this.dirtyFlags = 0;
        }
    }
}
