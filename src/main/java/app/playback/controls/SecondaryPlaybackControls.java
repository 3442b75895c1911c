/*
 * Meets the same playback-controls contract for an ActivityTimelineBinding, using plain visibility
 * changes and ConstraintSet edits instead of motion scenes. The More/Less toggle shows or hides
 * containerPlaybackControls. The speed panel is containerSpeedOptions: the set-speed methods
 * re-anchor it to a top or bottom guideline and relabel its four views, and hideSpeedOptions and
 * resetSpeedPanel switch it between GONE and VISIBLE. Both set-speed methods leave the panel GONE,
 * so resetSpeedPanel has to be called before it is seen.
 */
package app.playback.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.brabevo.timeline.TimelineView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.TimelineButton;

import app.databinding.ActivityTimelineBinding;

/**
 * Provides UI components for secondary form of play back controls.
 *
 */
public class SecondaryPlaybackControls extends PlaybackControls {
    /* context of the bound layout, used to resolve string resources */
    public final Context context;
    /**
     * Source of every view handed out by the getters; its root supplies the context for string
     * lookups.
     */
    public final ActivityTimelineBinding binding;

    public SecondaryPlaybackControls(final ActivityTimelineBinding binding) {
        this.binding = binding;
        this.context = binding.getRoot().getContext();
    }

    /**
     * Makes the speed options container visible again.
     */
    @Override
    public void resetSpeedPanel() {
        // Only visibility changes here; the panel keeps the position and labels set by the last
        // set-speed call.
        binding.containerSpeedOptions.setVisibility(View.VISIBLE);
    }

    @Override
    public TextView getTitleText() {
        return binding.textCenterTop;
    }

    @Override
    public ImageView getDimBackground() {
        return binding.dimBackground;
    }

    @Override
    public ImageView getDimLoading() {
        return binding.dimLoading;
    }

    @Override
    public TimelineButton getTopSpeedButton() {
        return binding.btnFullscreenSpeed;
    }

    @Override
    public TextView getSubtitleText() {
        return binding.textLeftBottom;
    }

    @Override
    public TextView getCaptionText() {
        return binding.textLeftTop;
    }

    @Override
    public TimelineButton getToggleButton() {
        return binding.btnMoreLess;
    }

    @Override
    public TimelineButton getNextFrameButton() {
        return binding.btnNextFrame;
    }

    @Override
    public TimelineButton getPrevFrameButton() {
        return binding.btnPrevFrame;
    }

    @Override
    public ConstraintLayout getRootLayout() {
        return binding.rootLayout;
    }

    @Override
    public TimelineButton getSnapshotButton() {
        return binding.btnSnapshot;
    }

    @Override
    public TimelineButton getSpeedButton() {
        return binding.btnSpeed;
    }

    @Override
    public TextView getSpeedOneText() {
        // Reads "1x" only after setBottomSpeedOptions(true, ...); setTopSpeedOptions(true, ...)
        // relabels it "10x".
        return binding.btnSpeedBottom;
    }

    @Override
    public TextView getSpeedTwoText() {
        return binding.btnSpeedCenterBottom;
    }

    @Override
    public TextView getSpeedFiveText() {
        return binding.btnSpeedCenterTop;
    }

    @Override
    public TextView getSpeedTenText() {
        // Reads "10x" after setBottomSpeedOptions(true, ...) and "1x" after
        // setTopSpeedOptions(true, ...).
        return binding.btnSpeedTop;
    }

    @Override
    public TimelineView getTimelineView() {
        return binding.timelineView;
    }

    @Override
    public TextView getToastText() {
        return binding.toastView;
    }

    @Override
    public TimelineButton getVideoSummaryButton() {
        return binding.btnVideoSummary;
    }

    @Override
    public TimelineButton getZoomInButton() {
        return binding.btnZoomIn;
    }

    @Override
    public TimelineButton getZoomOutButton() {
        return binding.btnZoomOut;
    }

    /**
     * Hides the playback controls container and sets the More/Less button label to More.
     */
    @Override
    public void showMoreOptions() {
        // The extra controls are hidden while the label offers More, so the next toggle shows
        // them.
        binding.containerPlaybackControls.setVisibility(View.GONE);
        binding.btnMoreLess.setText(context.getString(R.string.More));
    }

