/*
 * Holds typed references to the views of the activity_daily_summary layout: a title, a video area
 * with a snapshot image, progress and play controls, and a message panel with two buttons.
 * Instances come from the static inflate and bind methods, which pass the layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. A subclass such as VideoPlayerBinding
 * can also map the views itself and hand them to the constructor. The overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class DailySummaryBinding extends ViewDataBinding {

    @NonNull
    public final Button bottomButton;
    @NonNull
    public final ImageView centerImageView;
    @NonNull
    public final View centerOfSnapshotView;
    @NonNull
    public final TextView messageTextView;
    @NonNull
    public final TextView messageTitleView;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView progressCheckView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView snapshotView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Button topButton;
    @NonNull
    public final TextView videoMessageView;
    @NonNull
    public final VideoView videoView;
    @NonNull
    public final FrameLayout videoViewContainer;
    @NonNull
    public final View whiteBackgroundView;
    /**
     * Parameters are ordered alphabetically by field name rather than by position in the layout,
     * and each is stored unchanged. VideoPlayerBinding relies on this order when it passes
     * bindings[15] first as bottomButton and bindings[0] as rootLayout.
     */
    public DailySummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bottomButton, ImageView centerImageView, View centerOfSnapshotView, TextView messageTextView
        , TextView messageTitleView, ImageView playButton, ProgressBar progressBar
        , ImageView progressCheckView, ConstraintLayout rootLayout, ImageView snapshotView
        , TextView titleView, Button topButton, TextView videoMessageView
        , VideoView videoView, FrameLayout videoViewContainer, View whiteBackgroundView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomButton = bottomButton;
        this.centerImageView = centerImageView;
        this.centerOfSnapshotView = centerOfSnapshotView;
        this.messageTextView = messageTextView;
        this.messageTitleView = messageTitleView;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.progressCheckView = progressCheckView;
        this.rootLayout = rootLayout;
        this.snapshotView = snapshotView;
        this.titleView = titleView;
        this.topButton = topButton;
        this.videoMessageView = videoMessageView;
        this.videoView = videoView;
        this.videoViewContainer = videoViewContainer;
        this.whiteBackgroundView = whiteBackgroundView;
    }

    @NonNull
    public static DailySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates activity_daily_summary into root and returns the binding created for it. Root may
     * be null, in which case attachToRoot has nothing to attach to.
     */
    @Deprecated
    @NonNull
    public static DailySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_daily_summary, root, attachToRoot, component);
    }

    /**
     * Convenience form that inflates with no parent and with the default component.
     */
    @NonNull
    public static DailySummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the root view of the returned binding is not attached to
     * anything.
     */
    @Deprecated
    @NonNull
    public static DailySummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_daily_summary, null, false, component);
    }

    public static DailySummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Obtains the binding for a view already inflated from activity_daily_summary and casts it to
     * this type.
     */
    @Deprecated
    public static DailySummaryBinding bind(@NonNull View view, @Nullable Object component) {
        return (DailySummaryBinding)ViewDataBinding.bind(component, view, R.layout.activity_daily_summary);
    }
}
