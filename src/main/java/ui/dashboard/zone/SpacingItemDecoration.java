/*
 * Adds uniform spacing below every RecyclerView item, and to its right when addRightSpacing is
 * set, leaving the top and left offsets at zero.
 */
package ui.dashboard.zone;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public boolean addRightSpacing;

    public SpacingItemDecoration(int spacing, boolean addRightSpacing) {
        this.spacing = spacing;
        this.addRightSpacing = addRightSpacing;
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state ) {
        outRect.bottom = spacing;
        if (addRightSpacing) {
            outRect.right = spacing;
        }
    }
}
