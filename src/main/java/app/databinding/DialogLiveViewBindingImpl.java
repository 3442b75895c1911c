/*
 * Builds the live-view dialog binding. It maps 20 slots from the root, two included layouts
 * (pan-tilt and zoom) and the ids in viewIdMap, then hands them to LiveViewBinding. The two
 * included bindings are registered as contained bindings and observed as local fields 0 and 1.
 * Calls that concern the whole binding also reach the children: setting the lifecycle owner,
 * invalidating, checking pending work and executing. dirtyFlags holds bit 0x1 for a pan-tilt
 * change, 0x2 for a zoom change and 0x4 for a full invalidation, guarded by the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.brabevo.timeline.zoom.ZoomableTextureView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.player.liveplayer.button.CaptureButton;

public class DialogLiveViewBindingImpl extends LiveViewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // The include table must be sized to the full slot count, 20, the same number later passed
        // to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(20);
        // Both includes sit under slot 0, the root, and take slots 1 and 2, which the constructor
        // reads as the pan-tilt and zoom bindings.
        includes.setIncludes(0, new String[] {"layout_player_pan_tilt", "layout_player_zoom"},
            new int[] {1, 2},
            new int[] {R.layout.layout_player_pan_tilt, R.layout.layout_player_zoom});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.surface_layout, 3);
        viewIdMap.put(R.id.zoomable_texture_view, 4);
        viewIdMap.put(R.id.play_button, 5);
        viewIdMap.put(R.id.pause_button, 6);
        viewIdMap.put(R.id.flash_view, 7);
        viewIdMap.put(R.id.bottom_layout, 8);
        viewIdMap.put(R.id.top_layout, 9);
        viewIdMap.put(R.id.close_button, 10);
        viewIdMap.put(R.id.camera_name_view, 11);
        viewIdMap.put(R.id.loading_view, 12);
        viewIdMap.put(R.id.surface_center_view, 13);
        viewIdMap.put(R.id.live_image_view, 14);
        viewIdMap.put(R.id.landscape_capture_button, 15);
        viewIdMap.put(R.id.full_screen_button, 16);
        viewIdMap.put(R.id.muted_view, 17);
        viewIdMap.put(R.id.talk_button, 18);
        viewIdMap.put(R.id.toast_view, 19);
    }

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Begins at -1, so every bit counts as set until the constructor's invalidateAll resets it to
     * 0x4.
     */
    public long dirtyFlags = -1;

    public DialogLiveViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewIdMap));
    }

    public DialogLiveViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 2 because exactly the two included bindings are tracked, matching the
        // cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2, (RelativeLayout) bindings[8], (TextView) bindings[11], (ImageView) bindings[10], (PanTiltBinding) bindings[1], (LayoutPlayerZoomBinding) bindings[2], (View) bindings[7], (ImageView) bindings[16], (CaptureButton) bindings[15], (ImageView) bindings[14], (ImageView) bindings[12], (ImageView) bindings[17], (ImageView) bindings[6], (ImageView) bindings[5], (View) bindings[13], (RelativeLayout) bindings[3], (Button) bindings[18], (TextView) bindings[19], (RelativeLayout) bindings[9], (ZoomableTextureView) bindings[4]);
        // Registering each child as contained lets this binding act as its parent. This must
        // happen after super has stored containerPanTilt and containerZoom.
        setContainedBinding(containerPanTilt);
        setContainedBinding(containerZoom);
        constraintLayout = (ConstraintLayout) bindings[0];
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        containerPanTilt.setLifecycleOwner(lifecycleOwner);
        containerZoom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A child can still be dirty after this binding's own flags are cleared, so both children
        // are asked as well.
        if (containerPanTilt.hasPendingBindings()) {
            return true;
        }
        if (containerZoom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending child-change bits are dropped. For example, 0x3
            // after both children change becomes 0x4.
            dirtyFlags = 0x4L;
        }
        containerPanTilt.invalidateAll();
        containerZoom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 is the pan-tilt binding and 1 is the zoom binding, following the order in the
        // constructor. Any other index returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeContainerPanTilt((PanTiltBinding) object, fieldId);
            case 1 :
                return onChangeContainerZoom((LayoutPlayerZoomBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the children run, and no flag bit is read. Both
            // children are executed on every pass, whatever changed.
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(containerPanTilt);
        ViewDataBinding.executeBindingsOn(containerZoom);
    }

    public final boolean onChangeContainerPanTilt(PanTiltBinding containerPanTilt, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the child as changed. Starting from 0, a pan-tilt change sets
            // 0x1, and a later zoom change makes it 0x3. Other ids return false and leave the
            // flags untouched.
            case 0:
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    public final boolean onChangeContainerZoom(LayoutPlayerZoomBinding containerZoom, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        // Uses bit 0x2, so it never collides with the pan-tilt bit 0x1 or the
                        // invalidation bit 0x4.
                        dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
}
