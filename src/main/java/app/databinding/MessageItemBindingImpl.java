package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlenex.nubo.R;

public class MessageItemBindingImpl extends SetAreaRowBinding {

  // statics

  @i.q0_2
  public static final h5.e0_2.i_2 includes;
  static {
    includes = null;
  }

  @i.q0_2
  public static final SparseIntArray viewsWithIds;
  static {
    // Slots 1 to 3; slot 0 is the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.ic_add_new, 1);
    viewsWithIds.put(R.id.text_message, 2);
    viewsWithIds.put(R.id.ic_arrow, 3);
  }

  // instance variables

  public long dirtyFlags = -1L;

  // instance fields

  @i.o0_2
  public final ConstraintLayout rootLayout;

  // constructors
  public MessageItemBindingImpl(
      @i.q0_2 h5.l_2 component, @i.o0_2 View root) {
    // 4 slots: the root plus indices 1 to 3.
    this(component, root, h5.e0_2.b0(component, root, 4, includes, viewsWithIds));
  }

  public MessageItemBindingImpl(
      h5.l_2 component,
      View root, Object[] bindings) {
    // Slots go as 1, 3, 2 to follow the superclass parameter order; ic_arrow is slot 3 and
    // text_message is slot 2.
    super(component, root, 0, (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2]
        );
    // The root must be a ConstraintLayout or this cast fails.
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
    // No fields are observed, so nothing ever reports a change.
    return false;
  }

  @Override
  public void o() {
    synchronized (this) {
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
