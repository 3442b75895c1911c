package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeRootBindingImpl extends BottomCornersBinding {

  // statics

  @i.q0_2
  public static final h5.e0_2.i_2 includes;
  static {
    includes = null;
  }

  @i.q0_2
  public static final SparseIntArray viewsWithIds;
  static {
    // No id table: the root is the only slot.
    viewsWithIds = null;
  }

  // instance variables

  public long dirtyFlags = -1L;

  // instance fields

  @i.o0_2
  public final RelativeLayout rootLayout;

  // constructors
  public RelativeRootBindingImpl(
      @i.q0_2 h5.l_2 component, @i.o0_2 View root) {
    // One slot, index 0, for the root.
    this(component, root, h5.e0_2.b0(component, root, 1, includes, viewsWithIds));
  }

  public RelativeRootBindingImpl(
      h5.l_2 component,
      View root, Object[] bindings) {
    // No views and no observed fields go to the superclass.
    super(component, root, 0
        );
    // The root must be a RelativeLayout or this cast fails.
    this.rootLayout = (RelativeLayout) bindings[0];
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
