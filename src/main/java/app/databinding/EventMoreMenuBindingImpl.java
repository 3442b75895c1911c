/*
 * Concrete binding for the event menu dialog. A three-entry id table and mapBindings over four
 * slots locate the share, download and delete views, with the LinearLayout root in slot 0. There
 * are no variables or observables, so the remaining methods only track a dirty flag: the
 * constructor sets it through invalidateAll, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EventMoreMenuBindingImpl extends EventMoreMenuBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;

  /**
   * Share, download and delete take slots 1 to 3; slot 0 is left for the root, within the count of
   * 4 passed to mapBindings.
   */
  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();
  static {
    viewIndexes.put(R.id.share_view, 1);
    viewIndexes.put(R.id.download_view, 2);
    viewIndexes.put(R.id.delete_view, 3);
  }
  @NonNull

  public final LinearLayout rootLayout;

  public long dirtyFlags = -1;

  public EventMoreMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexes));
  }

  public EventMoreMenuBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are passed as 3, 2, 1 because the superclass takes delete, download, share in that
    // order.
    super(bindingComponent, root, 0
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules executeBindings, which then resets dirtyFlags to 0.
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
        // Stays true from construction until the scheduled executeBindings runs.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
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
