/*
 * Gives typed access to three views of item_offline_cameras_thumbnail and to one bindable flag,
 * compactMode, whose setter a concrete subclass must supply. isCompactMode reads the field
 * directly, so it reports whatever the subclass setter last stored there. The static factories
 * fetch the default component, then bind or inflate that layout and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class OfflineCameraThumbnailBinding extends ViewDataBinding {

    @NonNull
    public final View centerView;

    @NonNull
    public final TextView textOfflineCount;

    @NonNull
    public final TextView textOfflineLabel;

    @Bindable
    public boolean compactMode;


    public OfflineCameraThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount, View centerView, TextView textOfflineCount, TextView textOfflineLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerView = centerView;
        this.textOfflineCount = textOfflineCount;
        this.textOfflineLabel = textOfflineLabel;
    }

    /**
     * isCompactMode returns the field compactMode, so an implementation that does not write that
     * field leaves the getter reporting an old value.
     */
    public abstract void setCompactMode(boolean compactMode);

    public boolean isCompactMode() {
        return compactMode;
    }

    /**
     * Expects a view inflated from item_offline_cameras_thumbnail. Any other binding type makes
     * the cast in bindWithComponent throw ClassCastException.
     */
    public static OfflineCameraThumbnailBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OfflineCameraThumbnailBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        return (OfflineCameraThumbnailBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_offline_cameras_thumbnail);
    }

    /**
     * Inflates without a parent, so the root element's layout_ attributes get no layout params
     * until the caller adds the view to a container.
     */
    @NonNull
    public static OfflineCameraThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static OfflineCameraThumbnailBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OfflineCameraThumbnailBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (OfflineCameraThumbnailBinding) inflateInternal(inflater, R.layout.item_offline_cameras_thumbnail, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static OfflineCameraThumbnailBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (OfflineCameraThumbnailBinding) inflateInternal(inflater, R.layout.item_offline_cameras_thumbnail, null, false, bindingComponent);
    }
}
