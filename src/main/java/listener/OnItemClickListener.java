package listener;

import android.view.View;

/**
 * Told which list row was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
