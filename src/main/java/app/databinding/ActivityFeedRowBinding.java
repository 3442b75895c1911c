/*
 * Holds typed references to the sixteen views of the row_activity_feed layout and offers static
 * factories that either attach to an already inflated view or inflate the layout. Each factory
 * without a component argument fetches DataBindingUtil.getDefaultComponent() and delegates to its
 * deprecated counterpart. That counterpart calls ViewDataBinding.bind or inflateInternal with
 * R.layout.row_activity_feed and casts the result to this type. The class is abstract and its
 * constructor only stores the views it is given, so a concrete subclass decides which view ends up
 * in which field through the argument order it uses.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.customview.ProgressCircle;

public abstract class ActivityFeedRowBinding extends ViewDataBinding {

    @NonNull
    public final View centerView;

    @NonNull
    public final ImageView imageEventPlaceholder;

    @NonNull
    public final RoundedImageView imageEventSnapshot;

    @NonNull
    public final ImageView moreView;

    @NonNull
    public final TextView connectionLabel;

    @NonNull
    public final ImageView downloadCompleteView;

    @NonNull
    public final RelativeLayout downloadButtonContainer;

    @NonNull
    public final ImageView downloadCircleCenterImageView;

    @NonNull
    public final ProgressCircle downloadCircleView;

    @NonNull
    public final RelativeLayout imageContainer;

    @NonNull
    public final ImageView sdCardView;

    @NonNull
    public final TextView cameraName;

    @NonNull
    public final TextView eventDesc;

    @NonNull
    public final TextView eventName;

    @NonNull
    public final TextView eventTimestamp;

    @NonNull
    public final TextView eventTimezone;


    /**
     * Takes nineteen arguments: the component, the root and the local field count go to
     * ViewDataBinding, and the sixteen views follow. Most view parameters carry longer names than
     * the fields they fill; for example rowActivityFeedConnectionLabel is stored in
     * connectionLabel and textCameraName in cameraName. Only position links an argument to a
     * field. Runs of same-typed parameters, such as the five TextViews at the end, would accept
     * swapped views without any error.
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

    /**
     * Use this on a view already inflated from row_activity_feed. The cast in bindWithComponent
     * throws ClassCastException if the binding the library returns for that view is of another
     * type.
     */
    public static ActivityFeedRowBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFeedRowBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityFeedRowBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.row_activity_feed);
    }

    /**
     * Inflates with a null parent and without attaching, so no parent applies the root element's
     * layout_ attributes; the caller adds the view itself.
     */
    @NonNull
    public static ActivityFeedRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A non-null root lets the inflater build layout params from the row's layout_ attributes, and
     * attachToRoot true also adds the row to root.
     */
    @NonNull
    public static ActivityFeedRowBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFeedRowBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityFeedRowBinding) inflateInternal(inflater, R.layout.row_activity_feed, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityFeedRowBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same as inflateAttachedWithComponent with a null root and attachToRoot false.
        return (ActivityFeedRowBinding) inflateInternal(inflater, R.layout.row_activity_feed, null, false, bindingComponent);
    }
}
