package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.brabevo.timeline.TimelineView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.TimelineButton;

/**
 * Databinding layout wrapper for {@code res/layout/activity_timeline} */
public abstract class TimelineActivityBinding extends h5.e0_2 {

  // includes
  @i.o0_2
  public final PurpleCornersBinding includedLayout;

  // id references

  @i.o0_2
  public final TimelineButton btnFullscreenSpeed;
  @i.o0_2
  public final TimelineButton btnMoreLess;
  @i.o0_2
  public final TimelineButton btnNextFrame;
  @i.o0_2
  public final TimelineButton btnPrevFrame;
  @i.o0_2
  public final TimelineButton btnSnapshot;
  @i.o0_2
  public final TimelineButton btnSpeed;
  @i.o0_2
  public final TextView btnSpeedBottom;
  @i.o0_2
  public final TextView btnSpeedCenterBottom;
  @i.o0_2
  public final TextView btnSpeedCenterTop;
  @i.o0_2
  public final TextView btnSpeedTop;
  @i.o0_2
  public final TimelineButton btnVideoSummary;
  @i.o0_2
  public final TimelineButton btnZoomIn;
  @i.o0_2
  public final TimelineButton btnZoomOut;
  @i.o0_2
  public final MotionLayout containerBottomControls;
  @i.o0_2
  public final LinearLayout containerPlaybackControls;
  @i.o0_2
  public final LinearLayout containerSpeedOptions;
  @i.o0_2
  public final LinearLayout containerTimelineControls;
  @i.o0_2
  public final ImageView dimBackground;
  @i.o0_2
  public final ImageView dimLoading;
  @i.o0_2
  public final Guideline guidelineSpeedOptionsBottom;
  @i.o0_2
  public final Guideline guidelineSpeedOptionsTop;
  @i.o0_2
  public final Guideline guidelineSpeedOptionsX;
  @i.o0_2
  public final Guideline guidelineTimelineControls;
  @i.o0_2
  public final MotionLayout layoutSpeedOptions;
  @i.o0_2
  public final View playerTexturePlaceholder;
  @i.o0_2
  public final ConstraintLayout rootLayout;
  @i.o0_2
  public final TextView textCenterTop;
  @i.o0_2
  public final TextView textLeftBottom;
  @i.o0_2
  public final TextView textLeftTop;
  @i.o0_2
  public final TimelineView timelineView;
  @i.o0_2
  public final TextView toastView;

  /** Bind {@code res/layout/activity_timeline} */
  public static TimelineActivityBinding bind(@i.o0_2 View root) {
    // Uses the same component source as the other non-deprecated entry points, so bind and inflate
    // agree on it.
    return bindWithComponent(root, h5.m_2.i());
  }

  /**
   * Kept for callers that pass their own component; the non-deprecated overloads always pass
   * h5.m_2.i() instead.
   */
  @Deprecated
  public static TimelineActivityBinding bindWithComponent(@i.o0_2 View root,
      @i.q0_2 Object component) {
    // The cast holds only while the layout id here stays activity_timeline, the layout this class
    // wraps.
    return (TimelineActivityBinding) h5.e0_2.l(
        component, root, R.layout.activity_timeline);
  }

  /** Inflate {@code res/layout/activity_timeline} */
  @i.o0_2
  public static TimelineActivityBinding inflate(@i.o0_2 LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and attachToParent false.
    return inflateWithComponent(inflater, h5.m_2.i());
  }

  @i.o0_2
  public static TimelineActivityBinding inflate(
      @i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent,
      boolean attachToParent) {
    // parent may be null; attachToParent is passed through unchanged.
    return inflateWithComponent(inflater, parent, attachToParent,
        h5.m_2.i());
  }

  @Deprecated
  @i.o0_2
  public static TimelineActivityBinding inflateWithComponent(
      @i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup parent, boolean attachToParent,
      @i.q0_2 Object component) {
    // The layout id must match the one in bindWithComponent so both paths produce this binding
    // type.
    return (TimelineActivityBinding) h5.e0_2.X(
        inflater, R.layout.activity_timeline, parent, attachToParent, component);
  }

  @Deprecated
  @i.o0_2
  public static TimelineActivityBinding inflateWithComponent(
      @i.o0_2 LayoutInflater inflater, @i.q0_2 Object component) {
    // Passes no parent and false, matching the single-argument inflate.
    return (TimelineActivityBinding) h5.e0_2.X(
        inflater, R.layout.activity_timeline, null, false, component);
  }

  // Basic Constructor
  public TimelineActivityBinding(
      Object component,
      View root,
      int localFieldCount,
      TimelineButton btnFullscreenSpeed,
      TimelineButton btnMoreLess,
      TimelineButton btnNextFrame,
      TimelineButton btnPrevFrame,
      TimelineButton btnSnapshot,
      TimelineButton btnSpeed,
      TextView btnSpeedBottom,
      TextView btnSpeedCenterBottom,
      TextView btnSpeedCenterTop,
      TextView btnSpeedTop,
      TimelineButton btnVideoSummary,
      TimelineButton btnZoomIn,
      TimelineButton btnZoomOut,
      MotionLayout containerBottomControls,
      LinearLayout containerPlaybackControls,
      LinearLayout containerSpeedOptions,
      LinearLayout containerTimelineControls,
      ImageView dimBackground,
      ImageView dimLoading,
      Guideline guidelineSpeedOptionsBottom,
      Guideline guidelineSpeedOptionsTop,
      Guideline guidelineSpeedOptionsX,
      Guideline guidelineTimelineControls,
      PurpleCornersBinding includedLayout,
      MotionLayout layoutSpeedOptions,
      View playerTexturePlaceholder,
      ConstraintLayout rootLayout,
      TextView textCenterTop,
      TextView textLeftBottom,
      TextView textLeftTop,
      TimelineView timelineView,
      TextView toastView) {
    // localFieldCount counts the observed local fields; the implementation passes 1, for the
    // included layout.
    super(component, root, localFieldCount);
    // Subclasses pass these views by position, so the parameter order is a contract: swapping two
    // same-typed parameters, such as the TimelineButton ones, still compiles but binds the wrong
    // views.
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
    this.containerBottomControls = containerBottomControls;
    this.containerPlaybackControls = containerPlaybackControls;
    this.containerSpeedOptions = containerSpeedOptions;
    this.containerTimelineControls = containerTimelineControls;
    this.dimBackground = dimBackground;
    this.dimLoading = dimLoading;
    this.guidelineSpeedOptionsBottom = guidelineSpeedOptionsBottom;
    this.guidelineSpeedOptionsTop = guidelineSpeedOptionsTop;
    this.guidelineSpeedOptionsX = guidelineSpeedOptionsX;
    this.guidelineTimelineControls = guidelineTimelineControls;
    this.includedLayout = includedLayout;
    this.layoutSpeedOptions = layoutSpeedOptions;
    this.playerTexturePlaceholder = playerTexturePlaceholder;
    this.rootLayout = rootLayout;
    this.textCenterTop = textCenterTop;
    this.textLeftBottom = textLeftBottom;
    this.textLeftTop = textLeftTop;
    this.timelineView = timelineView;
    this.toastView = toastView;
  }
}
