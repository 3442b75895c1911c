/*
 * A concrete FragmentNewPasswordBinding whose root directly includes two layout_edit_field rows,
 * held as rowNewPassword and rowConfirmPassword. It watches both rows as local fields and records
 * their changes in mDirtyFlags: 0x1 for the confirm row, 0x2 for the new-password row and 0x4 for
 * a full invalidation. executeBindings clears the flags and runs each row's pending bindings.
 * Lifecycle owner, invalidation and pending-binding checks are forwarded to both rows.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.norlenex.nubo.R;

public class FragmentChangePasswordBinding extends FragmentNewPasswordBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: the root is slot 0 and holds both includes, with the first going to slot 1
        // and the second to slot 2. The two remaining views take slots 3 and 4 below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"layout_edit_field", "layout_edit_field"},
            new int[] {1, 2},
            new int[] {R.layout.layout_edit_field,
                R.layout.layout_edit_field});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_logout_warning, 3);
        sViewsWithIds.put(R.id.btn_continue, 4);
    }
    // views
    @NonNull
    public final LinearLayout containerLayout;

    public FragmentChangePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow FragmentNewPasswordBinding's parameter order, so bindings[2] becomes
        // rowConfirmPassword and bindings[1] rowNewPassword, the reverse of slot order. The 2 is
        // one local field per row.
        super(bindingComponent, root, 2
            , (TextView) bindings[4]
            , (EditFieldBinding) bindings[2]
            , (EditFieldBinding) bindings[1]
            , (TextView) bindings[3]
            );
        // Only the root's tag is cleared here. Both rows are registered as contained bindings
        // before the root is tagged and everything is invalidated.
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        setContainedBinding(this.rowConfirmPassword);
        setContainedBinding(this.rowNewPassword);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: 0x4 means rebind everything and discards row bits,
                // because both rows are invalidated directly afterwards.
                mDirtyFlags = 0x4L;
        }
        rowNewPassword.invalidateAll();
        rowConfirmPassword.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns at the first pending source found: own flags, then the new-password row, then
        // the confirm row.
        if (rowNewPassword.hasPendingBindings()) {
            return true;
        }
        if (rowConfirmPassword.hasPendingBindings()) {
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
        rowNewPassword.setLifecycleOwner(lifecycleOwner);
        rowConfirmPassword.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the confirm row and 1 is the new-password row. Mixing these up
            // would cast correctly but set the other row's bit.
            case 0 :
                return onChangeRowConfirmPassword((EditFieldBinding) object, fieldId);
            case 1 :
                return onChangeRowNewPassword((EditFieldBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeRowConfirmPassword(EditFieldBinding RowConfirmPassword, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            // Example: with flags at 0x4 after invalidateAll, a confirm-row change
                            // gives 0x5, and a later new-password change gives 0x7. An id other
                            // than 0 leaves the flags as they are and returns false.
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    public final boolean onChangeRowNewPassword(EditFieldBinding RowNewPassword, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared first, so a row change raised while the rows rebind sets a new bit instead
            // of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(rowNewPassword);
        executeBindingsOn(rowConfirmPassword);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rowConfirmPassword
        flag 1 (0x2L): rowNewPassword
        flag 2 (0x4L): null
    flag mapping end*/
}
