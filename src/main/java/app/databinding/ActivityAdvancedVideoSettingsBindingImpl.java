/*
 * Concrete binding for the advanced video settings layout; it maps each view that has an id into a
 * fixed slot of an array and hands those slots to the parent's fields. There are no variables or
 * observed fields, so the dirty-flag cycle is short. Construction marks the binding dirty through
 * invalidateAll, requestRebind schedules executeBindings, and executeBindings only clears the
 * flag. Every read and write of dirtyFlags is synchronized on the binding, so callers on different
 * threads see a consistent value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

public class ActivityAdvancedVideoSettingsBindingImpl extends ActivityAdvancedVideoSettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Slot 0 is the root, so ids start at 1; these slot numbers must agree with the indexes read
     * in the three-argument constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_toolbar, 1);
        sViewsWithIds.put(R.id.ic_back_arrow, 2);
        sViewsWithIds.put(R.id.text_toolbar_title, 3);
        sViewsWithIds.put(R.id.container_settings, 4);
        sViewsWithIds.put(R.id.row_rotate, 5);
        sViewsWithIds.put(R.id.divider_rotate, 6);
        sViewsWithIds.put(R.id.row_flickering, 7);
        sViewsWithIds.put(R.id.divider_flickering, 8);
        sViewsWithIds.put(R.id.row_backlight, 9);
        sViewsWithIds.put(R.id.divider_backlight, 10);
        sViewsWithIds.put(R.id.row_day_night, 11);
        sViewsWithIds.put(R.id.container_loading, 12);
        sViewsWithIds.put(R.id.ic_loading, 13);
        sViewsWithIds.put(R.id.text_settings_available, 14);
        sViewsWithIds.put(R.id.btn_restore, 15);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Starts at -1 (all bits set), so the binding reads as pending even before the constructor's
     * invalidateAll narrows it to 1.
     */
    public long dirtyFlags = -1L;

    public ActivityAdvancedVideoSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: the root at slot 0 plus the 15 ids mapped above. Adding a view
        // without raising this count would leave its slot out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public ActivityAdvancedVideoSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical field order, so the indexes jump around.
        // btn_restore is slot 15 and lands in btnRestore, while text_toolbar_title is slot 3 and
        // lands in textToolbarTitle. The 0 means no observable local fields.
        super(bindingComponent, root, 0, (TextView) bindings[15], (LinearLayout) bindings[12], (LinearLayout) bindings[4], (View) bindings[10], (View) bindings[8], (View) bindings[6], (Guideline) bindings[1], (ImageView) bindings[2], (AnimatedImageView) bindings[13], (SettingsButton) bindings[9], (SettingsButton) bindings[11], (SettingsButton) bindings[7], (SettingsButton) bindings[5], (TextView) bindings[14], (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the layout put on the root so that setRootTag can store this binding on
        // the view for later lookup.
        this.rootLayout.setTag(null);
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
        // Nothing is stored for any variableId; the result is true whatever id or value is passed.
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
            // Only clears the flag; with no expressions to evaluate, the views keep whatever state
            // other code gives them.
            dirtyFlags = 0;
        }
    }
}
