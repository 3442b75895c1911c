package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.common.widgets.LightColorSelectableImageView;

/**
 * Has no includes and no observed fields, so the only dirty bit is 0x1, set by Y().
 */
public class PasswordEntryBindingImpl extends CurrentPasswordBinding {

  // statics

  @i.q0_2
  public static final h5.e0_2.i_2 includes;
  static {
    includes = null;
  }

  @i.q0_2
  public static final SparseIntArray viewsWithIds;
  static {
    // Slots 1 to 11; slot 0 is the root, which has no entry here.
    viewsWithIds = new SparseIntArray();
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

  @i.o0_2
  public final ConstraintLayout rootLayout;

  // constructors
  public PasswordEntryBindingImpl(
      @i.q0_2 h5.l_2 component, @i.o0_2 View root) {
    // 12 slots: the root plus the eleven ids, up to index 11.
    this(component, root, h5.e0_2.b0(component, root, 12, includes, viewsWithIds));
  }

  public PasswordEntryBindingImpl(
      h5.l_2 component,
      View root, Object[] bindings) {
    // Local field count 0 matches d0, which never reports a change. The casts follow the
    // superclass parameter order, not slot order.
    super(component, root, 0, (LoadingButtonView) bindings[11], (RelativeLayout) bindings[4], (LinearLayout) bindings[6], (EditText) bindings[7], (LightColorSelectableImageView) bindings[8], (Guideline) bindings[1], (ImageView) bindings[5], (TextView) bindings[9], (TextView) bindings[3], (View) bindings[10], (View) bindings[2]
        );
    // The root is kept only on this class, not passed to the superclass.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    D0(root);
    Y();
  }

  @Override
  public boolean c1(int variableId, @i.q0_2 Object variable) {
    return true;
  }

  // bindings

  @Override
  public boolean d0(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void o() {
    synchronized (this) {
      // There is nothing to bind, so executing only clears the flags.
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean W() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
          return true;
      }
    }
    return false;
  }

  @Override
  public void Y() {
    synchronized (this) {
        // Leaves W() true until o() clears the flag.
        this.dirtyFlags = 0x1L;
    }
    q0();
  }
}
