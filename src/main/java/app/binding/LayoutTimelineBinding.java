/*
 * Binds the timeline screen layout: a ConstraintLayout root with sixteen child views, one of which
 * is the video controls container bound through LayoutVideoControlsBinding. inflate builds the
 * layout and passes its root to bind, which looks up each child by id in a fixed order and builds
 * the binding only when every lookup succeeds. The first missing id ends the lookup and is
 * reported by resource name in a NullPointerException, so later ids are never checked.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cm.timeline.timeline.RecordingPickerView;
import com.brabevo.timeline.R;
import com.brabevo.timeline.calendar.TimelineCalendarView;
import com.brabevo.timeline.zoom.ZoomableTextureView;

public final class LayoutTimelineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view with id button_new_events; the constructor takes it as buttonNewEvents.
   */
  @NonNull
  public final TextView newEventsButton;

  @NonNull
  public final TimelineCalendarView calendar;

  @NonNull
  public final ImageView calendarTriggerView;

  /**
   * Not a view but the binding for the container_video_controls child, so its buttons are reached
   * through that object's own fields.
   */
  @NonNull
  public final LayoutVideoControlsBinding videoControls;

  /**
   * Typed as plain View, like flashView, so any view type under control_background is accepted.
   */
  @NonNull
  public final View controlBackground;

  @NonNull
  public final RecyclerView dayRecyclerView;

  @NonNull
  public final TextView emptyTimelineView;

  @NonNull
  public final View flashView;

  @NonNull
  public final ImageView fullScreenTriggerView;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final RecyclerView monthRecyclerView;

  @NonNull
  public final ZoomableTextureView playerTextureView;

  @NonNull
  public final ImageView previewView;

  @NonNull
  public final RecordingPickerView recordingPickerView;

  @NonNull
  public final ImageView scrollBottomView;

  @NonNull
  public final ImageView scrollTopView;

  /**
   * Parameters come in the same order as bind looks the views up, and each is stored unchanged in
   * its matching field; the constructor does no checks of its own, so a direct caller is
   * responsible for passing non-null views.
   */
  public LayoutTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonNewEvents, @NonNull TimelineCalendarView calendar,
      @NonNull ImageView calendarTriggerView,
      @NonNull LayoutVideoControlsBinding containerVideoControls,
      @NonNull View controlBackground, @NonNull RecyclerView dayRecyclerView,
      @NonNull TextView emptyTimelineView, @NonNull View flashView,
      @NonNull ImageView fullScreenTriggerView, @NonNull ImageView loadingView,
      @NonNull RecyclerView monthRecyclerView, @NonNull ZoomableTextureView playerTextureView,
      @NonNull ImageView previewView, @NonNull RecordingPickerView recordingPickerView,
      @NonNull ImageView scrollBottomView, @NonNull ImageView scrollTopView) {
    this.rootView = rootView;
    this.newEventsButton = buttonNewEvents;
    this.calendar = calendar;
    this.calendarTriggerView = calendarTriggerView;
    this.videoControls = containerVideoControls;
    this.controlBackground = controlBackground;
    this.dayRecyclerView = dayRecyclerView;
    this.emptyTimelineView = emptyTimelineView;
    this.flashView = flashView;
    this.fullScreenTriggerView = fullScreenTriggerView;
    this.loadingView = loadingView;
    this.monthRecyclerView = monthRecyclerView;
    this.playerTextureView = playerTextureView;
    this.previewView = previewView;
    this.recordingPickerView = recordingPickerView;
    this.scrollBottomView = scrollBottomView;
    this.scrollTopView = scrollTopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here and done by addView below so that the inflated root, not the
    // parent, is what bind receives; parent is still passed so the root gets that parent's layout
    // params. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimelineBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.button_new_events;
      TextView buttonNewEvents = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewEvents == null) {
        break missingId;
      }

      id = R.id.calendar;
      TimelineCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_trigger_view;
      ImageView calendarTriggerView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTriggerView == null) {
        break missingId;
      }

      // The container itself is only checked for presence here; its children are checked in the
      // nested bind on the next line.
      id = R.id.container_video_controls;
      View containerVideoControls = ViewBindings.findChildViewById(rootView, id);
      if (containerVideoControls == null) {
        break missingId;
      }
      // If a control is missing inside the container, the exception comes from
      // LayoutVideoControlsBinding.bind and names that control's id; it is not caught here, so the
      // remaining lookups below are skipped.
      LayoutVideoControlsBinding binding_containerVideoControls = LayoutVideoControlsBinding.bind(containerVideoControls);

      id = R.id.control_background;
      View controlBackground = ViewBindings.findChildViewById(rootView, id);
      if (controlBackground == null) {
        break missingId;
      }

      id = R.id.day_recycler_view;
      RecyclerView dayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dayRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_timeline_view;
      TextView emptyTimelineView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTimelineView == null) {
        break missingId;
      }

      id = R.id.flash_view;
      View flashView = ViewBindings.findChildViewById(rootView, id);
      if (flashView == null) {
        break missingId;
      }

      id = R.id.full_screen_trigger_view;
      ImageView fullScreenTriggerView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenTriggerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.month_recycler_view;
      RecyclerView monthRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (monthRecyclerView == null) {
        break missingId;
      }

      id = R.id.player_texture_view;
      ZoomableTextureView playerTextureView = ViewBindings.findChildViewById(rootView, id);
      if (playerTextureView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      ImageView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.recording_picker_view;
      RecordingPickerView recordingPickerView = ViewBindings.findChildViewById(rootView, id);
      if (recordingPickerView == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_view;
      ImageView scrollBottomView = ViewBindings.findChildViewById(rootView, id);
      if (scrollBottomView == null) {
        break missingId;
      }

      id = R.id.scroll_top_view;
      ImageView scrollTopView = ViewBindings.findChildViewById(rootView, id);
      if (scrollTopView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view. The root cast happens last, so a
      // layout whose root is not a ConstraintLayout fails with a ClassCastException only after
      // every child was found.
      return new LayoutTimelineBinding((ConstraintLayout) rootView, buttonNewEvents, calendar,
          calendarTriggerView, binding_containerVideoControls, controlBackground, dayRecyclerView,
          emptyTimelineView, flashView, fullScreenTriggerView, loadingView, monthRecyclerView,
          playerTextureView, previewView, recordingPickerView, scrollBottomView, scrollTopView);
    }
    // id still holds the lookup that failed, since each step assigns it before searching; for
    // example a missing scroll_top_view reaches here with id set to R.id.scroll_top_view, and its
    // full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
