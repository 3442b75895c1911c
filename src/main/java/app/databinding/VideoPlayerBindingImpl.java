/*
 * Concrete ActivityTimelineBinding for a video timeline screen. It includes a
 * layout_purple_corners layout as a child binding, and its 28 other views (buttons, guidelines,
 * containers, texts and a timeline view) are found by id. mapBindings fills a 30-slot array, the
 * constructor passes every slot to the superclass, and the included binding is then registered as
 * local field 0. Dirty bit 0x1 records a change reported by the include, and bit 0x2 records a
 * full invalidation. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to the included binding, so parent and child stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.norlenex.nubo.R;

public class VideoPlayerBindingImpl extends ActivityTimelineBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The capacity 30 matches the slot count. setIncludes says that the view in slot 0 holds
        // an include tagged layout_purple_corners, whose binding goes into slot 1 and is built
        // from the layout_purple_corners resource.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0, new String[] {"layout_purple_corners"}, new int[] {1}, new int[] {R.layout.layout_purple_corners});
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 29; slots 0 and 1 are taken by the root and the include.
        sViewsWithIds.put(R.id.timeline_view, 2);
        sViewsWithIds.put(R.id.text_left_top, 3);
        sViewsWithIds.put(R.id.text_center_top, 4);
        sViewsWithIds.put(R.id.text_left_bottom, 5);
        sViewsWithIds.put(R.id.btn_fullscreen_speed, 6);
        sViewsWithIds.put(R.id.guideline_timeline_controls, 7);
        sViewsWithIds.put(R.id.guideline_speed_options_x, 8);
        sViewsWithIds.put(R.id.guideline_speed_options_top, 9);
        sViewsWithIds.put(R.id.guideline_speed_options_bottom, 10);
        sViewsWithIds.put(R.id.container_speed_options, 11);
        sViewsWithIds.put(R.id.btn_speed_top, 12);
        sViewsWithIds.put(R.id.btn_speed_center_top, 13);
        sViewsWithIds.put(R.id.btn_speed_center_bottom, 14);
        sViewsWithIds.put(R.id.btn_speed_bottom, 15);
        sViewsWithIds.put(R.id.container_playback_controls, 16);
        sViewsWithIds.put(R.id.btn_prev_frame, 17);
        sViewsWithIds.put(R.id.btn_next_frame, 18);
        sViewsWithIds.put(R.id.btn_speed, 19);
        sViewsWithIds.put(R.id.container_timeline_controls, 20);
        sViewsWithIds.put(R.id.btn_snapshot, 21);
        sViewsWithIds.put(R.id.btn_zoom_out, 22);
        sViewsWithIds.put(R.id.btn_zoom_in, 23);
        sViewsWithIds.put(R.id.btn_video_summary, 24);
        sViewsWithIds.put(R.id.btn_more_less, 25);
        sViewsWithIds.put(R.id.dim_background, 26);
        sViewsWithIds.put(R.id.dim_loading, 27);
        sViewsWithIds.put(R.id.player_texture_placeholder, 28);
        sViewsWithIds.put(R.id.toast_view, 29);
    }

    public VideoPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Creates 30 slots, so a new id entry also needs the next free slot and a matching
        // increase of this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public VideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves local field id 0 for observing the included binding.
        // Bindings[1] is cast to PurpleCornersBinding, so it is a binding object and not a View.
        super(bindingComponent, root, 1
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[6]
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[25]
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[18]
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[17]
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[21]
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[24]
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[23]
            , (com.norlenex.nubo.feature.common.widgets.TimelineButton) bindings[22]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (app.databinding.PurpleCornersBinding) bindings[1]
            , (android.view.View) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.brabevo.timeline.TimelineView) bindings[2]
            , (android.widget.TextView) bindings[29]
            );
        // Registers the included binding as observed local field 0. Its change notifications then
        // reach onFieldChange, and its pending work runs with this binding.
        setContainedBinding(this.includedLayout);

        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2 for a full rebind; bit 0x1 is reserved for changes reported by
                // the include.
                mDirtyFlags = 0x2L;
        }
        // The include must be invalidated too, because resetting this binding's flags does not
        // affect the child's own dirty state.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on so that the included binding observes the same lifecycle as its
        // parent.
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included binding registered in the constructor; any other
                // id falls through and returns false.
                return onIncludeFieldChange((app.databinding.PurpleCornersBinding) object, fieldId);
        }
        return false;
    }
    private boolean onIncludeFieldChange(app.databinding.PurpleCornersBinding IncludeBinding, int fieldId) {
        // A field id of 0 marks a change to the whole object. It sets bit 0x1 and returns true so
        // the base class schedules a rebind, while other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    public void executeBindings() {
        synchronized(this){
            mDirtyFlags = 0x0;
        }
        // Clearing this binding's flags leaves the child untouched, so its pending bindings are
        // run here straight after, within the same pass.
        ViewDataBinding.executeBindingsOn(includedLayout);
    }
}
