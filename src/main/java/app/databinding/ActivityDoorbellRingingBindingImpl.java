/*
 * Concrete binding for the doorbell-ringing layout: it maps the inflated tree into 14 slots, hands
 * them to the parent's fields, and keeps a dirty-flag word that only records whether a rebind is
 * pending. No variables or observed fields are bound, so executeBindings has no view updates to
 * make and only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brabevo.timeline.zoom.ZoomableTextureView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

public class ActivityDoorbellRingingBindingImpl extends ActivityDoorbellRingingBinding {

    /**
     * Null tells mapBindings there are no included layouts to place into slots.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero while a rebind is pending; read and written only inside synchronized (this).
     */
    public long mDirtyFlags;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (the constructor passes a local field count of 0), so no field
        // change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root, which needs no
        // id entry. Example: R.id.btn_answer maps to 13, so bindings[13] becomes the first parent
        // argument, btnAnswer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_player_bottom, 1);
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.texture_player, 3);
        sViewsWithIds.put(R.id.img_snapshot, 4);
        sViewsWithIds.put(R.id.view_loading, 5);
        sViewsWithIds.put(R.id.text_live_label, 6);
        sViewsWithIds.put(R.id.btn_take_screenshot, 7);
        sViewsWithIds.put(R.id.view_flash, 8);
        sViewsWithIds.put(R.id.text_camera_mic_disabled, 9);
        sViewsWithIds.put(R.id.text_mute, 10);
        sViewsWithIds.put(R.id.btn_mute, 11);
        sViewsWithIds.put(R.id.btn_decline, 12);
        sViewsWithIds.put(R.id.btn_answer, 13);
    }

    public ActivityDoorbellRingingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the 13 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public ActivityDoorbellRingingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[13], (ImageView) bindings[12], (ImageView) bindings[11], (ImageView) bindings[7], (Guideline) bindings[1], (ImageView) bindings[4], (ConstraintLayout) bindings[0], (TextView) bindings[9], (TextView) bindings[6], (TextView) bindings[10], (TextView) bindings[2], (ZoomableTextureView) bindings[3], (View) bindings[8], (AnimatedImageView) bindings[5]);
        this.mDirtyFlags = -1;
        // Clears the root's plain tag after mapping has read it; setRootTag then attaches this
        // binding to root so the view can lead back to it.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // requestRebind schedules executePendingBindings rather than running it now, so several
        // invalidations before the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing to 0 is the whole rebind: hasPendingBindings reports false until
            // invalidateAll runs again.
            this.mDirtyFlags = 0;
        }
    }
}
