/*
 * Binds the video controls layout: a ConstraintLayout root holding six ImageView buttons and one
 * TextView. It can be inflated alone, or bound to an existing container as LayoutTimelineBinding
 * does. bind looks the seven children up by id in order and throws, naming the first missing id,
 * before any binding is built.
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

public final class LayoutVideoControlsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds btn_fullscreen_next_frame; prevFrameButton likewise holds btn_fullscreen_prev_frame.
   */
  @NonNull
  public final ImageView nextFrameButton;

  @NonNull
  public final ImageView prevFrameButton;

  /**
   * Holds btn_next_event, and previousButton holds btn_prev_event.
   */
  @NonNull
  public final ImageView nextButton;

  /**
   * Holds the view with id btn_pause, passed in as btnPause.
   */
  @NonNull
  public final ImageView stopButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView previousButton;

  /**
   * Holds the view with id text_no_recordings.
   */
  @NonNull
  public final TextView noRecordingsText;

  public LayoutVideoControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnFullscreenNextFrame, @NonNull ImageView btnFullscreenPrevFrame,
      @NonNull ImageView btnNextEvent, @NonNull ImageView btnPause, @NonNull ImageView btnPlay,
      @NonNull ImageView btnPrevEvent, @NonNull TextView textNoRecordings) {
    this.rootView = rootView;
    this.nextFrameButton = btnFullscreenNextFrame;
    this.prevFrameButton = btnFullscreenPrevFrame;
    this.nextButton = btnNextEvent;
    this.stopButton = btnPause;
    this.playButton = btnPlay;
    this.previousButton = btnPrevEvent;
    this.noRecordingsText = textNoRecordings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so inflate returns the new root rather than parent; with attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_video_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoControlsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in the listed order, so when several controls are missing only the first one
      // is reported, btn_fullscreen_next_frame if it is absent.
      id = R.id.btn_fullscreen_next_frame;
      ImageView btnFullscreenNextFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreenNextFrame == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen_prev_frame;
      ImageView btnFullscreenPrevFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreenPrevFrame == null) {
        break missingId;
      }

      id = R.id.btn_next_event;
      ImageView btnNextEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnNextEvent == null) {
        break missingId;
      }

      id = R.id.btn_pause;
      ImageView btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_prev_event;
      ImageView btnPrevEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevEvent == null) {
        break missingId;
      }

      id = R.id.text_no_recordings;
      TextView textNoRecordings = ViewBindings.findChildViewById(rootView, id);
      if (textNoRecordings == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found; a root that is not a
      // ConstraintLayout then fails with ClassCastException rather than the missing-view error.
      return new LayoutVideoControlsBinding((ConstraintLayout) rootView, btnFullscreenNextFrame,
          btnFullscreenPrevFrame, btnNextEvent, btnPause, btnPlay, btnPrevEvent, textNoRecordings);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
