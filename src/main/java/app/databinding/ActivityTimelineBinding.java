/*
 * Holds typed references to the views of the timeline playback screen. The inflate methods build
 * these views from R.layout.activity_timeline_no_motion, and bind wraps an existing tree of that
 * layout. Entry points without a component pass DataBindingUtil's default component to their
 * deprecated overloads, which call ViewDataBinding and cast the returned binding to this type.
 * Besides plain views, it exposes a nested PurpleCornersBinding for an included layout, so the
 * views inside that include are reached through includedLayout rather than directly. The
 * constructor sets every field once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabevo.timeline.TimelineView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.TimelineButton;

/**
 * Abstract because ViewDataBinding creates and returns the concrete subclass for this layout; the
 * cast in each factory method narrows it to this type.
 */
public abstract class ActivityTimelineBinding extends ViewDataBinding {
  @NonNull
  public final TimelineButton btnFullscreenSpeed;

  @NonNull
  public final TimelineButton btnMoreLess;

  @NonNull
  public final TimelineButton btnNextFrame;

  @NonNull
  public final TimelineButton btnPrevFrame;

  @NonNull
  public final TimelineButton btnSnapshot;

  @NonNull
  public final TimelineButton btnSpeed;

  /**
   * btnSpeedTop, btnSpeedCenterTop, btnSpeedCenterBottom and btnSpeedBottom are plain TextView
   * fields, unlike the TimelineButton fields around them, so they take TextView calls such as
   * setText directly.
   */
  @NonNull
  public final TextView btnSpeedBottom;

  @NonNull
  public final TextView btnSpeedCenterBottom;

  @NonNull
  public final TextView btnSpeedCenterTop;

  @NonNull
  public final TextView btnSpeedTop;

  @NonNull
  public final TimelineButton btnVideoSummary;

  @NonNull
  public final TimelineButton btnZoomIn;

  @NonNull
  public final TimelineButton btnZoomOut;

  @NonNull
  public final LinearLayout containerPlaybackControls;

  @NonNull
  public final LinearLayout containerSpeedOptions;

  @NonNull
  public final LinearLayout containerTimelineControls;

  @NonNull
  public final ImageView dimBackground;

  @NonNull
  public final ImageView dimLoading;

  /**
   * These are ConstraintLayout Guideline views. Moving one, for example with setGuidelinePercent,
   * shifts every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineSpeedOptionsBottom;

  @NonNull
  public final Guideline guidelineSpeedOptionsTop;

  @NonNull
  public final Guideline guidelineSpeedOptionsX;

  @NonNull
  public final Guideline guidelineTimelineControls;

  /**
   * A child binding for an included layout. Its own fields give access to the views inside that
   * include.
   */
  @NonNull
  public final PurpleCornersBinding includedLayout;

  @NonNull
  public final View playerTexturePlaceholder;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textCenterTop;

  @NonNull
  public final TextView textLeftBottom;

  @NonNull
  public final TextView textLeftTop;

  @NonNull
  public final TimelineView timelineView;

  @NonNull
  public final TextView toastView;

  /**
   * Parameters match their fields by name and order, except the one named include.
   */
  public ActivityTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TimelineButton btnFullscreenSpeed, TimelineButton btnMoreLess, TimelineButton btnNextFrame,
      TimelineButton btnPrevFrame, TimelineButton btnSnapshot, TimelineButton btnSpeed,
      TextView btnSpeedBottom, TextView btnSpeedCenterBottom, TextView btnSpeedCenterTop,
      TextView btnSpeedTop, TimelineButton btnVideoSummary, TimelineButton btnZoomIn,
      TimelineButton btnZoomOut, LinearLayout containerPlaybackControls,
      LinearLayout containerSpeedOptions, LinearLayout containerTimelineControls,
      ImageView dimBackground, ImageView dimLoading, Guideline guidelineSpeedOptionsBottom,
      Guideline guidelineSpeedOptionsTop, Guideline guidelineSpeedOptionsX,
      Guideline guidelineTimelineControls, PurpleCornersBinding include,
      View playerTexturePlaceholder, ConstraintLayout rootLayout, TextView textCenterTop,
      TextView textLeftBottom, TextView textLeftTop, TimelineView timelineView, TextView toastView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFullscreenSpeed = btnFullscreenSpeed;
    this.btnMoreLess = btnMoreLess;
    this.btnNextFrame = btnNextFrame;
    this.btnPrevFrame = btnPrevFrame;
    this.btnSnapshot = btnSnapshot;
    this.btnSpeed = btnSpeed;
    this.btnSpeedBottom = btnSpeedBottom;
    this.btnSpeedCenterBottom = btnSpeedCenterBottom;
    this.btnSpeedCenterTop = btnSpeedCenterTop;
    this.btnSpeedTop = btnSpeedTop;
    this.btnVideoSummary = btnVideoSummary;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.containerPlaybackControls = containerPlaybackControls;
    this.containerSpeedOptions = containerSpeedOptions;
    this.containerTimelineControls = containerTimelineControls;
    this.dimBackground = dimBackground;
    this.dimLoading = dimLoading;
    this.guidelineSpeedOptionsBottom = guidelineSpeedOptionsBottom;
    this.guidelineSpeedOptionsTop = guidelineSpeedOptionsTop;
    this.guidelineSpeedOptionsX = guidelineSpeedOptionsX;
    this.guidelineTimelineControls = guidelineTimelineControls;
    // The argument named include is stored as includedLayout; it is the only field whose name
    // differs from its parameter.
    this.includedLayout = include;
    this.playerTexturePlaceholder = playerTexturePlaceholder;
    this.rootLayout = rootLayout;
    this.textCenterTop = textCenterTop;
    this.textLeftBottom = textLeftBottom;
    this.textLeftTop = textLeftTop;
    this.timelineView = timelineView;
    this.toastView = toastView;
  }

  @NonNull
  public static ActivityTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, which may be null if none was ever set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTimelineBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout params and the caller adds the returned
    // root view itself.
    return inflateWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates activity_timeline_no_motion with no parent, so the tree comes back detached.
    return (ActivityTimelineBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_timeline_no_motion, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTimelineBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the same layout with a parent. When attachToRoot is true, the new tree is already a
    // child of root when this returns.
    return (ActivityTimelineBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_timeline_no_motion, root, attachToRoot, component);
  }

  public static ActivityTimelineBinding bind(@NonNull View view) {
    // Wraps views already inflated from activity_timeline_no_motion instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding library which views to look up under the given root
    // view.
    return (ActivityTimelineBinding)ViewDataBinding.bind(component, view, R.layout.activity_timeline_no_motion);
  }
}
