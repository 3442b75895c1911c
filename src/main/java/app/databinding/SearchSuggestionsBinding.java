package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import h5.e0_2;
import h5.l_2;
import i.o0_2;
import i.q0_2;

/**
 * Has no bound variables. It uses 3 slots: slot 0 is the root container, and slots 1 and 2 come
 * from sViewsWithIds.
 */
public class SearchSuggestionsBinding extends SearchWidgetBinding {
    @q0_2
    public static final e0_2.i_2 sIncludes = null;
    @q0_2
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_search_widget, 1);
        sViewsWithIds.put(R.id.recycler_search_suggestions, 2);
    }

    public long mDirtyFlags = -1L;

    public SearchSuggestionsBinding(@q0_2 l_2 bindingComponent, @o0_2 View root) {
        this(
                bindingComponent,
                root,
                e0_2.b0(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * The slot used in each cast must match the slot given to that view's id in sViewsWithIds.
     */
    public SearchSuggestionsBinding(l_2 bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (ConstraintLayout) bindings[0],
                (RecyclerView) bindings[2],
                (SearchView) bindings[1]);
        this.containerSearchWidget.setTag(null);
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
            // Only one dirty bit is used, and o() clears it without touching any view.
            mDirtyFlags = 0x1L;
        }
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
