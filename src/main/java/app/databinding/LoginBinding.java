/*
 * Maps the views of a layout with a password field and a continue button into a binding that has
 * no variables and no binding expressions. The two-argument constructor lets
 * ViewDataBinding.mapBindings fill a nine-slot array, with the root at slot 0 and eight id-tagged
 * views at slots 1 to 8. It then hands those slots to the superclass constructor in that
 * constructor's own parameter order. Rebinding only clears mDirtyFlags, which is the sole state
 * this class tracks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.common.widgets.LightColorEditText;

public class LoginBinding extends RemoveCameraPasswordBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each value is a slot index in the bindings array, and views whose ids are not listed are
        // not captured. The size 9 passed to mapBindings must stay above the highest index, which
        // is 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back_view, 2);
        sViewsWithIds.put(R.id.white_background_view, 3);
        sViewsWithIds.put(R.id.continue_button, 4);
        sViewsWithIds.put(R.id.imageView2, 5);
        sViewsWithIds.put(R.id.password_text_input_layout, 6);
        sViewsWithIds.put(R.id.password_edit_text, 7);
        sViewsWithIds.put(R.id.textView, 8);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;

    public LoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Arguments follow the superclass parameter order rather than the slot order: slot 2 is passed
     * first and slot 1 is second to last. Each cast throws ClassCastException if the layout puts a
     * view of another type under that id.
     */
    public LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[2],
                (LoadingButtonView) bindings[4],
                (ImageView) bindings[5],
                (LightColorEditText) bindings[7],
                (TextInputLayout) bindings[6],
                (TextView) bindings[8],
                (TextView) bindings[1],
                (View) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag data binding uses to find this view in the inflated tree. setRootTag then
        // ties the binding to the root, so a later bind on that view can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, which executeBindings() only clears.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int flags) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
