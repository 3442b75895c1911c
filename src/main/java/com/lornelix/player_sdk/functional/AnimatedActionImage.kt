package com.lornelix.player_sdk.functional

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * Animated icon
 */
class AnimatedActionImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Animate icon starting with invisible, fading in the pause icon over 1000ms and hiding it again
     */
    fun animatePauseIcon() {
        setImageResource(android.R.drawable.ic_media_pause)
        // Resetting alpha first makes each call start from invisible, whatever state an earlier
        // call left the view in.
        alpha = 0f
        animate()
            .alpha(1f)
            .setDuration(ANIMATION_DURATION)
            .withEndAction {
                // The icon snaps back to invisible at the end rather than fading out, so it only
                // flashes once.
                alpha = 0f
            }
    }

    /**
     * Animate icon starting with invisible, fading in the play icon over 1000ms and hiding it again
     */
    fun animatePlayIcon() {
        setImageResource(android.R.drawable.ic_media_play)
        alpha = 0f
        animate()
            .alpha(1f)
            .setDuration(ANIMATION_DURATION)
            .withEndAction {
                alpha = 0f
            }
    }

    companion object {
        /**
         * Fade-in length in milliseconds, shared by both icons.
         */
        const val ANIMATION_DURATION = 1000L
    }
}
