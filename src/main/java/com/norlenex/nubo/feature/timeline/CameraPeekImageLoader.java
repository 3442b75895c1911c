package com.norlenex.nubo.feature.timeline;

import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.squareup.picasso.Picasso;

import app.ui.listener.ViewActionListenerAdapter;

/**
 * Loads an event thumbnail into the peek layout's image_camera_peek view when the peek is clicked.
 */
class CameraPeekImageLoader extends ViewActionListenerAdapter {
    private final Long eventId;
    private final TimelineActivity activity;

    CameraPeekImageLoader(final TimelineActivity activity, final Long eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public void onClick(View view) {
        final String str = M2Application.getUrlBuilder().buildThumbnailUrl(eventId);
        // The application context is used so the load doesn't hold the activity.
        Picasso.with(activity
                .getApplicationContext())
                .load(str).into((RoundedImageView) view.findViewById(R.id.image_camera_peek));
    }
}
