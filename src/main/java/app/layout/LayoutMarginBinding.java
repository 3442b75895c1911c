/*
 * Data-binding adapter that applies one android:layout_margin value to all four sides of a view
 * whose parent is a ConstraintLayout.
 */
package app.layout;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;

public class LayoutMarginBinding
{
   @BindingAdapter(value = {"android:layout_margin"})
   public static void setLayoutMargin(View view, float margin)
   {
      // The cast requires ConstraintLayout.LayoutParams; a view with any other params type throws
      // ClassCastException here.
      ConstraintLayout.LayoutParams layoutParams =
         (ConstraintLayout.LayoutParams) view.getLayoutParams();
      // The cast truncates the float toward zero; for example, 8.7 becomes 8 on each side.
      layoutParams.bottomMargin = (int) margin;
      layoutParams.topMargin = (int) margin;
      layoutParams.rightMargin = (int) margin;
      layoutParams.leftMargin = (int) margin;

      view.setLayoutParams(layoutParams);

   }
}
