/*
 * Concrete WizardActivityBinding for a RelativeLayout root that includes layout_purple_corners
 * directly inside it. The constructor maps eight slots, passes six of them to the superclass,
 * keeps the root and the included PurpleCornersBinding itself, and registers the included binding
 * as contained. Lifecycle owner, invalidation, pending checks and execution are all forwarded to
 * purpleCorners, so the included layout refreshes whenever this binding does.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class WizardFragmentBinding extends WizardActivityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        // An include at slot 0 places the included layout directly inside the root view, and its
        // binding lands in slot 1.
        includedLayouts.setIncludes(0, new String[] {"layout_purple_corners"}, new int[] {1}, new int[] {com.norlenex.nubo.R.layout.layout_purple_corners});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.norlenex.nubo.R.id.toolbar_wizard, 2);
        viewsWithIds.put(com.norlenex.nubo.R.id.btn_toolbar_go_back, 3);
        viewsWithIds.put(com.norlenex.nubo.R.id.label_toolbar_title, 4);
        viewsWithIds.put(com.norlenex.nubo.R.id.btn_toolbar_refresh, 5);
        viewsWithIds.put(com.norlenex.nubo.R.id.btn_toolbar_cancel, 6);
        viewsWithIds.put(com.norlenex.nubo.R.id.container_wizard_fragment, 7);
    }
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    public final PurpleCornersBinding purpleCorners;
    // dirty flag
    public long dirtyFlags = -1L;
    public WizardFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }
    public WizardFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields and the six views in the superclass's parameter order. For
        // example, the cancel image from slot 6 comes first and the toolbar RelativeLayout from
        // slot 2 comes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.purpleCorners = (PurpleCornersBinding) bindings[1];
        // Registers purpleCorners as a child binding before the first invalidateAll, which also
        // forwards to it.
        setContainedBinding( this.purpleCorners);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycle_owner) {
        super.setLifecycleOwner(lifecycle_owner);
        this.purpleCorners.setLifecycleOwner(lifecycle_owner);
    }

    /**
     * Reports pending work if this binding's flag is set or if the included layout still has
     * bindings to run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (purpleCorners.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        this.purpleCorners.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag, then runs the included layout's pending bindings so that it updates
     * together with this binding.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(purpleCorners);
    }
}
