package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.norlenex.nubo.R;

/**
 * Binding for the row_settings_camera_enabled layout, which exposes one switch. Instances come
 * only from bind or the inflate helpers, which cast the base result to this type.
 */
public abstract class RowSettingsCameraEnabledBinding extends binding.DataBindingBase {

    @annotation.NonNull2
    public final SwitchCompat switchCameraEnabled;

    public RowSettingsCameraEnabledBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat switchCameraEnabled) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchCameraEnabled = switchCameraEnabled;
    }

    /**
     * Uses the default component. The view must come from row_settings_camera_enabled, or the cast
     * below fails.
     */
    public static RowSettingsCameraEnabledBinding bind(@annotation.NonNull2 View view) {
        return bindWithComponent(view, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowSettingsCameraEnabledBinding bindWithComponent(@annotation.NonNull2 View view,
            @annotation.Nullable Object component) {
        return (RowSettingsCameraEnabledBinding)binding.DataBindingBase.bind(component, view, R.layout.row_settings_camera_enabled);
    }

    @annotation.NonNull2
    public static RowSettingsCameraEnabledBinding inflate(@annotation.NonNull2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, binding.DataBindingUtil.getDefaultComponent());
    }

    @annotation.NonNull2
    public static RowSettingsCameraEnabledBinding inflateAttached(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @annotation.NonNull2
    public static RowSettingsCameraEnabledBinding inflateAttachedWithComponent(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable ViewGroup root, boolean attachToRoot, @annotation.Nullable Object component) {
        return (RowSettingsCameraEnabledBinding)binding.DataBindingBase.inflateInternal(inflater, R.layout.row_settings_camera_enabled, root, attachToRoot, component);
    }

    @Deprecated
    @annotation.NonNull2
    public static RowSettingsCameraEnabledBinding inflateWithComponent(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable Object component) {
        // Passes no parent and false for attachToRoot, so the caller has to add the returned root
        // to a hierarchy.
        return (RowSettingsCameraEnabledBinding)binding.DataBindingBase.inflateInternal(inflater, R.layout.row_settings_camera_enabled, null, false, component);
    }
}
