/*
 * Binding for a layout made of a single RelativeLayout root, with no other mapped views, no
 * includes and no variables. mapBindings fills a one-slot array whose slot 0 becomes rootLayout,
 * and the rest of the class only tracks whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeLayoutBinding extends PurpleCornersBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;

  /**
   * Null because no child view needs a slot; only the root is mapped.
   */
  @Nullable
  public static final SparseIntArray viewIndexes = null;

  @NonNull

  public final RelativeLayout rootLayout;

  public long dirtyFlags = -1;

  public RelativeLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIndexes));
  }

  public RelativeLayoutBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass receives no views, only the component, the root and a field count of 0.
    super(bindingComponent, root, 0
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and schedules a rebind, which clears it again.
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
    // Accepts any variable id as handled without storing it.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
