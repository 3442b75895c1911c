/*
 * Maps an inflated tree with a pull-down container and one included row into indexed slots, hands
 * those slots to WifiListBinding, and keeps the nested row binding rowCurrentNetwork in step with
 * its own state. A single long, mDirtyFlags, records pending work: bit 0x1 for a change reported
 * by the row and bit 0x2 for a full invalidation. A change flows from onFieldChange into the
 * flags. requestRebind then schedules executeBindings, which clears the flags and runs the row's
 * pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the
 * row as well.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.customview.PullDownRelativeLayout;

public class ActivityWifiNetworksBinding extends WifiListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The tree has 12 slots. The view in slot 1 holds one include tagged item_wifi_network,
        // and its binding goes in slot 2, so bindings[2] is a nested binding, not a view.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1,
            new String[] {"item_wifi_network"},
            new int[] {2},
            new int[] {R.layout.item_wifi_network});
        // Maps view ids to slots 3 to 11. Slot 0 is the root, and slots 1 and 2 come from the
        // include table. The constructor's casts use these same numbers, for example
        // R.id.ic_back_arrow to bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.ic_back_arrow, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(R.id.ic_loading, 6);
        sViewsWithIds.put(R.id.switch_enable, 7);
        sViewsWithIds.put(R.id.text_current_network_label, 8);
        sViewsWithIds.put(R.id.text_choose_network_label, 9);
        sViewsWithIds.put(R.id.text_message, 10);
        sViewsWithIds.put(R.id.recycler_networks, 11);
    }
    // views
    @NonNull
    public final ConstraintLayout containerLayout;

    public ActivityWifiNetworksBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills the 12-slot array from both tables before the
        // three-argument constructor runs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ActivityWifiNetworksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed object, the row, which onFieldChange knows
        // as local field 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (PullDownRelativeLayout) bindings[1]
            , (RecyclerView) bindings[11]
            , (WifiNetworkItemBindingBase) bindings[2]
            , (SwitchCompat) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[5]
            );
        // Clears the tags the slot mapping used, registers the row as a contained binding and tags
        // the root with this binding. invalidateAll runs last, so the first rebind finds every
        // field in place; it also replaces the all-ones start value of mDirtyFlags with 0x2.
        this.layoutPullDownToRefresh.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        setContainedBinding(this.rowCurrentNetwork);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x2 alone means rebind everything and drops any row bit,
                // because the row is invalidated directly on the next line.
                mDirtyFlags = 0x2L;
        }
        rowCurrentNetwork.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked under the lock; the row is asked after the lock is released.
        if (rowCurrentNetwork.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rowCurrentNetwork.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRowCurrentNetwork((WifiNetworkItemBindingBase) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeRowCurrentNetwork(WifiNetworkItemBindingBase RowCurrentNetwork, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            // Only field id 0 from the row sets bit 0x1. For example, after
                            // invalidateAll leaves 0x2, a row change makes it 0x3. Any other id
                            // returns false, so no rebind is requested.
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the row runs, so a change reported during that run sets a
            // fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(rowCurrentNetwork);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rowCurrentNetwork
        flag 1 (0x2L): null
    flag mapping end*/
}
