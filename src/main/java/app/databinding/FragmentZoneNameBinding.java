/*
 * Concrete binding for a card-rooted layout that includes layout_offline_indicator, whose binding
 * the parent SettingsFragmentBinding holds as offlineIndicator. A change reported by the include
 * reaches onFieldChange as local field 0 and sets dirty value 1. Pending checks, invalidation,
 * execution and the lifecycle owner are each forwarded to the include. invalidateAll uses value 2
 * for a full rebind, and executeBindings clears both values before running the include's pending
 * bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorEditText;

public class FragmentZoneNameBinding extends SettingsFragmentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CardView cardRoot;
    public long mDirtyFlags;

    static {
        // Seven slots in all. setIncludes puts layout_offline_indicator, found under slot 0 (the
        // root), into slot 1, so mapBindings stores its binding rather than its view there.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"layout_offline_indicator"}, new int[]{1}, new int[]{R.layout.layout_offline_indicator});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.zone_image_view, 3);
        sViewsWithIds.put(R.id.zone_name_input_layout, 4);
        sViewsWithIds.put(R.id.zone_name_view, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }

    public FragmentZoneNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public FragmentZoneNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 sizes the observer slots for one field, which onFieldChange treats
        // as id 0, the include.
        super(bindingComponent, root, 1, (LayoutOfflineIndicatorBinding) bindings[1], (RecyclerView) bindings[6], (ScrollView) bindings[2], (ImageView) bindings[3], (TextInputLayout) bindings[4], (LightColorEditText) bindings[5]);
        this.mDirtyFlags = -1;
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        // Registers the include before setRootTag(root) and invalidateAll() run, so invalidateAll() below can reach
        // offlineIndicator.
        setContainedBinding(this.offlineIndicator);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the full-rebind bit; value 1 is left for include changes set in
            // onChangeOfflineIndicator.
            this.mDirtyFlags = 2;
        }
        this.offlineIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: the include keeps its own flags, so pending work there alone
        // also counts.
        if (this.offlineIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Runs after the flags are cleared, so the include's views update in the same pass as this
        // binding.
        executeBindingsOn(this.offlineIndicator);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the include on the same lifecycle owner as this binding.
        this.offlineIndicator.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeOfflineIndicator((LayoutOfflineIndicatorBinding) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public final boolean onChangeOfflineIndicator(LayoutOfflineIndicatorBinding OfflineIndicator, int fieldId) {
        // Only field id 0, which data binding uses as BR._all for a whole-object change, marks
        // this binding dirty. Example: flags of 2 after invalidateAll become 3, and
        // executeBindings returns them to 0.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }
}
