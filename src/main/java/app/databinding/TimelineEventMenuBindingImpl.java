package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlenex.nubo.R;
import h5.e0_2;
import h5.l_2;
import i.o0_2;
import i.q0_2;

/**
 * Uses 4 slots: slot 0 is the root LinearLayout, and slots 1 to 3 come from sViewsWithIds.
 */
public class TimelineEventMenuBindingImpl extends TimelineEventMenuBinding {
    @q0_2
    public static final e0_2.i_2 sIncludes = null;
    @q0_2
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_feed_view, 1);
        sViewsWithIds.put(R.id.share_view, 2);
        sViewsWithIds.put(R.id.download_view, 3);
    }

    @o0_2
    public final LinearLayout rootLayout;
    public long mDirtyFlags = -1L;

    public TimelineEventMenuBindingImpl(@q0_2 l_2 bindingComponent, @o0_2 View root) {
        this(
                bindingComponent,
                root,
                e0_2.b0(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * bindings[3] comes before bindings[2] because the superclass takes downloadView before
     * shareView. All three are TextViews, so a wrong order compiles and swaps the menu entries.
     */
    public TimelineEventMenuBindingImpl(l_2 bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        D0(root);
        Y();
    }

    @Override
    public boolean d0(int localFieldId, Object object, int flags) {
        return false;
    }

    @Override
    public boolean W() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void Y() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Sets the single dirty bit, which o() only clears.
        q0();
    }

    @Override
    public void o() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean c1(int variableId, @q0_2 Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
