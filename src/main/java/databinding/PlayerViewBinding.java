/*
 * Holds typed references to the views of the player layout. inflate creates the layout and hands
 * its root to bind. bind looks up each required child by id in turn and builds the binding, or
 * throws as soon as one is absent, so a returned binding has all four views set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornelix.player_sdk.R;
import com.lornelix.player_sdk.functional.AnimatedActionImage;

/**
 * Binding for the player SDK's media player view: the media3 player view, the buffering loader
 * over it and the play/pause icon that flashes on play and stop.
 */
public final class PlayerViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final AnimatedActionImage animationHelper;

  public PlayerViewBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView,
      @NonNull ProgressBar loader, @NonNull AnimatedActionImage animationHelper) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.loader = loader;
    this.animationHelper = animationHelper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added to the parent only when asked, so bind
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerViewBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so that on a missing view the error names the exact id that
    // failed.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the exception below.
    missingId: {
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.animation_helper;
      AnimatedActionImage animationHelper = ViewBindings.findChildViewById(rootView, id);
      if (animationHelper == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new PlayerViewBinding((FrameLayout) rootView, playerView, loader, animationHelper);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
