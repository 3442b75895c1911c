package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;
import h5.c_2;
import h5.e0_2;
import h5.m_2;
import i.o0_2;
import i.q0_2;

/**
 * Thumbnail for item_offline_cameras_thumbnail, with a compactMode flag.
 */
public abstract class OfflineCameraThumbnailBinding extends e0_2 {

    @o0_2
    public final View centerView;

    @o0_2
    public final TextView textOfflineCount;

    @o0_2
    public final TextView textOfflineLabel;

    /**
     * Read by isCompactMode and never written here. Unless a subclass's setCompactMode stores the
     * value in this field, the getter keeps returning false.
     */
    @c_2
    public boolean compactMode;


    public OfflineCameraThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount, View centerView, TextView textOfflineCount, TextView textOfflineLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerView = centerView;
        this.textOfflineCount = textOfflineCount;
        this.textOfflineLabel = textOfflineLabel;
    }

    /**
     * Implementations should assign compactMode so that isCompactMode reflects the last call.
     */
    public abstract void setCompactMode(boolean compactMode);

    public boolean isCompactMode() {
        return compactMode;
    }

    public static OfflineCameraThumbnailBinding bind(@o0_2 View view) {
        return bindWithComponent(view, m_2.i());
    }

    @Deprecated
    public static OfflineCameraThumbnailBinding bindWithComponent(@o0_2 View view, @q0_2 Object bindingComponent) {
        // The cast throws ClassCastException if the result for this view is not an
        // OfflineCameraThumbnailBinding.
        return (OfflineCameraThumbnailBinding) e0_2.l(bindingComponent, view, R.layout.item_offline_cameras_thumbnail);
    }

    @o0_2
    public static OfflineCameraThumbnailBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, m_2.i());
    }

    @o0_2
    public static OfflineCameraThumbnailBinding inflateAttached(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, m_2.i());
    }

    @Deprecated
    @o0_2
    public static OfflineCameraThumbnailBinding inflateAttachedWithComponent(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object bindingComponent) {
        return (OfflineCameraThumbnailBinding) X(inflater, R.layout.item_offline_cameras_thumbnail, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @o0_2
    public static OfflineCameraThumbnailBinding inflateWithComponent(@o0_2 LayoutInflater inflater, @q0_2 Object bindingComponent) {
        return (OfflineCameraThumbnailBinding) X(inflater, R.layout.item_offline_cameras_thumbnail, null, false, bindingComponent);
    }
}
