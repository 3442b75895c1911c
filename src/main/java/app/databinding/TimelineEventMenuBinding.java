package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;
import h5.e0_2;
import h5.m_2;
import i.o0_2;
import i.q0_2;

/**
 * Holds the three entries of dialog_timeline_event_menu. Each field is assigned once, in the
 * constructor.
 */
public abstract class TimelineEventMenuBinding extends e0_2 {

    @o0_2
    public final TextView activityFeedView;
    @o0_2
    public final TextView downloadView;
    @o0_2
    public final TextView shareView;


    public TimelineEventMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView activityFeedView, TextView downloadView, TextView shareView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityFeedView = activityFeedView;
        this.downloadView = downloadView;
        this.shareView = shareView;
    }

    /**
     * Passes m_2.i() as the component. The cast in bindWithComponent throws ClassCastException if
     * the result is not a TimelineEventMenuBinding.
     */
    public static TimelineEventMenuBinding bind(@o0_2 View view) {
        return bindWithComponent(view, m_2.i());
    }

    @Deprecated
    public static TimelineEventMenuBinding bindWithComponent(@o0_2 View view, @q0_2 Object bindingComponent) {
        return (TimelineEventMenuBinding) e0_2.l(bindingComponent, view, R.layout.dialog_timeline_event_menu);
    }

    @o0_2
    public static TimelineEventMenuBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, m_2.i());
    }

    @o0_2
    public static TimelineEventMenuBinding inflateAttached(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, m_2.i());
    }

    @Deprecated
    @o0_2
    public static TimelineEventMenuBinding inflateAttachedWithComponent(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object bindingComponent) {
        return (TimelineEventMenuBinding) e0_2.X(inflater, R.layout.dialog_timeline_event_menu, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @o0_2
    public static TimelineEventMenuBinding inflateWithComponent(@o0_2 LayoutInflater inflater, @q0_2 Object bindingComponent) {
        // Passes no parent and false, so the new root is not attached to any parent.
        return (TimelineEventMenuBinding) e0_2.X(inflater, R.layout.dialog_timeline_event_menu, null, false, bindingComponent);
    }
}
