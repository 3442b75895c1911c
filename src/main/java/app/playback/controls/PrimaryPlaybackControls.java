/*
 * Backs the playback controls with a TimelineActivityBinding: every getter returns one view from
 * that binding, and the actions drive two motion layouts, containerBottomControls for the
 * More/Less toggle and layoutSpeedOptions for the speed panel. The two set-speed methods each load
 * their own scene into layoutSpeedOptions and relabel the four speed views, so hideSpeedOptions
 * and resetSpeedPanel animate whichever scene was loaded last. The scene must be loaded before the
 * panel is hidden or reset for those transitions to use it.
 */
package app.playback.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brabevo.timeline.TimelineView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.TimelineButton;

import app.databinding.TimelineActivityBinding;

/**
 * Provides UI components for primary form of play back controls.
 *
 */
public class PrimaryPlaybackControls extends PlaybackControls {
    /* context of the bound layout, used to resolve string resources */
    public final Context context;
    /**
     * Source of every view handed out by the getters; its root also supplies the context for
     * string lookups.
     */
    public final TimelineActivityBinding binding;

    public PrimaryPlaybackControls(final TimelineActivityBinding binding) {
        this.binding = binding;
        // The context is read once here, so string resources resolve against the bound layout's
        // context.
        this.context = binding.getRoot().getContext();
    }

    /**
     * Runs the speed options layout transition that brings the speed options back.
     */
    @Override
    public void resetSpeedPanel() {
        // Goes back to the start state of the scene most recently loaded by setBottomSpeedOptions
        // or setTopSpeedOptions.
        binding.layoutSpeedOptions.transitionToStart();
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
        // The name fits only the bottom arrangement: setBottomSpeedOptions(true, ...) labels this
        // view "1x", but setTopSpeedOptions(true, ...) relabels it "10x".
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
        // Likewise, this view reads "10x" after setBottomSpeedOptions(true, ...) and "1x" after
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
     * Runs the bottom controls transition and sets the More/Less button label to More.
     */
    @Override
    public void showMoreOptions() {
        binding.containerBottomControls.transitionToEnd();
        binding.btnMoreLess.setText(context.getString(R.string.More));
    }

    @Override
    public void hideSpeedOptions() {
        // This is the same end state that both set-speed methods finish in, so after either call
        // the panel stays there until resetSpeedPanel.
        binding.layoutSpeedOptions.transitionToEnd();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setBottomSpeedOptions(final boolean fromBottom, final float playbackRate) {
        // Example: fromBottom false makes the three containers below GONE and leaves the labels
        // and the loaded scene as they were.
        final int visibility = (fromBottom) ? View.VISIBLE : View.GONE;
        binding.containerTimelineControls.setVisibility(visibility);
        // The label is set to More and, at the end of the method, the bottom controls go to their
        // end state; together these match what showMoreOptions does.
        binding.btnMoreLess.setText(context.getString(R.string.More));
        binding.containerBottomControls.setVisibility(visibility);
        binding.containerSpeedOptions.setVisibility(visibility);

        if (fromBottom) {
            // Loading happens before transitionToEnd so that the end state comes from the bottom
            // scene.
            binding.layoutSpeedOptions.loadLayoutDescription(R.xml.motion_speed_options_from_bottom);
            /* the speed labels are ordered by the side the options open from */
            binding.btnSpeedBottom.setText("1x");
            binding.btnSpeedCenterBottom.setText("2x");
            binding.btnSpeedCenterTop.setText("5x");
            binding.btnSpeedTop.setText("10x");
            // The cast truncates the rate: 2.0f gives "2x", 1.5f gives "1x" and 0.5f gives "0x".
            binding.btnSpeed.setIconText((int) playbackRate + "x");
        }
        // Both transitions run even when fromBottom is false, so the containers are already in
        // their end state when they are shown again.
        binding.containerBottomControls.transitionToEnd();
        binding.layoutSpeedOptions.transitionToEnd();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setTopSpeedOptions(final boolean fromBottom, final float playbackRate) {
        final int visibility = (fromBottom) ? View.VISIBLE : View.GONE;
        // Only the fullscreen speed button is shown or hidden; the timeline containers and the
        // More/Less label are left untouched.
        binding.btnFullscreenSpeed.setVisibility(visibility);

        if (fromBottom) {
            // Here the labels run the opposite way from setBottomSpeedOptions, so btnSpeedBottom
            // reads "10x" and btnSpeedTop reads "1x".
            binding.layoutSpeedOptions.loadLayoutDescription(R.xml.motion_speed_options_from_top);
            binding.btnSpeedBottom.setText("10x");
            binding.btnSpeedCenterBottom.setText("5x");
            binding.btnSpeedCenterTop.setText("2x");
            binding.btnSpeedTop.setText("1x");
            binding.btnFullscreenSpeed.setIconText((int) playbackRate + "x");
        }
        // Runs whether or not a new scene was loaded; when fromBottom is false, the scene loaded
        // earlier is used.
        binding.layoutSpeedOptions.transitionToEnd();
    }

    @Override
    public void showLessOptions() {
        // Reverses showMoreOptions by running the bottom controls back to their start state and
        // setting the label to Less.
        binding.containerBottomControls.transitionToStart();
        binding.btnMoreLess.setText(context.getString(R.string.Less));
    }
}
