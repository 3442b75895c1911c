package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helpers for setting up lists.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * Starts the list at the given adapter position.
     */
    public static void setUpScrolling(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
    }
}
