/*
 * Acts as the peek callback for a long-pressed timeline snapshot: once the peek layout is
 * inflated, it builds the event's image URL and has Picasso load it into the rounded image view.
 */
package com.norlenex.nubo.feature.timeline;

import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.squareup.picasso.Picasso;

import com.klinker.android.peekview.callback.OnPeek;

/**
 * Loads an event thumbnail into the peek layout's image_camera_peek view once the peek is inflated.
 */
class CameraPeekImageLoader implements OnPeek {
    private final Long eventId;
    private final TimelineActivity activity;

    CameraPeekImageLoader(final TimelineActivity activity, final Long eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public void onInflated(View view) {
        // The cast assumes image_camera_peek in the inflated layout is a RoundedImageView. The
        // shown and dismissed callbacks need no work.
        final String imageUrl = M2Application.getEventUrls().eventImageUrl(eventId);
        Picasso.with(activity
                .getApplicationContext())
                .load(imageUrl).into((RoundedImageView) view.findViewById(R.id.image_camera_peek));
    }

    @Override
    public void shown() {
    }

    @Override
    public void dismissed() {
    }
}
