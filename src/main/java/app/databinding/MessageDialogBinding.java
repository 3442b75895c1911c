/*
 * Concrete binding for a dialog layout that holds an image, a title, a message, a center view and
 * a footer stub. mapBindings finds them through a five-entry id table and fills a six-slot array,
 * with the RelativeLayout root in slot 0. The layout adds no variables, so its binding methods
 * only set, clear and test dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MessageDialogBinding extends WalkthroughPageBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();
  static {
    viewIndexes.put(R.id.image, 1);
    viewIndexes.put(R.id.center, 2);
    viewIndexes.put(R.id.title, 3);
    viewIndexes.put(R.id.message, 4);
    viewIndexes.put(R.id.footer_stub, 5);
  }
  @NonNull

  public final RelativeLayout rootLayout;

  public long dirtyFlags = -1;

  public MessageDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIndexes));
  }

  public MessageDialogBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The two plain View slots come first (center 2, footer_stub 5), then the image, then the two
    // text views in reverse, with message 4 before title 3; this order must match the superclass
    // constructor.
    super(bindingComponent, root, 0
        , (View) bindings[2]
        , (View) bindings[5]
        , (ImageView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind only after every field is assigned.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Clearing the flag is the whole binding step, since nothing is bound to data.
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
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
