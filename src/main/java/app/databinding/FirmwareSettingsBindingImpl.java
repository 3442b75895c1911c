/*
 * Finds the sixteen mapped views of the firmware settings layout in one walk of the view tree,
 * passes them to the superclass in its parameter order and keeps the root ConstraintLayout. With
 * no variables or observed fields, binding work reduces to setting and clearing a dirty flag that
 * tracks whether a rebind is pending.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

public class FirmwareSettingsBindingImpl extends FirmwareSettingsBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is reserved for the root, so the
   * ids use 1 to 16.
   */
  @Nullable
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.toolbar, 1);
    viewIds.put(R.id.ic_back_arrow, 2);
    viewIds.put(R.id.text_toolbar_title, 3);
    viewIds.put(R.id.text_current_firmware_title, 4);
    viewIds.put(R.id.row_current_firmware, 5);
    viewIds.put(R.id.text_new_firmware_title, 6);
    viewIds.put(R.id.container_new_firmware, 7);
    viewIds.put(R.id.row_new_firmware, 8);
    viewIds.put(R.id.row_install_firmware, 9);
    viewIds.put(R.id.text_install, 10);
    viewIds.put(R.id.ic_install, 11);
    viewIds.put(R.id.ic_arrow, 12);
    viewIds.put(R.id.row_firmware_status, 13);
    viewIds.put(R.id.text_status, 14);
    viewIds.put(R.id.text_progress, 15);
    viewIds.put(R.id.text_power_warning, 16);
  }

  /**
   * All bits are set until the first executeBindings, so a new binding reports pending work.
   */
  public long dirtyFlags = -1L;

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public FirmwareSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 slots: the root plus the 16 ids in viewIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includes, viewIds));
  }
  public FirmwareSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are read out of numeric order to follow the superclass parameter order; for example
    // slot 7 (container_new_firmware) goes first and slot 1 (toolbar) goes last.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[7]
        , (ImageView) bindings[12]
        , (ImageView) bindings[2]
        , (ImageView) bindings[11]
        , (SettingsButton) bindings[5]
        , (ConstraintLayout) bindings[13]
        , (ConstraintLayout) bindings[9]
        , (SettingsButton) bindings[8]
        , (TextView) bindings[4]
        , (TextView) bindings[10]
        , (TextView) bindings[6]
        , (TextView) bindings[16]
        , (TextView) bindings[15]
        , (TextView) bindings[14]
        , (TextView) bindings[3]
        , (ConstraintLayout) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag the library uses to find the layout root, once the root has been mapped.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value marks a pending rebind; requestRebind then schedules executeBindings.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
