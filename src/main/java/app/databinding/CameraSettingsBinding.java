/*
 * Holds the views of the camera settings screen and keeps six of them in step with three boolean
 * variables. The constructors build one array of 61 views through mapBindings, using the id table
 * and the two included layouts, then pass most of them to the superclass and keep the rest here.
 * Each setter stores its value, marks one dirty bit and asks for a rebind. executeBindings later
 * takes and clears those bits under the lock and sets visibility only on the views whose input
 * changed. The two included bindings share the lifecycle owner, count toward pending work, and are
 * bound after this layout's own views.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;
import com.norlenex.nubo.feature.common.customview.ProgressCircle;

/**
 * Concrete binding for the camera settings layout; the view fields and the three variable fields
 * read below are inherited from ActivityCameraSettingsBinding.
 */
public class CameraSettingsBinding extends ActivityCameraSettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sizes the slot array at 61, the same count the first constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(61);
        // Slot 0, the root, contains the two included layouts; they land in slots 7 and 8 and are
        // inflated from the matching layout resources in the same order.
        sIncludes.setIncludes(0
            , new String[] {"layout_offline_indicator", "layout_purple_corners"}
            , new int[] {7, 8}
            , new int[] {R.layout.layout_offline_indicator, R.layout.layout_purple_corners});
        // Maps view ids to slots 9 through 60. Slots 1 to 6 are absent here because those views
        // are not looked up by id, and the constructor clears their tags after capturing them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_camera_settings_toolbar, 9);
        sViewsWithIds.put(R.id.activity_camera_settings_back_arrow, 10);
        sViewsWithIds.put(R.id.camera_settings_top_bar_title, 11);
        sViewsWithIds.put(R.id.online_container, 12);
        sViewsWithIds.put(R.id.camera_image_view, 13);
        sViewsWithIds.put(R.id.camera_name_view, 14);
        sViewsWithIds.put(R.id.camera_name_underline, 15);
        sViewsWithIds.put(R.id.camera_name_error, 16);
        sViewsWithIds.put(R.id.camera_enable_button, 17);
        sViewsWithIds.put(R.id.text_network_settings_label, 18);
        sViewsWithIds.put(R.id.container_network_settings, 19);
        sViewsWithIds.put(R.id.row_wifi, 20);
        sViewsWithIds.put(R.id.progress_circle_data_left, 21);
        sViewsWithIds.put(R.id.left_mb, 22);
        sViewsWithIds.put(R.id.max_mb, 23);
        sViewsWithIds.put(R.id.progress_circle_days_left, 24);
        sViewsWithIds.put(R.id.days_left, 25);
        sViewsWithIds.put(R.id.text_detection_settings_label, 26);
        sViewsWithIds.put(R.id.container_detection_settings, 27);
        sViewsWithIds.put(R.id.row_camera_detection_type, 28);
        sViewsWithIds.put(R.id.row_smart_detection_type, 29);
        sViewsWithIds.put(R.id.row_detection_areas, 30);
        sViewsWithIds.put(R.id.text_scheduling_settings_label, 31);
        sViewsWithIds.put(R.id.container_scheduling_settings, 32);
        sViewsWithIds.put(R.id.row_geofencing, 33);
        sViewsWithIds.put(R.id.text_notification_settings_label, 34);
        sViewsWithIds.put(R.id.container_notification_settings, 35);
        sViewsWithIds.put(R.id.row_geofencing_notifications, 36);
        sViewsWithIds.put(R.id.text_video_settings_label, 37);
        sViewsWithIds.put(R.id.container_video_settings, 38);
        sViewsWithIds.put(R.id.row_recording, 39);
        sViewsWithIds.put(R.id.row_resolution, 40);
        sViewsWithIds.put(R.id.row_fps, 41);
        sViewsWithIds.put(R.id.row_bandwidth, 42);
        sViewsWithIds.put(R.id.row_advanced_video_settings, 43);
        sViewsWithIds.put(R.id.text_camera_settings_label, 44);
        sViewsWithIds.put(R.id.container_camera_settings, 45);
        sViewsWithIds.put(R.id.row_zone, 46);
        sViewsWithIds.put(R.id.row_mode, 47);
        sViewsWithIds.put(R.id.row_firmware, 48);
        sViewsWithIds.put(R.id.row_advanced_camera_settings, 49);
        sViewsWithIds.put(R.id.text_storage_settings_label, 50);
        sViewsWithIds.put(R.id.container_storage_settings, 51);
        sViewsWithIds.put(R.id.row_cloud, 52);
        sViewsWithIds.put(R.id.row_delete_interval, 53);
        sViewsWithIds.put(R.id.container_upgrading_firmware, 54);
        sViewsWithIds.put(R.id.ic_upgrading_firmware, 55);
        sViewsWithIds.put(R.id.text_upgrading_firmware_status, 56);
        sViewsWithIds.put(R.id.text_upgrading_firmware_progress, 57);
        sViewsWithIds.put(R.id.camera_offline_layout, 58);
        sViewsWithIds.put(R.id.reconnect_view, 59);
        sViewsWithIds.put(R.id.remove_camera_button, 60);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Shown only when isBrabeVo is true, together with rowMobile.
     */
    @NonNull
    public final View purpleCornersTop;
    /**
     * This view and meteredContainer are VISIBLE only while isMetered is true.
     */
    @NonNull
    public final View meteredTop;
    @NonNull
    public final LinearLayout meteredContainer;
    /**
     * Visible only while microphoneSupported is true, together with rowMicrophone.
     */
    @NonNull
    public final View nuboIndicator;

    public CameraSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 61-slot array and the three-argument constructor reads it by
        // index, so every index there must match a slot assigned in the static tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    public CameraSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: onFieldChange dispatches purpleCorners as
        // id 0 and offlineContainer as id 1. Each cast must match the view type at that slot in
        // the layout, or a ClassCastException is thrown here. Slots 7 and 8 arrive as the included
        // bindings, and slots 2 and 5 are tag-found views handed to the superclass.
        super(bindingComponent, root, 2
            , (ImageView) bindings[10]
            , (Toolbar) bindings[9]
            , (SettingsButton) bindings[17]
            , (RoundedImageView) bindings[13]
            , (TextView) bindings[16]
            , (View) bindings[15]
            , (EditText) bindings[14]
            , (LinearLayout) bindings[58]
            , (TextView) bindings[11]
            , (LinearLayout) bindings[45]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[35]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[51]
            , (ConstraintLayout) bindings[54]
            , (LinearLayout) bindings[38]
            , (TextView) bindings[25]
            , (ImageView) bindings[55]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (LayoutOfflineIndicatorBinding) bindings[7]
            , (LinearLayout) bindings[12]
            , (ProgressCircle) bindings[21]
            , (ProgressCircle) bindings[24]
            , (PurpleCornersBinding) bindings[8]
            , (LinearLayout) bindings[59]
            , (TextView) bindings[60]
            , (SettingsButton) bindings[49]
            , (SettingsButton) bindings[43]
            , (SettingsButton) bindings[42]
            , (SettingsButton) bindings[28]
            , (SettingsButton) bindings[52]
            , (SettingsButton) bindings[53]
            , (SettingsButton) bindings[30]
            , (SettingsButton) bindings[48]
            , (SettingsButton) bindings[41]
            , (SettingsButton) bindings[33]
            , (SettingsButton) bindings[36]
            , (SettingsButton) bindings[5]
            , (SettingsButton) bindings[2]
            , (SettingsButton) bindings[47]
            , (SettingsButton) bindings[39]
            , (SettingsButton) bindings[40]
            , (SettingsButton) bindings[29]
            , (SettingsButton) bindings[20]
            , (SettingsButton) bindings[46]
            , (TextView) bindings[44]
            , (TextView) bindings[26]
            , (TextView) bindings[18]
            , (TextView) bindings[34]
            , (TextView) bindings[31]
            , (TextView) bindings[50]
            , (TextView) bindings[57]
            , (TextView) bindings[56]
            , (TextView) bindings[37]
            );
        // Slot 0 is the root; slots 1, 3, 4 and 6 are the views whose visibility executeBindings
        // changes. setTag(null) removes the tag each view carried once the view is held in a
        // field.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.purpleCornersTop = (View) bindings[1];
        this.purpleCornersTop.setTag(null);
        this.meteredTop = (View) bindings[3];
        this.meteredTop.setTag(null);
        this.meteredContainer = (LinearLayout) bindings[4];
        this.meteredContainer.setTag(null);
        this.nuboIndicator = (View) bindings[6];
        this.nuboIndicator.setTag(null);
        // Links each included binding to this one as its container before invalidateAll below,
        // which also invalidates both of them.
        setContainedBinding(this.offlineContainer);
        setContainedBinding(this.purpleCorners);
        // These two superclass views are also driven by executeBindings, so their tags are cleared
        // the same way.
        this.rowMicrophone.setTag(null);
        this.rowMobile.setTag(null);
        // invalidateAll replaces the all-ones initial mDirtyFlags with 0x20, so the first pass
        // computes every visibility from whatever values the three fields hold at that time.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setIsMetered(boolean IsMetered) {
        // The field is written before the dirty bit is set, so the pass triggered by requestRebind
        // reads the new value. Each setter pairs one bit with one property id: 0x4/2 here, 0x10/3
        // for isBrabeVo and 0x8/4 for microphoneSupported.
        this.mIsMetered = IsMetered;
        // The lock makes the OR atomic against executeBindings, which reads and clears mDirtyFlags
        // under the same monitor; a bit set during a pass is kept for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setIsBrabeVo(boolean IsBrabeVo) {
        this.mIsBrabeVo = IsBrabeVo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setMicrophoneSupported(boolean MicrophoneSupported) {
        this.mMicrophoneSupported = MicrophoneSupported;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * The superclass takes the owner for this binding first, then the owner is forwarded so both
     * included bindings observe the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.offlineContainer.setLifecycleOwner(lifecycleOwner);
        this.purpleCorners.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * @return true if the UI or parts of it are invalidated but not updated yet. false otherwise.
     */
    @Override
    public boolean hasPendingBindings() {
        // Own dirty bits are checked first under the lock; any nonzero value, including the 0x1
        // and 0x2 bits set by included-layout changes, reports true at once.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding has no bits set; pending work in either included layout
        // still counts as pending here.
        if (offlineContainer.hasPendingBindings()) {
            return true;
        }
        if (purpleCorners.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * dirty the UI and schedules it for update when needed
     */
    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x20 alone covers every expression, so any single bits
        // set earlier are no longer needed. Invalidating both included bindings as well makes the
        // next pass redraw the whole tree.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        this.offlineContainer.invalidateAll();
        this.purpleCorners.invalidateAll();
        requestRebind();
    }

    /**
     * sets the variable with the given id; returns false for unknown ids
     */
    @Override
    public boolean setVariable(int variableId , @Nullable Object variable) {
        // Dispatches by the same property ids the setters notify. The cast unboxes a Boolean, so
        // null for a known id throws NullPointerException and a non-Boolean throws
        // ClassCastException. Example: setVariable(3, true) calls setIsBrabeVo(true) and returns
        // true; setVariable(7, x) changes nothing and returns false.
        if (2 == variableId) {
            setIsMetered((Boolean) variable);
        }
        else if (4 == variableId) {
            setMicrophoneSupported((Boolean) variable);
        }
        else {
            if (3 != variableId) {
                return false;
            }
            setIsBrabeVo((Boolean) variable);
        }
        return true;
    }

    /** returns true if at least one of the data was changed. false if the data was not changed. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId names the observed child: 0 is purpleCorners and 1 is offlineContainer; any
        // other id is reported as unchanged.
        switch (localFieldId) {
            case 0 :
                return onPurpleCornersChanged((PurpleCornersBinding) object, fieldId);
            case 1 :
                return onOfflineContainerChanged((LayoutOfflineIndicatorBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change and sets bit 0x1; any other field id leaves the flags
     * alone and returns false.
     */
    public final boolean onPurpleCornersChanged(PurpleCornersBinding PurpleCorners, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as for purpleCorners, but it sets bit 0x2.
     */
    public final boolean onOfflineContainerChanged(LayoutOfflineIndicatorBinding OfflineContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * updates the UI with current data if it has been changed
     */
    @Override
    public void executeBindings() {
        // Snapshot and clear happen in one locked step, so a setter that runs during this pass
        // leaves fresh bits for the next pass instead of having them wiped. The three fields are
        // read only after the snapshot.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean MicrophoneSupported = mMicrophoneSupported;
        boolean IsMetered = mIsMetered;
        boolean IsBrabeVo = mIsBrabeVo;

        // flag bits: 0x1 purple corners, 0x2 offline container, 0x4 isMetered,
        // 0x8 microphoneSupported, 0x10 isBrabeVo, 0x20 everything
        int rowMicrophone0 = 0;

        // Each local starts at 0, which equals View.VISIBLE, but a local reaches its view only
        // when the matching bit test below passes, and that same test has already assigned it.
        int rowMobile0 = 0;

        int meteredTop0 = 0;

        int nuboIndicatorVisibility = 0;

        int meteredContainerVisibility = 0;

        int purpleCornersTopVisibility = 0;
        // 0x24 is the isMetered bit or the full invalidate. Example: after
        // setIsMetered(true) alone, dirtyFlags is 0x4, so only meteredTop and
        // meteredContainer are recomputed and set to VISIBLE.
        if ((dirtyFlags & 0x24L) != 0) {
            if ((dirtyFlags & 0x24L) != 0) {
                if (IsMetered) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // binding expressions
            meteredTop0 = (IsMetered ? View.VISIBLE : View.GONE);
            meteredContainerVisibility = (IsMetered ? View.VISIBLE : View.GONE);
        }
        // 0x28 is the microphoneSupported bit or the full invalidate.
        if ((dirtyFlags & 0x28L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                if (MicrophoneSupported) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // binding expressions
            nuboIndicatorVisibility = (MicrophoneSupported ? View.VISIBLE : View.GONE);
            rowMicrophone0 = (MicrophoneSupported ? View.VISIBLE : View.GONE);
        }
        // 0x30 is the isBrabeVo bit or the full invalidate.
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if (IsBrabeVo) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // binding expressions
            purpleCornersTopVisibility = (IsBrabeVo ? View.VISIBLE : View.GONE);
            rowMobile0 = (IsBrabeVo ? View.VISIBLE : View.GONE);
        }

        // Views are written only after all three values are computed, and each pair is set
        // together because both views depend on one variable. Example after invalidateAll with
        // isBrabeVo false: dirtyFlags is 0x20, 0x20 & 0x30 is nonzero, so purpleCornersTop and
        // rowMobile both become GONE.
        if ((dirtyFlags & 0x30L) != 0) {
            this.purpleCornersTop.setVisibility(purpleCornersTopVisibility);
            this.rowMobile.setVisibility(rowMobile0);
        }
        // Example: when setIsMetered(false) is the only change, the pass sees 0x4, 0x4 & 0x24 is
        // nonzero, and only meteredTop and meteredContainer are set to GONE.
        if ((dirtyFlags & 0x24L) != 0) {
            this.meteredTop.setVisibility(meteredTop0);
            this.meteredContainer.setVisibility(meteredContainerVisibility);
        }
        // Example: with microphoneSupported true and bit 0x8 set, nuboIndicator and rowMicrophone
        // both become VISIBLE, while the other four views are left untouched.
        if ((dirtyFlags & 0x28L) != 0) {
            this.nuboIndicator.setVisibility(nuboIndicatorVisibility);
            this.rowMicrophone.setVisibility(rowMicrophone0);
        }
        // The included layouts are bound in the same pass, after this layout's own views.
        executeBindingsOn(offlineContainer);
        executeBindingsOn(purpleCorners);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
