/*
 * Builds the timeline screen binding from the inflated view tree: it collects thirty-two slots,
 * casts them into the base class constructor and registers the included corners layout as a
 * contained binding. No variables are bound, so the only work is bookkeeping of dirty state. Each
 * of invalidation, pending checks, execution and the lifecycle owner is mirrored onto the include.
 * A change to the include's field 0 reaches this binding through onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.brabevo.timeline.TimelineView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.TimelineButton;

/**
 * Dirty bit 0x1 means field 0 of the included layout changed; 0x2 is the full-rebind bit set by
 * invalidateAll().
 */
public class TimelineActivityBindingImpl extends TimelineActivityBinding {

  // statics

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  static {
    // Sized to the same 32 slots as mapBindings below.
    includes = new ViewDataBinding.IncludedLayouts(32);
    // The include sits inside the view at index 0, the root, and its binding is stored in slot 1,
    // which the constructor casts to PurpleCornersBinding.
    includes.setIncludes(0, new String[] { "layout_purple_corners" }, new int[] { 1 }, new int[] { R.layout.layout_purple_corners });
  }

  @Nullable
  public static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    // Id'd views fill slots 2 to 31, after the root at 0 and the include at 1.
    viewsWithIds.put(R.id.timeline_view, 2);
    viewsWithIds.put(R.id.text_left_top, 3);
    viewsWithIds.put(R.id.text_center_top, 4);
    viewsWithIds.put(R.id.text_left_bottom, 5);
    viewsWithIds.put(R.id.btn_fullscreen_speed, 6);
    viewsWithIds.put(R.id.guideline_timeline_controls, 7);
    viewsWithIds.put(R.id.guideline_speed_options_x, 8);
    viewsWithIds.put(R.id.layout_speed_options, 9);
    viewsWithIds.put(R.id.guideline_speed_options_top, 10);
    viewsWithIds.put(R.id.guideline_speed_options_bottom, 11);
    viewsWithIds.put(R.id.container_speed_options, 12);
    viewsWithIds.put(R.id.btn_speed_top, 13);
    viewsWithIds.put(R.id.btn_speed_center_top, 14);
    viewsWithIds.put(R.id.btn_speed_center_bottom, 15);
    viewsWithIds.put(R.id.btn_speed_bottom, 16);
    viewsWithIds.put(R.id.container_bottom_controls, 17);
    viewsWithIds.put(R.id.container_playback_controls, 18);
    viewsWithIds.put(R.id.btn_prev_frame, 19);
    viewsWithIds.put(R.id.btn_next_frame, 20);
    viewsWithIds.put(R.id.btn_speed, 21);
    viewsWithIds.put(R.id.container_timeline_controls, 22);
    viewsWithIds.put(R.id.btn_snapshot, 23);
    viewsWithIds.put(R.id.btn_zoom_out, 24);
    viewsWithIds.put(R.id.btn_zoom_in, 25);
    viewsWithIds.put(R.id.btn_video_summary, 26);
    viewsWithIds.put(R.id.btn_more_less, 27);
    viewsWithIds.put(R.id.dim_background, 28);
    viewsWithIds.put(R.id.dim_loading, 29);
    viewsWithIds.put(R.id.player_texture_placeholder, 30);
    viewsWithIds.put(R.id.toast_view, 31);
  }

  // instance variables

  public long dirtyFlags = -1L;

  // constructors
  public TimelineActivityBindingImpl(
      @Nullable DataBindingComponent component, @NonNull View root) {
    // 32 slots are the root, the include and thirty id'd views.
    this(component, root, ViewDataBinding.mapBindings(component, root, 32, includes, viewsWithIds));
  }

  public TimelineActivityBindingImpl(
      DataBindingComponent component,
      View root, Object[] bindings) {
    // Local field count 1 covers the include, observed as local field 0 in onFieldChange.
    super(component, root, 1, (TimelineButton) bindings[6], (TimelineButton) bindings[27], (TimelineButton) bindings[20], (TimelineButton) bindings[19], (TimelineButton) bindings[23], (TimelineButton) bindings[21], (TextView) bindings[16], (TextView) bindings[15], (TextView) bindings[14], (TextView) bindings[13], (TimelineButton) bindings[26], (TimelineButton) bindings[25], (TimelineButton) bindings[24], (MotionLayout) bindings[17], (LinearLayout) bindings[18], (LinearLayout) bindings[12], (LinearLayout) bindings[22], (ImageView) bindings[28], (ImageView) bindings[29], (Guideline) bindings[11], (Guideline) bindings[10], (Guideline) bindings[8], (Guideline) bindings[7], (PurpleCornersBinding) bindings[1], (MotionLayout) bindings[9], (View) bindings[30], (ConstraintLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (TimelineView) bindings[2], (TextView) bindings[31]
        );
    // Passes the included binding to setContainedBinding; hasPendingBindings(), executeBindings() and invalidateAll() also forward to it.
    setContainedBinding(this.includedLayout);
    // rootLayout was assigned from bindings[0] by the superclass, so it is already set here.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, after the include is registered, because invalidateAll() calls into
    // includedLayout.
    invalidateAll();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // Gives the include the same owner, so both bindings follow one lifecycle.
    this.includedLayout.setLifecycleOwner(owner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports any variable id as accepted and stores nothing.
    return true;
  }

  // bindings

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Local field 0 is the include; any other id falls through and returns false.
        return onIncludeChanged((PurpleCornersBinding) object, fieldId);
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Both bits, 0x1 and 0x2, are dropped together.
      dirtyFlags = 0;
    }
    // Runs the include's pending bindings after clearing this binding's own flags.
    ViewDataBinding.executeBindingsOn(this.includedLayout);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
          return true;
      }
    }
    // The include is checked after this binding's flags, so a clean parent with a dirty include
    // still reports true.
    if (this.includedLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        this.dirtyFlags = 0x2L;
    }
    // The include is reset before requestRebind() runs, so both are marked dirty.
    this.includedLayout.invalidateAll();
    requestRebind();
  }

  // Marks the included layout dirty when its field 0 changes
  public final boolean onIncludeChanged(PurpleCornersBinding include, int fieldId) {
    // Only field 0 counts: dirtyFlags 0 becomes 0x1 and hasPendingBindings() turns true; any other
    // fieldId leaves the flags unchanged and returns false.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
}
