package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.customview.ProgressCircle;
import h5.e0_2;
import h5.m_2;
import i.o0_2;
import i.q0_2;

/**
 * Row binding for row_activity_feed, exposing sixteen views as fields that are assigned once.
 */
public abstract class ActivityFeedRowBinding extends e0_2 {

    @o0_2
    public final View centerView;

    @o0_2
    public final ImageView imageEventPlaceholder;

    @o0_2
    public final RoundedImageView imageEventSnapshot;

    @o0_2
    public final ImageView moreView;

    @o0_2
    public final TextView connectionLabel;

    @o0_2
    public final ImageView downloadCompleteView;

    @o0_2
    public final RelativeLayout downloadButtonContainer;

    @o0_2
    public final ImageView downloadCircleCenterImageView;

    @o0_2
    public final ProgressCircle downloadCircleView;

    @o0_2
    public final RelativeLayout imageContainer;

    @o0_2
    public final ImageView sdCardView;

    @o0_2
    public final TextView cameraName;

    @o0_2
    public final TextView eventDesc;

    @o0_2
    public final TextView eventName;

    @o0_2
    public final TextView eventTimestamp;

    @o0_2
    public final TextView eventTimezone;


    /**
     * Parameter names differ from field names: the rowActivityFeed prefix is dropped, and text
     * moves to the end. Only position links a parameter to a field, and neighbours share types,
     * such as the four TextViews from textEventName to textEventTimezone. Swapping two of them
     * would compile and silently cross the fields.
     */
    public ActivityFeedRowBinding(Object _bindingComponent, View _root, int _localFieldCount, View centerView, ImageView imageEventPlaceholder, RoundedImageView imageEventSnapshot, ImageView moreView, TextView rowActivityFeedConnectionLabel, ImageView rowActivityFeedDownloadButtonCompleteView, RelativeLayout rowActivityFeedDownloadButtonContainer, ImageView rowActivityFeedDownloadCircleCenterImageView, ProgressCircle rowActivityFeedDownloadCircleView, RelativeLayout rowActivityFeedImageContainer, ImageView rowActivityFeedSdCardView, TextView textCameraName, TextView textEventDesc, TextView textEventName, TextView textEventTimestamp, TextView textEventTimezone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerView = centerView;
        this.imageEventPlaceholder = imageEventPlaceholder;
        this.imageEventSnapshot = imageEventSnapshot;
        this.moreView = moreView;
        this.connectionLabel = rowActivityFeedConnectionLabel;
        this.downloadCompleteView = rowActivityFeedDownloadButtonCompleteView;
        this.downloadButtonContainer = rowActivityFeedDownloadButtonContainer;
        this.downloadCircleCenterImageView = rowActivityFeedDownloadCircleCenterImageView;
        this.downloadCircleView = rowActivityFeedDownloadCircleView;
        this.imageContainer = rowActivityFeedImageContainer;
        this.sdCardView = rowActivityFeedSdCardView;
        this.cameraName = textCameraName;
        this.eventDesc = textEventDesc;
        this.eventName = textEventName;
        this.eventTimestamp = textEventTimestamp;
        this.eventTimezone = textEventTimezone;
    }

    public static ActivityFeedRowBinding bind(@o0_2 View view) {
        return bindWithComponent(view, m_2.i());
    }

    @Deprecated
    public static ActivityFeedRowBinding bindWithComponent(@o0_2 View view, @q0_2 Object bindingComponent) {
        // The cast throws ClassCastException if the result for this view is not an
        // ActivityFeedRowBinding.
        return (ActivityFeedRowBinding) e0_2.l(bindingComponent, view, R.layout.row_activity_feed);
    }

    @o0_2
    public static ActivityFeedRowBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, m_2.i());
    }

    @o0_2
    public static ActivityFeedRowBinding inflateAttached(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, m_2.i());
    }

    @Deprecated
    @o0_2
    public static ActivityFeedRowBinding inflateAttachedWithComponent(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object bindingComponent) {
        return (ActivityFeedRowBinding) X(inflater, R.layout.row_activity_feed, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @o0_2
    public static ActivityFeedRowBinding inflateWithComponent(@o0_2 LayoutInflater inflater, @q0_2 Object bindingComponent) {
        // Passes no parent and false, so the row's root is not attached to any parent.
        return (ActivityFeedRowBinding) X(inflater, R.layout.row_activity_feed, null, false, bindingComponent);
    }
}
