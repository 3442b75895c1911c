package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

/**
 * Binding for the activity_advanced_camera_info layout. Each view field is final and is set once,
 * in the constructor.
 */
public abstract class ActivityAdvancedCameraInfoBinding extends binding.DataBindingBase {

    @annotation.NonNull2
    public final View dividerPassword;

    @annotation.NonNull2
    public final View dividerUsername;

    @annotation.NonNull2
    public final Guideline guidelineToolbar;

    @annotation.NonNull2
    public final ImageView icBackArrow;

    @annotation.NonNull2
    public final SettingsButton rowBrand;

    @annotation.NonNull2
    public final SettingsButton rowIp;

    @annotation.NonNull2
    public final SettingsButton rowMac;

    @annotation.NonNull2
    public final SettingsButton rowPassword;

    @annotation.NonNull2
    public final SettingsButton rowType;

    @annotation.NonNull2
    public final SettingsButton rowUsername;

    @annotation.NonNull2
    public final TextView textToolbarTitle;

    /**
     * The parameters are positional and ordered by field name. A subclass fills them from its
     * bindings array, so any reordering here must be matched there. Swapping two SettingsButton
     * arguments still compiles but wires the wrong rows, for example rowIp showing the MAC row.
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
     * Same as bindWithComponent with the default component. The view must belong to
     * activity_advanced_camera_info for the cast to hold.
     */
    public static ActivityAdvancedCameraInfoBinding bind(@annotation.NonNull2 View view) {
        return bindWithComponent(view, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAdvancedCameraInfoBinding bindWithComponent(@annotation.NonNull2 View view,
            @annotation.Nullable Object component) {
        return (ActivityAdvancedCameraInfoBinding)binding.DataBindingBase.bind(component, view, R.layout.activity_advanced_camera_info);
    }

    @annotation.NonNull2
    public static ActivityAdvancedCameraInfoBinding inflate(@annotation.NonNull2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, binding.DataBindingUtil.getDefaultComponent());
    }

    @annotation.NonNull2
    public static ActivityAdvancedCameraInfoBinding inflateAttached(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // A null root is accepted. attachToRoot is passed through unchanged.
        return inflateAttachedWithComponent(inflater, root, attachToRoot, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @annotation.NonNull2
    public static ActivityAdvancedCameraInfoBinding inflateAttachedWithComponent(
            @annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root,
            boolean attachToRoot, @annotation.Nullable Object component) {
        return (ActivityAdvancedCameraInfoBinding)binding.DataBindingBase.inflateInternal(inflater, R.layout.activity_advanced_camera_info, root, attachToRoot, component);
    }

    @Deprecated
    @annotation.NonNull2
    public static ActivityAdvancedCameraInfoBinding inflateWithComponent(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable Object component) {
        // Passes no parent and attachToRoot false, so the root stays detached until the caller
        // adds it.
        return (ActivityAdvancedCameraInfoBinding)binding.DataBindingBase.inflateInternal(inflater, R.layout.activity_advanced_camera_info, null, false, component);
    }
}
