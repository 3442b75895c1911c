/*
 * Holds the three views of the image_view layout, whose root must be a FrameLayout. The views are
 * built either by inflating the layout or by binding an already inflated root. Both inflate
 * overloads end in bind, which looks up each child by id and fails at once if any is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornelix.player_sdk.R;

/**
 * Binding for the player SDK's image view: a background behind a container that receives the
 * drawing surface.
 */
public final class ImageViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final FrameLayout container;

  public ImageViewBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so the view passed to
    // bind is the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets either lookup jump to the shared error with id still holding the one
    // that failed. For example, a layout without R.id.container reports that resource's name.
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ImageViewBinding((FrameLayout) rootView, backgroundView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
