/*
 * Holds the Picasso instance returned by Picasso.with at construction and hands it out on request.
 */
package app.picasso;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoProvider {

  public Picasso picasso;

  public PicassoProvider(Context context) {
    picasso = Picasso.with(context);
  }

  public Picasso getPicasso() {
    return picasso;
  }

}
