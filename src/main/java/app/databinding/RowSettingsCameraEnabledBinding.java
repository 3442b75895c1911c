/*
 * Gives typed access to the row_settings_camera_enabled layout, whose only field is its
 * SwitchCompat. The static bind and inflate methods pass the default or a given component to
 * ViewDataBinding.bind or inflateInternal with that layout id and cast the result to this type.
 * The constructor only stores the switch that a concrete subclass locates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class RowSettingsCameraEnabledBinding extends ViewDataBinding {

    @NonNull
    public final SwitchCompat switchCameraEnabled;

    /**
     * _localFieldCount sets the size of the superclass's table of observed fields.
     * RowSettingsCameraEnabledBindingImpl passes 0.
     */
    public RowSettingsCameraEnabledBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat switchCameraEnabled) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchCameraEnabled = switchCameraEnabled;
    }

    public static RowSettingsCameraEnabledBinding bind(@NonNull View view) {
        // Uses the default component, which may be null.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowSettingsCameraEnabledBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when view is the root of an inflated row_settings_camera_enabled
        // layout.
        return (RowSettingsCameraEnabledBinding)ViewDataBinding.bind(component, view, R.layout.row_settings_camera_enabled);
    }

    @NonNull
    public static RowSettingsCameraEnabledBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowSettingsCameraEnabledBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the root is added to root. When it is false, root only
        // supplies layout params.
        return inflateAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSettingsCameraEnabledBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowSettingsCameraEnabledBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_camera_enabled, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RowSettingsCameraEnabledBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with false attach matches the attached variant called with null and false.
        return (RowSettingsCameraEnabledBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_camera_enabled, null, false, component);
    }
}
