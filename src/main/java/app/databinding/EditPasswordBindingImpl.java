/*
 * Concrete binding for the password field layout: it collects views into a seven-slot array and
 * passes them to EditPasswordBinding. It keeps no separate root field; slot 0, the root, goes to
 * the parent as containerPasswordField. With no variables, the dirty flag only goes from set to
 * cleared once executeBindings runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorSelectableImageView;

public class EditPasswordBindingImpl extends EditPasswordBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * container_edit_password takes slot 2 even though it is a child view; only slot 0 is reserved
     * for the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_password, 1);
        sViewsWithIds.put(R.id.container_edit_password, 2);
        sViewsWithIds.put(R.id.edit_password, 3);
        sViewsWithIds.put(R.id.eye_password, 4);
        sViewsWithIds.put(R.id.text_password_error, 5);
        sViewsWithIds.put(R.id.underline_password, 6);
    }

    public long dirtyFlags = -1L;

    public EditPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root plus the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public EditPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root RelativeLayout, stored in the parent as containerPasswordField.
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (RelativeLayout) bindings[0], (EditText) bindings[3], (LightColorSelectableImageView) bindings[4], (ImageView) bindings[1], (TextView) bindings[5], (View) bindings[6]);
        // The root's tag is cleared through that field because this class has no rootLayout of its
        // own; setRootTag then stores the binding on the view.
        this.containerPasswordField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id, and nothing is stored.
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
            // Clearing the flag is all that rebinding does; hasPendingBindings then returns false
            // until invalidateAll runs again.
            dirtyFlags = 0;
        }
    }
}
