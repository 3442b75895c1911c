/*
 * Binds the views of a settings dialog. A static table maps fourteen view ids to slots 1 to 14,
 * and ViewDataBinding.mapBindings fills a 15-slot array from the root view. The array entries are
 * cast and passed to the superclass, while slot 0 becomes rootLayout. The layout declares no
 * variables, so binding is only bookkeeping in dirtyFlags: invalidateAll marks it dirty and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EnvironmentSettingsBinding extends DebugDialogBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;

  /**
   * Slot numbers must stay below the count of 15 passed to mapBindings, and none may use 0, which
   * holds the root.
   */
  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();
  static {
    viewIndexes.put(R.id.text_env, 1);
    viewIndexes.put(R.id.toggle_test, 2);
    viewIndexes.put(R.id.toggle_acceptance, 3);
    viewIndexes.put(R.id.toggle_production, 4);
    viewIndexes.put(R.id.text_ip, 5);
    viewIndexes.put(R.id.edit_ip, 6);
    viewIndexes.put(R.id.text_port, 7);
    viewIndexes.put(R.id.edit_port, 8);
    viewIndexes.put(R.id.text_website, 9);
    viewIndexes.put(R.id.edit_website, 10);
    viewIndexes.put(R.id.text_https, 11);
    viewIndexes.put(R.id.switch_https, 12);
    viewIndexes.put(R.id.btn_ok, 13);
    viewIndexes.put(R.id.btn_cancel, 14);
  }
  @NonNull

  public final ConstraintLayout rootLayout;

  /**
   * Starts at -1, with all bits set, and is overwritten with 1 by invalidateAll in the
   * constructor; 0 means nothing is pending.
   */
  public long dirtyFlags = -1;

  public EnvironmentSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIndexes));
  }

  public EnvironmentSettingsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the superclass constructor's parameter order, not slot order, so slot 14
    // (btn_cancel) goes first and slot 2 (toggle_test) last; a wrong index here puts the wrong
    // view in a field or throws ClassCastException.
    super(bindingComponent, root, 0
        , (Button) bindings[14]
        , (Button) bindings[13]
        , (EditText) bindings[6]
        , (EditText) bindings[8]
        , (EditText) bindings[10]
        , (SwitchCompat) bindings[12]
        , (TextView) bindings[1]
        , (TextView) bindings[11]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[9]
        , (ToggleButton) bindings[3]
        , (ToggleButton) bindings[4]
        , (ToggleButton) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // The root's layout tag is no longer needed once mapBindings has found it, so it is cleared
    // here.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Comes last so that every field is set before a rebind is scheduled.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports every variable as handled but stores nothing, since no id affects these views.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so a change never triggers a rebind.
    return false;
  }
}
