/*
 * Binds a row layout, a ConstraintLayout root with two ImageViews and a TextView, to
 * SetAreaRowBinding without any variables or observed fields. The short constructor maps the view
 * tree into four slots, with the root at slot 0 and the ids at 1 to 3, then hands them to the
 * array constructor. Binding state is a single dirty flag: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class MessageItemBindingImpl extends SetAreaRowBinding {

  // statics

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  static {
    includes = null;
  }

  @Nullable
  public static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    // Slot numbers here must match the casts in the array constructor: slot 1 becomes an
    // ImageView, slot 2 the TextView and slot 3 an ImageView.
    viewsWithIds.put(R.id.ic_add_new, 1);
    viewsWithIds.put(R.id.text_message, 2);
    viewsWithIds.put(R.id.ic_arrow, 3);
  }

  // instance variables

  public long dirtyFlags = -1L;

  // instance fields

  @NonNull
  public final ConstraintLayout rootLayout;

  // constructors
  public MessageItemBindingImpl(
      @Nullable DataBindingComponent component, @NonNull View root) {
    // Four is one slot for the root plus the three entries in viewsWithIds.
    this(component, root, ViewDataBinding.mapBindings(component, root, 4, includes, viewsWithIds));
  }

  public MessageItemBindingImpl(
      DataBindingComponent component,
      View root, Object[] bindings) {
    super(component, root, 0, (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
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
