/*
 * Declares the typed view holder for the timeline screen: one public final field per id'd view
 * plus the included corners binding, all set once by the constructor. Static bind and inflate
 * methods build it through ViewDataBinding and cast the result, and each non-deprecated overload
 * ends in a deprecated one that takes the component explicitly. The constructor takes its views in
 * alphabetical order of field name, not in the layout's slot order, so a subclass must map slots
 * to parameters by name.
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
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabevo.timeline.TimelineView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.TimelineButton;

/**
 * Databinding layout wrapper for {@code res/layout/activity_timeline} */
public abstract class TimelineActivityBinding extends ViewDataBinding {

  // includes
  @NonNull
  public final PurpleCornersBinding includedLayout;

  // id references

  @NonNull
  public final TimelineButton btnFullscreenSpeed;
  /**
   * Like the other view fields it is final and assigned once in the constructor, so it keeps
   * referring to the same view for the binding's life.
   */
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
   * The four speed option labels are plain TextViews, unlike the TimelineButton controls around
   * them.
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
  /**
   * Two fields are MotionLayout: this one and layoutSpeedOptions.
   */
  @NonNull
  public final MotionLayout containerBottomControls;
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
  @NonNull
  public final Guideline guidelineSpeedOptionsBottom;
  @NonNull
  public final Guideline guidelineSpeedOptionsTop;
  @NonNull
  public final Guideline guidelineSpeedOptionsX;
  @NonNull
  public final Guideline guidelineTimelineControls;
  @NonNull
  public final MotionLayout layoutSpeedOptions;
  /**
   * Typed as plain View, so code using it gets only View methods without a cast.
   */
  @NonNull
  public final View playerTexturePlaceholder;
  /**
   * Slot 0 of the mapped bindings, that is the layout root itself.
   */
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

  /** Bind {@code res/layout/activity_timeline} */
  public static TimelineActivityBinding bind(@NonNull View root) {
    // Uses the default component from DataBindingUtil, which is null unless the app has set one.
    return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own component; the non-deprecated overloads always pass
   * DataBindingUtil.getDefaultComponent() instead.
   */
  @Deprecated
  public static TimelineActivityBinding bindWithComponent(@NonNull View root,
      @Nullable Object component) {
    // The cast assumes R.layout.activity_timeline maps to this class or a subclass; otherwise it
    // throws ClassCastException.
    return (TimelineActivityBinding) ViewDataBinding.bind(
        component, root, R.layout.activity_timeline);
  }

  /** Inflate {@code res/layout/activity_timeline} */
  @NonNull
  public static TimelineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, through the two-argument component
    // overload.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TimelineActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Same as the one-argument form but lets the caller supply the parent and choose whether to
    // attach to it.
    return inflateWithComponent(inflater, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimelineActivityBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // All inflate paths end here or in the overload below, passing the layout id so the matching
    // binding class is created.
    return (TimelineActivityBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.activity_timeline, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static TimelineActivityBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Fixed null parent and false attach, so the returned root is not attached to any view group.
    return (TimelineActivityBinding) ViewDataBinding.inflateInternal(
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
    // localFieldCount is the number of observed fields the subclass tracks;
    // TimelineActivityBindingImpl passes 1 for its include.
    super(component, root, localFieldCount);
    // Thirty-two references follow, one per slot of the mapped layout: thirteen named btn, four
    // containers, two dims, four guidelines, the include and the eight remaining views.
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
    // The include is stored like a view here; the subclass registers it with setContainedBinding
    // after this constructor returns.
    this.includedLayout = includedLayout;
    this.layoutSpeedOptions = layoutSpeedOptions;
    this.playerTexturePlaceholder = playerTexturePlaceholder;
    this.rootLayout = rootLayout;
    this.textCenterTop = textCenterTop;
    this.textLeftBottom = textLeftBottom;
    this.textLeftTop = textLeftTop;
    this.timelineView = timelineView;
    // Stores references only; the constructor does not touch view state, tags or listeners.
    this.toastView = toastView;
  }
}
