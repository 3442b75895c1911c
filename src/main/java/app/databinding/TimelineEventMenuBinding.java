/*
 * Holds the three TextViews of dialog_timeline_event_menu and routes every bind or inflate request
 * to ViewDataBinding with that layout id. The non-deprecated factories fetch the default component
 * and delegate. The deprecated ones make the library call and cast its result, so a binding of the
 * wrong type fails with ClassCastException there rather than later.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class TimelineEventMenuBinding extends ViewDataBinding {

    @NonNull
    public final TextView activityFeedView;
    @NonNull
    public final TextView downloadView;
    @NonNull
    public final TextView shareView;


    /**
     * Parameters come in the order activityFeedView, downloadView, shareView. This differs from
     * the slot order in TimelineEventMenuBindingImpl, where share_view is slot 2 and download_view
     * is slot 3, so a caller matches by field rather than by slot.
     */
    public TimelineEventMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView activityFeedView, TextView downloadView, TextView shareView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityFeedView = activityFeedView;
        this.downloadView = downloadView;
        this.shareView = shareView;
    }

    /**
     * Passes DataBindingUtil.getDefaultComponent() as the component. The cast in bindWithComponent throws ClassCastException if
     * the result is not a TimelineEventMenuBinding.
     */
    public static TimelineEventMenuBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TimelineEventMenuBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (TimelineEventMenuBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.dialog_timeline_event_menu);
    }

    @NonNull
    public static TimelineEventMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the dialog's root view gets its layout params only from
        // whatever container receives it.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TimelineEventMenuBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root supplies layout params for the inflated root, and attachToRoot true also
        // adds the view to root.
        return inflateAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TimelineEventMenuBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Calls inflateInternal on ViewDataBinding explicitly; with the same layout id,
        // inflateWithComponent differs only by a null root and attachToRoot false.
        return (TimelineEventMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_timeline_event_menu, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static TimelineEventMenuBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (TimelineEventMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_timeline_event_menu, null, false, bindingComponent);
    }
}
