/*
 * Lets data-binding layouts set an ImageView's picture from a Bitmap through a bitmap attribute.
 */
package app.layout;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

public class BitmapBindingAdapter
{
   @BindingAdapter(value = {"bitmap"})
   public static void setBitmap(ImageView view, Bitmap bitmap)
   {
      view.setImageBitmap(bitmap);
   }
}
