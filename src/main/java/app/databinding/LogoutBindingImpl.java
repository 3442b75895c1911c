/*
 * Binds a layout whose root LinearLayout includes layout_edit_field as a nested binding, next to
 * two text views, and passes them to FragmentNewEmailBinding's constructor. The nested binding,
 * reached as rowNewEmail, is registered as a contained binding so its changes call back into
 * onFieldChange. The lifecycle owner, invalidation, pending checks and execution are each
 * forwarded to that row. executeBindings clears both dirty bits and then runs the row's own
 * pending bindings.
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

import com.norlenex.nubo.R;

public class LogoutBindingImpl extends FragmentNewEmailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Size 4 equals the bindings array length; only slot 0, the root, holds an include.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include tagged layout_edit_field under the root becomes slot 1 and is bound as
        // R.layout.layout_edit_field, so bindings[1] is an EditFieldBinding rather than a plain
        // view.
        sIncludes.setIncludes(0, new String[]{"layout_edit_field"}, new int[]{1}, new int[]{R.layout.layout_edit_field});
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_logout_warning, 2);
        sViewsWithIds.put(R.id.btn_continue, 3);
    }

    @NonNull
    public final LinearLayout rootLayout;

    // bit 0: included row changed, bit 1: everything invalidated
    public long dirtyFlags = -1L;

    public LogoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, the included row and the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public LogoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, id 0, for the included row; onFieldChange
        // routes that id.
        super(bindingComponent, root, 1, (TextView) bindings[3], (EditFieldBinding) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the row to this binding so that its rebind requests and field changes go through
        // this parent.
        setContainedBinding(rowNewEmail);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that the included row runs under the same lifecycle as this
        // binding.
        rowNewEmail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Even with its own flags clear, the parent reports pending work while the row has some.
        if (rowNewEmail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1 and drops bit 0, so a state of 3 becomes 2; the row is then invalidated
            // as well.
            dirtyFlags = 2;
        }
        rowNewEmail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included row; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return onRowNewEmailChanged((EditFieldBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onRowNewEmailChanged(EditFieldBinding rowNewEmail, int fieldId) {
        // Only fieldId 0 marks the row dirty, so a state of 2 becomes 3; other field ids return
        // false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The parent has no expressions of its own, so its work is to execute the row's pending
        // bindings.
        ViewDataBinding.executeBindingsOn(rowNewEmail);
    }
}
