/*
 * Builds the binding for a camera tile. The constructors map the inflated hierarchy into a 35-slot
 * array, hand slots 1 to 34 to the base class and keep slot 0 as the root card. The two setters
 * store their value, set a dirty bit under the object lock and request a rebind. executeBindings,
 * run later by the library, takes and clears those bits under the same lock and then writes only
 * the views they cover. The call to invalidateAll at construction makes the first pass write both
 * views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norlenex.nubo.R;

import app.api.model.Camera2;

/**
 * Binds a camera tile. Two variables drive it: the camera sets the name text and the timelineEnabled flag
 * sets the timeline's visibility.
 */
public class CameraViewBinding extends CameraViewBindingBase {
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includedLayouts  =null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slots 0 to 2 are absent
     * from this table, and slot 0 becomes rootCardView.
     */
    @Nullable
    public final static SparseIntArray viewIdIndex =new SparseIntArray();static{
        viewIdIndex.put(R.id.layout_root, 3);
        viewIdIndex.put(R.id.cardView2, 4);
        viewIdIndex.put(R.id.texture_view, 5);
        viewIdIndex.put(R.id.snapshot_view, 6);
        viewIdIndex.put(R.id.blur_view, 7);
        viewIdIndex.put(R.id.overlay_view, 8);
        viewIdIndex.put(R.id.flash_view, 9);
        viewIdIndex.put(R.id.loading_view, 10);
        viewIdIndex.put(R.id.offline_view, 11);
        viewIdIndex.put(R.id.img_offline, 12);
        viewIdIndex.put(R.id.text_offline, 13);
        viewIdIndex.put(R.id.text_camera_disabled_status, 14);
        viewIdIndex.put(R.id.play_view, 15);
        viewIdIndex.put(R.id.pause_view, 16);
        viewIdIndex.put(R.id.shadow_image_view, 17);
        viewIdIndex.put(R.id.bottom_shadow_view, 18);
        viewIdIndex.put(R.id.top_shadow_view, 19);
        viewIdIndex.put(R.id.network_view, 20);
        viewIdIndex.put(R.id.live_indicator, 21);
        viewIdIndex.put(R.id.bottom_panel, 22);
        viewIdIndex.put(R.id.center_image_view, 23);
        viewIdIndex.put(R.id.text_enable_camera, 24);
        viewIdIndex.put(R.id.guideline_talk_view, 25);
        viewIdIndex.put(R.id.talk_view, 26);
        viewIdIndex.put(R.id.guideline_camera_view, 27);
        viewIdIndex.put(R.id.camera_view, 28);
        viewIdIndex.put(R.id.guideline_timeline_view, 29);
        viewIdIndex.put(R.id.full_screen_view, 30);
        viewIdIndex.put(R.id.toast_view, 31);
        viewIdIndex.put(R.id.troubleshoot_view, 32);
        viewIdIndex.put(R.id.firmware_progress_view, 33);
        viewIdIndex.put(R.id.firmware_status_view, 34);
    }
    @NonNull public final androidx.cardview.widget.CardView rootCardView;

