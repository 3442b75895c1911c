/*
 * Reports a RecyclerView's first visible adapter position and whether that position is zero.
 */
package app.recycler.sticky;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderLayout {

    int getFirstVisiblePosition(RecyclerView recyclerView);

    boolean isFirstItemVisible(RecyclerView recyclerView);
}
