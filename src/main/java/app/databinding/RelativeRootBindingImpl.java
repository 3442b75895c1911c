/*
 * Binds a layout that holds just a RelativeLayout root to BottomCornersBinding, exposing no child
 * views, variables or observed fields. With viewsWithIds null, mapBindings fills only slot 0,
 * which the array constructor casts to the root. Pending work is one flag that invalidateAll sets
 * and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeRootBindingImpl extends BottomCornersBinding {

  // statics

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  static {
    includes = null;
  }

  @Nullable
  public static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = null;
  }

  // instance variables

  public long dirtyFlags = -1L;

  // instance fields

  @NonNull
  public final RelativeLayout rootLayout;

  // constructors
  public RelativeRootBindingImpl(
      @Nullable DataBindingComponent component, @NonNull View root) {
    // One slot: only the root is collected, so bindings has length 1 and bindings[0] is the sole
    // entry read below.
    this(component, root, ViewDataBinding.mapBindings(component, root, 1, includes, viewsWithIds));
  }

  public RelativeRootBindingImpl(
      DataBindingComponent component,
      View root, Object[] bindings) {
    // Passes only the local field count 0; the superclass takes no views from this layout.
    super(component, root, 0
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  // bindings

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Resets the flag so hasPendingBindings() reports false until the next invalidateAll().
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
          return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Leaves hasPendingBindings() true until executeBindings() clears the flag.
        this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
