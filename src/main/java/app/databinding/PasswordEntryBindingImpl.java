/*
 * Binds a password entry layout to CurrentPasswordBinding, handing the superclass eleven id'd
 * views, among them an EditText, a loading button, a selectable eye image and tag and error texts.
 * No variable or observed field is bound, so setVariable stores nothing and onFieldChange never
 * reports a change. The short constructor maps the view tree into twelve slots, and the array
 * constructor casts each slot to its view type before invalidateAll sets the single dirty flag.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.common.widgets.LightColorSelectableImageView;

/**
 * Has no includes and no observed fields, so the only dirty bit is 0x1, set by invalidateAll().
 */
public class PasswordEntryBindingImpl extends CurrentPasswordBinding {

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
    // Each slot number is an index into the array given to the second constructor; slot 0 is kept
    // for the root ConstraintLayout, so the ids start at 1.
    viewsWithIds.put(R.id.guideline, 1);
    viewsWithIds.put(R.id.view_footer, 2);
    viewsWithIds.put(R.id.text_enter_password, 3);
    viewsWithIds.put(R.id.container_current_password, 4);
    viewsWithIds.put(R.id.tag_current_password, 5);
    viewsWithIds.put(R.id.container_current_password_field, 6);
    viewsWithIds.put(R.id.edit_current_password, 7);
    viewsWithIds.put(R.id.eye_current_password, 8);
    viewsWithIds.put(R.id.text_current_password_error, 9);
    viewsWithIds.put(R.id.underline_current_password, 10);
    viewsWithIds.put(R.id.btn_continue, 11);
  }

  // instance variables

  public long dirtyFlags = -1L;

  // instance fields

  @NonNull
  public final ConstraintLayout rootLayout;

  // constructors
  public PasswordEntryBindingImpl(
      @Nullable DataBindingComponent component, @NonNull View root) {
    // Twelve is the root slot plus the eleven ids above, so the highest index read later,
    // bindings[11], is in range.
    this(component, root, ViewDataBinding.mapBindings(component, root, 12, includes, viewsWithIds));
  }

  public PasswordEntryBindingImpl(
      DataBindingComponent component,
      View root, Object[] bindings) {
    // Local field count 0 matches onFieldChange, which never reports a change. The casts follow the
    // superclass parameter order, not slot order.
    super(component, root, 0, (LoadingButtonView) bindings[11], (RelativeLayout) bindings[4], (LinearLayout) bindings[6], (EditText) bindings[7], (LightColorSelectableImageView) bindings[8], (Guideline) bindings[1], (ImageView) bindings[5], (TextView) bindings[9], (TextView) bindings[3], (View) bindings[10], (View) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag(root) stores this binding on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any variable id and keeps nothing.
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
      // Clearing the flag is all a rebind does here; no view is written.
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
