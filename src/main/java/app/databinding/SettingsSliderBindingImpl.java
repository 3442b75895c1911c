/*
 * Implements VideoSettingDetailsBinding for a layout with a toolbar, a settings row, a SeekBar
 * with description text, and dim and loading overlays. mapBindings fills an 11-slot array, with
 * the root in slot 0 and the views that have ids in slots 1 to 10. The constructor passes them to
 * the superclass in its parameter order and keeps the root as rootLayout. With no variables or
 * observed fields, invalidateAll sets dirtyFlags to 1, executeBindings clears it, and
 * hasPendingBindings reflects it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

public class SettingsSliderBindingImpl extends VideoSettingDetailsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 10 are used here and slot 0 is the root, so mapBindings is told 11.
        viewsWithIds.put(R.id.guideline_toolbar, 1);
        viewsWithIds.put(R.id.ic_back_arrow, 2);
        viewsWithIds.put(R.id.text_toolbar_title, 3);
        viewsWithIds.put(R.id.container_settings, 4);
        viewsWithIds.put(R.id.row_slider_option, 5);
        viewsWithIds.put(R.id.container_slider, 6);
        viewsWithIds.put(R.id.slider_options, 7);
        viewsWithIds.put(R.id.text_settings_description, 8);
        viewsWithIds.put(R.id.dim_background, 9);
        viewsWithIds.put(R.id.dim_loading, 10);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * It starts at -1 so the binding counts as pending before the constructor's invalidateAll sets
     * it to 1.
     */
    public long dirtyFlags = -1;

    public SettingsSliderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    public SettingsSliderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order. For example, slot 4
        // (container_settings) comes first as a LinearLayout, slot 7 (slider_options) is passed as
        // a SeekBar, and slot 10 (dim_loading) is passed as an AnimatedImageView.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (View) bindings[9]
            , (AnimatedImageView) bindings[10]
            , (Guideline) bindings[1]
            , (ImageView) bindings[2]
            , (SettingsButton) bindings[5]
            , (SeekBar) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // No variables exist. Any id is accepted and the value is ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // The local field count is 0, so no change can make the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag. The slider and texts are left for other code to set.
            this.dirtyFlags = 0;
        }
    }
}
