/*
 * Builds the binding for a layout with no variables or expressions. The constructors map the
 * hierarchy into a 5-slot array, pass slots 1 to 4 to the base class and keep slot 0 as the root
 * ConstraintLayout. Only the invalidation bit is tracked, and executeBindings clears it without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class WifiNetworkItemBinding extends WifiNetworkItemBindingBase {
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includedLayouts  =null;
    @Nullable
    public final static SparseIntArray viewIdIndex =new SparseIntArray();static{
        viewIdIndex.put(R.id.text_wifi_network_name, 1);
        viewIdIndex.put(R.id.ic_wifi_network_check, 2);
        viewIdIndex.put(R.id.ic_wifi_network_encryption,3);
        viewIdIndex.put(R.id.ic_wifi_network_strength,4);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WifiNetworkItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root){
            // 5 is one more than the highest slot index, 4.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdIndex));}
    public WifiNetworkItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the layout used to mark the root; setRootTag then stores this binding on
        // that root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty until the first pass, which only resets the flag.
        invalidateAll();
    }
    public long dirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Dirty Flags set to Invalidate 
            this.dirtyFlags = 1L ;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable){
        // Accepts every id as handled without storing anything.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; hasPendingBindings returns false afterward.
            this.dirtyFlags = 0;
        }
    }
}
