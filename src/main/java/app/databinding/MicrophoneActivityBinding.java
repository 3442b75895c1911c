/*
 * Binds the microphone settings screen, whose root contains one included layout as well as seven
 * directly mapped views. The static tables place the include at slot 1 and the toolbar, back
 * button, arrow, title, label, container and switch at slots 2 to 8, giving the nine slots that
 * mapBindings fills. The included PurpleCornersBinding is registered as a contained binding.
 * Executing, invalidating, the pending check and changes of lifecycle owner are each forwarded to
 * it, so the child stays in step with this parent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MicrophoneActivityBinding extends MicrophoneLayoutBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts;

  @Nullable
  public static final SparseIntArray viewIndexes;
  static {
    // The include is declared on slot 0 because the root view is its parent, and the size of 9
    // must equal the count given to mapBindings.
    includedLayouts = new IncludedLayouts(9);
    // the purple corners layout is included at binding index 1
    includedLayouts.setIncludes(0,
      new String[] {"layout_purple_corners"},
      new int[] {1},
      new int[] {R.layout.layout_purple_corners});
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.toolbar, 2);
    viewIndexes.put(R.id.back_button, 3);
    viewIndexes.put(R.id.activity_login_back_arrow, 4);
    viewIndexes.put(R.id.login_top_bar_title, 5);
    viewIndexes.put(R.id.camera_settings_label, 6);
    viewIndexes.put(R.id.microphone_layout, 7);
    viewIndexes.put(R.id.microphone_switch, 8);
  }
  @NonNull

  public final RelativeLayout rootLayout;

  @Nullable
  public final PurpleCornersBinding purpleCornersBinding;

  /**
   * Starts at -1 and is set to 1 by invalidateAll in the constructor; 0 means this binding itself
   * has nothing pending.
   */
  public long dirtyFlags = -1;

  public MicrophoneActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIndexes));
  }

  public MicrophoneActivityBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, which is alphabetical by field name, so
    // slot 4 (the back arrow) comes first and slot 2 (the toolbar) last.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (RelativeLayout) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (LinearLayout) bindings[7]
        , (SwitchCompat) bindings[8]
        , (Toolbar) bindings[2]
        );
    // Must be assigned before invalidateAll below, which calls into this child;
    // setContainedBinding then links the child to this binding as its parent.
    this.purpleCornersBinding = (PurpleCornersBinding) bindings[1];
    setContainedBinding(this.purpleCornersBinding);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    // Clears this binding's flag first, then runs the child's pending bindings immediately rather
    // than waiting for its own frame.
    ViewDataBinding.executeBindingsOn(purpleCornersBinding);
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // The child is invalidated before this binding schedules its rebind, so that one pass covers
    // both.
    purpleCornersBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending if either this binding or the included one is still dirty.
    if (purpleCornersBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the child, so both observe the same lifecycle.
    purpleCornersBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