    public CameraViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root){
            // 35 is the slot count, one more than the highest index, 34, in viewIdIndex.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, includedLayouts, viewIdIndex));}
    public CameraViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are tracked, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root,0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[7]
            , (android.view.View) bindings[22]
            , (android.widget.ImageView) bindings[18]
            , (com.norlenex.nubo.feature.common.widgets.LightColorImageView) bindings[28]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[9]
            , (com.norlenex.nubo.feature.common.widgets.LightColorImageView) bindings[30]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[29]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (com.norlenex.nubo.feature.common.widgets.AnimatedImageView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[8]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[6]
            , (com.norlenex.nubo.feature.common.widgets.LightToRedSelectableImageView) bindings[26]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (com.brabevo.timeline.zoom.ZoomableTextureView) bindings[5]
            , (com.norlenex.nubo.feature.common.widgets.LightColorImageView) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[32]
            );
        this.rootCardView = (androidx.cardview.widget.CardView) bindings[0];
        // Clearing the tags removes the markers the layout used to locate these views, which
        // leaves the tags free for other code.
        this.rootCardView.setTag(null);
        this.nameTextView.setTag(null);
        this.timelineView.setTag(null);
        // Stores this binding on the root so that later lookups from the root view find it.
        setRootTag(root);
        // Sets dirtyFlags to the full-invalidation bit 4 and schedules a pass, so both views are
        // written once even if no setter is ever called.
        invalidateAll();
    }
    /**
     * Bit 1 marks the camera, bit 2 the timelineEnabled flag, and bit 4 a full invalidation. The value is
     * overwritten by invalidateAll at the end of the constructor.
     */
    public long dirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters and executeBindings use, so a bit set by a
        // setter on another thread is seen.
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Dirty Flags set to Invalidate 
            this.dirtyFlags = 4L ;
        }
        // requestRebind schedules executeBindings rather than running it now, so several changes
        // made before the pass are handled in one pass.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // With no observable fields registered, no field change can arise, so every call returns
        // false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable){
        boolean localBoundVariable  = true;
        // Id 1 is the camera and id 5 the timeline flag. Any other id returns false, which tells
        // the caller this layout has no such variable. The casts throw if the value has the wrong
        // type, and a null Boolean fails when it is unboxed for setTimelineEnabled.
        if (1 == variableId) {
            {
                setCamera((Camera2) variable);
            }
            return localBoundVariable;
        }else if (5 == variableId) {
            {
                setTimelineEnabled((boolean) variable);
            }
            return localBoundVariable;
        }else {
            boolean isHandled  = false;
            return isHandled;
        }
    }

    @Override
    public void executeBindings() {
        long executeWaitVariables  = 0;
        // Stays null when no camera is set, so in that case the name view receives null.
        java.lang.String camera3Name  = null;
        Camera2 localCamera;
        boolean localTimelineEnabled;
        int cameraViewPropertyInvisibleCameraViewPropertyVisibleCameraViewVisiblePropertyOnTimeline  =0;
        synchronized(this) {
            // Copying and clearing the bits under the lock means that a setter running during the
            // rest of this pass sets its bit again and gets a later pass, so its change is not
            // lost.
            executeWaitVariables = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are read once into locals so that every check below uses the same values.
        localCamera = this.camera;
        localTimelineEnabled = this.timelineEnabled;
        // Mask 5 is the camera bit (1) or a full invalidation (4). Example: after only setCamera
        // the flags are 1, so 1 & 5 = 1 rewrites the name while 1 & 6 = 0 leaves the timeline
        // alone.
        if ((executeWaitVariables & 5) !=0
                ) {
        if (localCamera != null){
            // read camera.nonNullName
            camera3Name = localCamera.getNonNullName();
        }
                    }
        // Mask 6 is the timelineEnabled bit (2) or a full invalidation (4).
        if ((executeWaitVariables & 6) !=0
                ) {
                        if ((executeWaitVariables & 6)!=0) {
                            // Bit 16 marks the enabled branch, 8 the disabled one. Both are set
                            // only on the local copy.
                            executeWaitVariables |= localTimelineEnabled ? 16 : 8;
                        }
                if (localTimelineEnabled){
                    cameraViewPropertyInvisibleCameraViewPropertyVisibleCameraViewVisiblePropertyOnTimeline = androidx.constraintlayout.widget.ConstraintSet.VISIBLE;
                }
                else{
                    // INVISIBLE keeps the timeline's space in the layout, so disabling it does not
                    // move the views around it.
                    cameraViewPropertyInvisibleCameraViewPropertyVisibleCameraViewVisiblePropertyOnTimeline = androidx.constraintlayout.widget.ConstraintSet.INVISIBLE;
                }
        }
        if ((executeWaitVariables & 5) !=0
                ) {
            // Runs only when the camera changed or on a full invalidation, so a timeline-only
            // change leaves the text untouched.
            TextViewBindingAdapter.setText(this.nameTextView, camera3Name);
        }
        if ((executeWaitVariables & 6) !=0
                ) {
            // The ConstraintSet constant chosen above is passed straight to View.setVisibility.
            this.timelineView.setVisibility(cameraViewPropertyInvisibleCameraViewPropertyVisibleCameraViewVisiblePropertyOnTimeline);
        }
    }

    @Override
    public void setCamera(@Nullable Camera2 Camera) {
        // The field is written before the bit is set under the lock, so a pass that sees bit 1
        // also reads this camera.
        this.camera = Camera;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }
        // Property id 1 matches the camera branch in setVariable; observers of this binding learn
        // of the change.
        notifyPropertyChanged(1);
        // Schedules a pass instead of writing the view now; that pass finds bit 1 and updates only
        // the name.
        super.requestRebind();
    }
    @Override
    public void setTimelineEnabled(boolean TimelineEnabled) {
        this.timelineEnabled = TimelineEnabled;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        // Property id 5 matches the timelineEnabled branch in setVariable.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
}
