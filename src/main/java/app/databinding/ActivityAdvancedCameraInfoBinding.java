/*
 * Gives typed access to the views of the activity_advanced_camera_info layout, on top of the
 * androidx data binding ViewDataBinding base. Every static bind and inflate method ends in
 * ViewDataBinding.bind or ViewDataBinding.inflateInternal with this one layout id, then casts the
 * result to this type. The constructor only stores the views it is handed, so the subclass that
 * calls it decides which inflated view fills which field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

/**
 * The class is abstract because ViewDataBinding leaves the rebind cycle (dirty flags,
 * executeBindings) to a subclass, and this class does not implement it. Instances come from the
 * static factories below.
 */
public abstract class ActivityAdvancedCameraInfoBinding extends ViewDataBinding {

    @NonNull
    public final View dividerPassword;

    @NonNull
    public final View dividerUsername;

    @NonNull
    public final Guideline guidelineToolbar;

    @NonNull
    public final ImageView icBackArrow;

    @NonNull
    public final SettingsButton rowBrand;

    @NonNull
    public final SettingsButton rowIp;

    @NonNull
    public final SettingsButton rowMac;

    @NonNull
    public final SettingsButton rowPassword;

    @NonNull
    public final SettingsButton rowType;

    @NonNull
    public final SettingsButton rowUsername;

    @NonNull
    public final TextView textToolbarTitle;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
     * binding can watch. ActivityAdvancedCameraInfoBindingImpl passes 0 because it observes
     * nothing.
     */
    public ActivityAdvancedCameraInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerPassword, View dividerUsername, Guideline guidelineToolbar, ImageView icBackArrow, SettingsButton rowBrand, SettingsButton rowIp, SettingsButton rowMac, SettingsButton rowPassword, SettingsButton rowType, SettingsButton rowUsername, TextView textToolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerPassword = dividerPassword;
        this.dividerUsername = dividerUsername;
        this.guidelineToolbar = guidelineToolbar;
        this.icBackArrow = icBackArrow;
        this.rowBrand = rowBrand;
        this.rowIp = rowIp;
        this.rowMac = rowMac;
        this.rowPassword = rowPassword;
        this.rowType = rowType;
        this.rowUsername = rowUsername;
        this.textToolbarTitle = textToolbarTitle;
    }

    /**
     * DataBindingUtil.getDefaultComponent returns null when no default component has been set, so
     * binding still works without one.
     */
    public static ActivityAdvancedCameraInfoBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAdvancedCameraInfoBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The library resolves the concrete binding for this layout id. The cast holds only when
        // view is the root of an inflated activity_advanced_camera_info.
        return (ActivityAdvancedCameraInfoBinding)ViewDataBinding.bind(component, view, R.layout.activity_advanced_camera_info);
    }

    @NonNull
    public static ActivityAdvancedCameraInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is not attached to anything and gets no layout
        // params from a container.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAdvancedCameraInfoBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the new root is added to root. When it is false, root only
        // supplies layout params.
        return inflateAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAdvancedCameraInfoBinding inflateAttachedWithComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (ActivityAdvancedCameraInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_advanced_camera_info, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityAdvancedCameraInfoBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing a null parent and false gives the same result as
        // inflateAttachedWithComponent(inflater, null, false, component).
        return (ActivityAdvancedCameraInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_advanced_camera_info, null, false, component);
    }
}
