/*
 * Binds the no-video placeholder layout, a ConstraintLayout root with one image and one text view.
 * inflate creates the layout and hands it to bind, which finds both children by id and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabevo.timeline.R;

public final class NoVideoPlaceholderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageNoVideo;

  @NonNull
  public final TextView textNoVideo;

  public NoVideoPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageNoVideo, @NonNull TextView textNoVideo) {
    this.rootView = rootView;
    this.imageNoVideo = imageNoVideo;
    this.textNoVideo = textNoVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoVideoPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoVideoPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root that parent's layout params while keeping
    // the new root as the result; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.no_video_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoVideoPlaceholderBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // image_no_video is checked first, so if both children are missing only it appears in the
      // error.
      id = R.id.image_no_video;
      ImageView imageNoVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageNoVideo == null) {
        break missingId;
      }

      id = R.id.text_no_video;
      TextView textNoVideo = ViewBindings.findChildViewById(rootView, id);
      if (textNoVideo == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after both lookups, so a root of another type fails with
      // ClassCastException.
      return new NoVideoPlaceholderBinding((ConstraintLayout) rootView, imageNoVideo, textNoVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