    /**
     * Hides the playback speed selection UI components.
     */
    @Override
    public void hideSpeedOptions() {
        binding.containerSpeedOptions.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setBottomSpeedOptions(final boolean fromBottom, final float playbackRate) {
        // The computed visibility applies only to the timeline controls; the playback controls and
        // the speed panel below are made GONE in either case.
        final int visibility = (fromBottom) ? View.VISIBLE : View.GONE;
        binding.containerTimelineControls.setVisibility(visibility);
        binding.btnMoreLess.setText(context.getString(R.string.More));
        binding.containerPlaybackControls.setVisibility(View.GONE);
        binding.containerSpeedOptions.setVisibility(View.GONE);

        if (fromBottom) {
            /* anchors the speed options container to the bottom guideline */
            final ConstraintSet constraintSet = new ConstraintSet();

            // Cloning copies the root's current constraints, so applying the set changes only the
            // speed options container.
            constraintSet.clone(binding.rootLayout);
            // Both vertical anchors are cleared first, so an anchor left by an earlier
            // setTopSpeedOptions cannot keep holding the container alongside the new bottom
            // anchor.
            constraintSet.clear(R.id.container_speed_options, ConstraintSet.TOP);
            constraintSet.clear(R.id.container_speed_options, ConstraintSet.BOTTOM);
            // The container's bottom edge meets the top of the bottom guideline, so the container
            // sits just above it.
            constraintSet.connect(R.id.container_speed_options, ConstraintSet.BOTTOM,
                    R.id.guideline_speed_options_bottom, ConstraintSet.TOP);
            // Writes the edited constraints back to rootLayout; without this call, the edits above
            // have no effect.
            constraintSet.applyTo(binding.rootLayout);

            /* the speed labels are ordered by the side the options open from */
            binding.btnSpeedBottom.setText("1x");
            binding.btnSpeedCenterBottom.setText("2x");
            binding.btnSpeedCenterTop.setText("5x");
            binding.btnSpeedTop.setText("10x");
            // The cast truncates, so a rate of 1.5f is shown as "1x".
            binding.btnSpeed.setIconText((int) playbackRate + "x");
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setTopSpeedOptions(final boolean fromBottom, final float playbackRate) {
        final int visibility = (fromBottom) ? View.VISIBLE : View.GONE;
        // Only the fullscreen speed button's visibility follows fromBottom; the timeline and
        // playback containers are not touched here.
        binding.btnFullscreenSpeed.setVisibility(visibility);

        if (fromBottom) {
            final ConstraintSet constraintSet = new ConstraintSet();

            constraintSet.clone(binding.rootLayout);
            constraintSet.clear(R.id.container_speed_options, ConstraintSet.TOP);
            constraintSet.clear(R.id.container_speed_options, ConstraintSet.BOTTOM);
            // The container's top edge meets the bottom of the top guideline, so the container
            // sits just below it.
            constraintSet.connect(R.id.container_speed_options, ConstraintSet.TOP,
                    R.id.guideline_speed_options_top, ConstraintSet.BOTTOM);
            constraintSet.applyTo(binding.rootLayout);

            // Reversed order compared with setBottomSpeedOptions: btnSpeedBottom reads "10x" and
            // btnSpeedTop reads "1x".
            binding.btnSpeedBottom.setText("10x");
            binding.btnSpeedCenterBottom.setText("5x");
            binding.btnSpeedCenterTop.setText("2x");
            binding.btnSpeedTop.setText("1x");
            binding.btnFullscreenSpeed.setIconText((int) playbackRate + "x");
        }

        // The panel is hidden after re-anchoring whatever fromBottom is, which matches
        // setBottomSpeedOptions, where it is hidden before.
        binding.containerSpeedOptions.setVisibility(View.GONE);
    }

    @Override
    public void showLessOptions() {
        // Reverses showMoreOptions: the extra controls come back and the label offers Less.
        binding.containerPlaybackControls.setVisibility(View.VISIBLE);
        binding.btnMoreLess.setText(context.getString(R.string.Less));
    }
}
