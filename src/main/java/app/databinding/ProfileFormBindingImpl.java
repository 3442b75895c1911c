/*
 * Binds a form layout built from four included edit-field layouts plus a country row and a
 * continue button, and keeps the four included bindings in step with this one. The constructor
 * maps all seven slots, registers the rows as contained bindings and invalidates everything.
 * Rebinding, pending checks, invalidation and lifecycle owner changes are each forwarded to the
 * four rows. onFieldChange turns a change in a row into a bit of dirtyFlags, which marks this
 * binding as pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

public class ProfileFormBindingImpl extends FragmentUserDetailsBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewIds;
  static {
    includes = new ViewDataBinding.IncludedLayouts(7);
    // The four includes sit under the view in slot 0, the root, and fill slots 1 to 4, each
    // inflated from layout_edit_field.
    includes.setIncludes(0, new String[] {"layout_edit_field", "layout_edit_field", "layout_edit_field", "layout_edit_field"}, new int[] {1, 2, 3, 4}, new int[] {R.layout.layout_edit_field, R.layout.layout_edit_field, R.layout.layout_edit_field, R.layout.layout_edit_field});
    viewIds = new SparseIntArray();
    viewIds.put(R.id.row_country, 5);
    viewIds.put(R.id.btn_continue, 6);
  }

  /**
   * Bits 0x1, 0x2, 0x4 and 0x8 flag changes in rowPhone, rowFirstName, rowCompanyName and
   * rowLastName, and 0x10 a full invalidation; -1 sets all of them until the first
   * executeBindings.
   */
  public long dirtyFlags = -1L;

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public ProfileFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
  }
  public ProfileFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 local fields, one per included row, matching the four onFieldChange cases.
    super(bindingComponent, root, 4
        , (TextView) bindings[6]
        , (EditFieldBinding) bindings[4]
        , (SettingsButton) bindings[5]
        , (EditFieldBinding) bindings[1]
        , (EditFieldBinding) bindings[2]
        , (EditFieldBinding) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Registers each row as a child of this binding, so a rebind the row requests is carried out
    // through this one.
    setContainedBinding(this.rowCompanyName);
    setContainedBinding(this.rowFirstName);
    setContainedBinding(this.rowLastName);
    setContainedBinding(this.rowPhone);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(rowFirstName);
    ViewDataBinding.executeBindingsOn(rowLastName);
    ViewDataBinding.executeBindingsOn(rowPhone);
    ViewDataBinding.executeBindingsOn(rowCompanyName);
  }

  @Override
  public boolean hasPendingBindings() {
    // Pending if its own flags are set or any row has work; the checks stop at the first true.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (rowFirstName.hasPendingBindings()) {
      return true;
    }
    if (rowLastName.hasPendingBindings()) {
      return true;
    }
    if (rowPhone.hasPendingBindings()) {
      return true;
    }
    if (rowCompanyName.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is the full-invalidation bit; the rows are invalidated as well before one rebind is
      // requested.
      dirtyFlags = 0x10L;
    }
    rowFirstName.invalidateAll();
    rowLastName.invalidateAll();
    rowPhone.invalidateAll();
    rowCompanyName.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Each row receives the same owner, so anything the rows observe follows this binding's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    rowFirstName.setLifecycleOwner(lifecycleOwner);
    rowLastName.setLifecycleOwner(lifecycleOwner);
    rowPhone.setLifecycleOwner(lifecycleOwner);
    rowCompanyName.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId picks the row: 0 phone, 1 first name, 2 company name, 3 last name; any other id
    // returns false.
    switch (localFieldId) {
      case 0 :
        return onRowPhoneChanged((EditFieldBinding) object, fieldId);
      case 1 :
        return onRowFirstNameChanged((EditFieldBinding) object, fieldId);
      case 2 :
        return onRowCompanyNameChanged((EditFieldBinding) object, fieldId);
      case 3 :
        return onRowLastNameChanged((EditFieldBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onRowPhoneChanged(EditFieldBinding RowPhone, int fieldId) {
    switch (fieldId) {
      // Only fieldId 0 sets bit 0x1 and returns true; for example dirtyFlags 0 becomes 1, and
      // other field ids leave it unchanged.
      case 0 :
        synchronized(this) {
          dirtyFlags |= 0x1L;

        }
        return true;
    }
    return false;
  }
  public final boolean onRowFirstNameChanged(EditFieldBinding RowFirstName, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
          dirtyFlags |= 0x2L;

        }
        return true;
    }
    return false;
  }
  public final boolean onRowCompanyNameChanged(EditFieldBinding RowCompanyName, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
          dirtyFlags |= 0x4L;

        }
        return true;
    }
    return false;
  }
  public final boolean onRowLastNameChanged(EditFieldBinding RowLastName, int fieldId) {
    switch (fieldId) {
      case 0 :
        synchronized(this) {
          dirtyFlags |= 0x8L;

        }
        return true;
    }
    return false;
  }
}
