/*
 * Implements EditFieldBinding for a layout whose root is a RelativeLayout, holding a text field,
 * eye and tag icons, error text and an underline. mapBindings fills a 7-slot array, with the root
 * in slot 0 and the views that have ids in slots 1 to 6. The constructor hands these to
 * EditFieldBinding in its parameter order. There are no variables or observed fields, so the
 * binding cycle only moves dirtyFlags between 1 and 0.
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

public class PasswordFieldBindingImpl extends EditFieldBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots run from 1 to 6 and slot 0 is the root, which is why mapBindings is given 7.
        viewsWithIds.put(R.id.iv_tag, 1);
        viewsWithIds.put(R.id.container_edit, 2);
        viewsWithIds.put(R.id.edit_field, 3);
        viewsWithIds.put(R.id.iv_eye, 4);
        viewsWithIds.put(R.id.text_error, 5);
        viewsWithIds.put(R.id.underline, 6);
    }

    /**
     * It starts at -1 so the binding counts as pending until the constructor's invalidateAll sets
     * it to 1.
     */
    public long dirtyFlags = -1;

    public PasswordFieldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    public PasswordFieldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No separate root field is kept here. The root slot, bindings[0], goes to the superclass
        // as the RelativeLayout argument.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (EditText) bindings[3]
            , (LightColorSelectableImageView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (View) bindings[6]
            );
        this.containerField.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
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
        // The layout has no variables. Any id is accepted and the value is ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // The local field count is 0, so nothing is observed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because there are no variables to push into the views.
            this.dirtyFlags = 0;
        }
    }
}
