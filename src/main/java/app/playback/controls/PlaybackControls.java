package app.playback.controls;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brabevo.timeline.TimelineView;
import com.norlenex.nubo.feature.common.widgets.TimelineButton;

/**
 * This abstract class represents a UI interface for interacting with the playback controls.
 * Each subclass maps the getters and actions below onto the views of its own layout binding.
 */
public abstract class PlaybackControls {
    /**
     * Getters hand out views from the subclass's binding; the text views go by role names.
     */
    public abstract TextView getTitleText();
    public abstract ImageView getDimBackground();
    public abstract ImageView getDimLoading();
    public abstract TimelineButton getTopSpeedButton();
    public abstract TextView getSubtitleText();
    public abstract TextView getCaptionText();
    public abstract TimelineButton getToggleButton();
    public abstract TimelineButton getNextFrameButton();
    public abstract TimelineButton getPrevFrameButton();
    public abstract ConstraintLayout getRootLayout();
    public abstract TimelineButton getSnapshotButton();
    public abstract TimelineButton getSpeedButton();
    /**
     * In both subclasses these four labels are fixed positions, bottom to top, not fixed speeds:
     * after setTopSpeedOptions(true, …) getSpeedOneText shows "10x" and getSpeedTenText shows
     * "1x".
     */
    public abstract TextView getSpeedOneText();
    public abstract TextView getSpeedTwoText();
    public abstract TextView getSpeedFiveText();
    public abstract TextView getSpeedTenText();
    public abstract TimelineView getTimelineView();
    public abstract TextView getToastText();
    public abstract TimelineButton getVideoSummaryButton();
    public abstract TimelineButton getZoomInButton();
    public abstract TimelineButton getZoomOutButton();

    /**
     * Collapses the extra controls and sets the More/Less button label to More.
     */
    public abstract void showMoreOptions();

    /**
     * Hides the playback speed selection UI components.
     */
    public abstract void hideSpeedOptions();

    /**
     * Shows or hides the timeline controls and, when shown, lays out the speed
     * options below the timeline in ascending order.
     *
     * @param fromBottom - whether the timeline controls and speed options are shown
     * @param playbackRate - current playback rate shown on the speed button
     */
    public abstract void setBottomSpeedOptions(final boolean fromBottom, final float playbackRate);

    /**
     * Same as {@code #setBottomSpeedOptions} for the fullscreen speed button, with the
     * speed options placed above the timeline in reverse order.
     *
     * @param fromBottom - whether the fullscreen speed button and speed options are shown
     * @param playbackRate - current playback rate shown on the fullscreen speed button
     */
    public abstract void setTopSpeedOptions(final boolean fromBottom, final float playbackRate);

    /**
     * Expands the extra controls and sets the More/Less button label to Less.
     */
    public abstract void showLessOptions();

    /**
     * Brings the speed options panel back into view.
     * */
    public abstract void resetSpeedPanel();
}
