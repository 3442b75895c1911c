package app.ui.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space bottom decoration to create spaces between *items* (vertical list). */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

  public final int verticalSpace;

  public SpacingDecoration(int verticalSpaceHeight) {
    this.verticalSpace = verticalSpaceHeight;
  }

  /**
   * Fractional pixels are truncated toward zero, e.g. 12.7f becomes 12.
   */
  public SpacingDecoration(float verticalSpaceHeight) {
    this.verticalSpace = (int) verticalSpaceHeight;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // No bottom spacing when getChildAdapterPosition(view) equals the last adapter index, itemCount - 1.
    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1)
    {
      outRect.bottom = verticalSpace;
    }
  }
}
