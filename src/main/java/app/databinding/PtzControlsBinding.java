package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlenex.nubo.R;

/**
 * Pan and tilt controls over six slots: the root at 0, the center view at 1 and the arrows at 2 to
 * 5.
 */
public class PtzControlsBinding extends PanTiltBinding {

    @i.q0_2
    public static final h5.e0_2.i_2 sIncludes = null;
    @i.q0_2
    public static final SparseIntArray sViewsWithIds;
    @i.o0_2
    public final ConstraintLayout controlsRoot;
    public long mDirtyFlags;

    @Override
    public boolean d0(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean c1(int variableId, @i.q0_2 Object variable) {
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_center, 1);
        sViewsWithIds.put(R.id.ic_tilt_up, 2);
        sViewsWithIds.put(R.id.ic_tilt_down, 3);
        sViewsWithIds.put(R.id.ic_pan_left, 4);
        sViewsWithIds.put(R.id.ic_pan_right, 5);
    }

    public PtzControlsBinding(@i.q0_2 h5.l_2 bindingComponent, @i.o0_2 View root) {
        this(bindingComponent, root, b0(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public PtzControlsBinding(h5.l_2 bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order: left 4, right 5, down 3, up 2, center 1. Changing a
        // slot in sViewsWithIds needs the same change here.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[3], (ImageView) bindings[2], (View) bindings[1]);
        // Starts with every bit set, then Y() resets the flags to 1.
        this.mDirtyFlags = -1;
        this.controlsRoot = (ConstraintLayout) bindings[0];
        this.controlsRoot.setTag(null);
        D0(root);
        Y();
    }

    @Override
    public void Y() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        q0();
    }

    @Override
    public boolean W() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void o() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
