/*
 * Concrete SetAreaFragmentBinding for the layout whose ids are registered below, including an
 * included layout_overlay. It maps thirteen views out of the inflated tree, hands them by position
 * to the superclass, and keeps a dirty-flag word that tracks pending work for itself and for the
 * included OverlayBinding. invalidateAll, the overlay change callback and executeBindings each
 * update dirtyFlags while holding a lock on this object. Lifecycle, invalidation, pending checks
 * and execution are forwarded to the included overlay, so both bindings stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.norlenex.nubo.R;

public class GeofenceMapBinding extends SetAreaFragmentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        // Sets up thirteen binding slots. The layout_overlay include sits inside the view at slot
        // 1, and its own binding is stored at slot 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(13);
        includedLayouts.setIncludes(1, new String[] {"layout_overlay"}, new int[] {2}, new int[] {R.layout.layout_overlay});
        // Views found by id. Each id maps to its slot in the array that mapBindings returns, and
        // slot 0 holds the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 3);
        viewsWithIds.put(R.id.ic_back_arrow, 4);
        viewsWithIds.put(R.id.text_toolbar_title, 5);
        viewsWithIds.put(R.id.card_map, 6);
        viewsWithIds.put(R.id.container_card, 7);
        viewsWithIds.put(R.id.container_map, 8);
        viewsWithIds.put(R.id.card_search_places, 9);
        viewsWithIds.put(R.id.img_geofence_area, 10);
        viewsWithIds.put(R.id.btn_set_area, 11);
        viewsWithIds.put(R.id.btn_my_location, 12);
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    // dirty flag
    public long dirtyFlags = -1L;
    public GeofenceMapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }
    public GeofenceMapBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 for the single local field, which onFieldChange handles as
        // localFieldId 0 and casts to OverlayBinding.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[12]
            , (com.norlenex.nubo.feature.common.button.LoadingButtonView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (OverlayBinding) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        // Clears the tags left on these views from mapping, then records this binding on the root
        // before scheduling the first rebind.
        this.containerArea.setTag(null);
        setContainedBinding( this.containerMapOverlay);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycle_owner) {
        super.setLifecycleOwner(lifecycle_owner);
        this.containerMapOverlay.setLifecycleOwner(lifecycle_owner);
    }

    /**
     * Checks its own flags under the lock, then queries the overlay after releasing it, so a
     * pending overlay also counts as pending work here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (containerMapOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks a full invalidation and is separate from bit 0x1, which overlay
            // changes set. For example, after invalidateAll and an overlay field-0 change the word
            // is 3, and executeBindings resets it to 0.
            dirtyFlags = 2L;
        }
        this.containerMapOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContainerMapOverlay((OverlayBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 of the overlay marks this binding dirty and returns true; any other field id
     * is reported as unhandled.
     */
    private boolean onChangeContainerMapOverlay(OverlayBinding ContainerMapOverlay, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clears all flags first, then runs the overlay's pending bindings, since this binding
     * evaluates no expressions of its own.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(containerMapOverlay);
    }
}
