/*
 * Binds a settings layout with two included layouts, row_set_area and layout_overlay, and keeps
 * their child bindings in step with this one. mapBindings fills 27 slots, using sIncludes to
 * inflate each include under its parent slot and viewsWithIds for views that have ids. The
 * constructor passes the slots to GeofencingSettingsBinding and registers both child bindings.
 * After that, invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner each
 * cascade to the two children. onFieldChange turns a whole-object change in either child into its
 * own dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

public class FragmentAreaSettingsBindingImpl extends GeofencingSettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Sized to the same 27 slots as the bindings array passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // row_set_area is included under the view in slot 1 (containerLayout). Its binding is
        // stored in slot 6 and reaches the superclass as the SetAreaRowBinding argument.
        sIncludes.setIncludes(1
            , new String[]{"row_set_area"}
            , new int[]{6}
            , new int[]{com.norlenex.nubo.R.layout.row_set_area});
        // layout_overlay is included inside slot 2 (containerArea), and its binding lands in slot 5.
        sIncludes.setIncludes(2
            , new String[]{"layout_overlay"}
            , new int[]{5}
            , new int[]{com.norlenex.nubo.R.layout.layout_overlay});
        // Views with ids take slots 7 to 26. Slot 0 is the root, slots 1 and 2 hold the include
        // parents, slots 3 and 4 hold tagged views without ids, and slots 5 and 6 hold the two
        // include bindings.
        viewsWithIds.put(R.id.toolbar, 7);
        viewsWithIds.put(R.id.ic_back_arrow, 8);
        viewsWithIds.put(R.id.text_toolbar_title, 9);
        viewsWithIds.put(R.id.text_status_title, 10);
        viewsWithIds.put(R.id.row_geofencing_status, 11);
        viewsWithIds.put(R.id.text_area_title, 12);
        viewsWithIds.put(R.id.container_map, 13);
        viewsWithIds.put(R.id.text_home_mode_title, 14);
        viewsWithIds.put(R.id.radio_home_armed, 15);
        viewsWithIds.put(R.id.radio_home_silent, 16);
        viewsWithIds.put(R.id.radio_home_disarmed, 17);
        viewsWithIds.put(R.id.radio_home_scheduled, 18);
        viewsWithIds.put(R.id.radio_home_nothing, 19);
        viewsWithIds.put(R.id.text_away_mode_title, 20);
        viewsWithIds.put(R.id.radio_away_armed, 21);
        viewsWithIds.put(R.id.radio_away_silent, 22);
        viewsWithIds.put(R.id.radio_away_disarmed, 23);
        viewsWithIds.put(R.id.radio_away_scheduled, 24);
        viewsWithIds.put(R.id.radio_away_nothing, 25);
        viewsWithIds.put(R.id.btn_remove_area, 26);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout containerLayout;
    /**
     * Uses three bits: 0x1 for a rowSetArea change, 0x2 for an overlay change, and 0x4 set by
     * invalidateAll. It is -1 until the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    public FragmentAreaSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, viewsWithIds));
    }

    public FragmentAreaSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, one for each child binding, matching the ids 0 and 1
        // that onFieldChange handles.
        super(bindingComponent, root, 2
            , (TextView) bindings[26]
            , (CardView) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[3]
            , (FrameLayout) bindings[13]
            , (OverlayBinding) bindings[5]
            , (ImageView) bindings[8]
            , (RadioButton) bindings[21]
            , (RadioButton) bindings[23]
            , (RadioButton) bindings[25]
            , (RadioButton) bindings[24]
            , (RadioButton) bindings[22]
            , (RadioButton) bindings[15]
            , (RadioButton) bindings[17]
            , (RadioButton) bindings[19]
            , (RadioButton) bindings[18]
            , (RadioButton) bindings[16]
            , (SettingsButton) bindings[11]
            , (SetAreaRowBinding) bindings[6]
            , (TextView) bindings[12]
            , (TextView) bindings[20]
            , (TextView) bindings[14]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (ConstraintLayout) bindings[7]
            );
        this.containerArea.setTag(null);
        this.containerAwayMode.setTag(null);
        this.containerHomeMode.setTag(null);
        // Links the overlay binding to this one as contained.
        setContainedBinding(containerMapOverlay);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        // Links rowSetArea the same way, before invalidateAll below reaches into both children.
        setContainedBinding(rowSetArea);
        setRootTag(root);
        // Sets the parent bit, invalidates both children and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR, so after this call dirtyFlags is exactly 4 even if child
            // bits were set.
            dirtyFlags = 4L;
        }
        // The children are invalidated before the parent requests a rebind, so the coming pass
        // finds them dirty as well.
        containerMapOverlay.invalidateAll();
        rowSetArea.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layouts use the same lifecycle owner as this binding.
        containerMapOverlay.setLifecycleOwner(lifecycleOwner);
        rowSetArea.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding's own flags are checked first. If they are 0, the children are still
            // asked, so a dirty included layout on its own makes this return true.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (containerMapOverlay.hasPendingBindings()) {
            return true;
        }
        if (rowSetArea.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is rowSetArea and id 1 is the overlay. Any other id falls through and
                // returns false.
                return onChangeRowSetArea((SetAreaRowBinding) variable, fieldId);
            case 1 :
                return onChangeContainerMapOverlay((OverlayBinding) variable, fieldId);
        }
        return false;
    }
    public final boolean onChangeRowSetArea(SetAreaRowBinding RowSetArea, int fieldId) {
        // Only field id 0 marks the binding dirty. For example, fieldId 0 with flags 4 gives 4 | 1
        // = 5 and returns true, while fieldId 3 leaves the flags unchanged and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeContainerMapOverlay(OverlayBinding ContainerMapOverlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Same rule with bit 0x2. For example, flags 0 become 2.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the children run. A change that arrives
            // during the child passes sets new bits for the next pass.
            this.dirtyFlags = 0;
        }
        // Runs any pending bindings of each child in place, the overlay first and then rowSetArea.
        ViewDataBinding.executeBindingsOn(containerMapOverlay);
        ViewDataBinding.executeBindingsOn(rowSetArea);
    }
}
