/*
 * Gives each RecyclerView item a top gap of spacing and splits the same amount between its left
 * and right sides.
 */
package search.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.top = spacing;
        // Integer division: a spacing of 9 gives 4 on each side, so neighbours end up 8 apart.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
    }
}
