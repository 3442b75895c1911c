/*
 * Answers first-visible-position queries through the RecyclerView's LinearLayoutManager. Any other
 * layout manager, or none at all, makes requireLinearLayoutManager throw IllegalStateException,
 * because instanceof is false for null.
 */
package app.recycler.sticky;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearStickyHeaderHelper implements StickyHeaderLayout {
    @Override
    public int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        requireLinearLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // Returns RecyclerView.NO_POSITION (-1) when no item is visible, for example in an empty
        // list.
        return linearLayoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public boolean isFirstItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        requireLinearLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // An empty list gives -1 here, so this reports false.
        return linearLayoutManager.findFirstVisibleItemPosition() == 0;
    }

    public final void requireLinearLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                "StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
