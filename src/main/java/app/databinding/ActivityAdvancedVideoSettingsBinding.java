package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

/**
 * Typed holder for R.layout.activity_advanced_video_settings. It holds a toolbar, four settings
 * rows with dividers, a loading container and a restore button.
 */
public abstract class ActivityAdvancedVideoSettingsBinding extends binding.DataBindingBase {

    @annotation.NonNull2
    public final TextView btnRestore;

    @annotation.NonNull2
    public final LinearLayout containerLoading;

    @annotation.NonNull2
    public final LinearLayout containerSettings;

    @annotation.NonNull2
    public final View dividerBacklight;

    @annotation.NonNull2
    public final View dividerFlickering;

    @annotation.NonNull2
    public final View dividerRotate;

    @annotation.NonNull2
    public final Guideline guidelineToolbar;

    @annotation.NonNull2
    public final ImageView icBackArrow;

    @annotation.NonNull2
    public final AnimatedImageView icLoading;

    @annotation.NonNull2
    public final SettingsButton rowBacklight;

    @annotation.NonNull2
    public final SettingsButton rowDayNight;

    @annotation.NonNull2
    public final SettingsButton rowFlickering;

    @annotation.NonNull2
    public final SettingsButton rowRotate;

    @annotation.NonNull2
    public final TextView textSettingsAvailable;

    @annotation.NonNull2
    public final TextView textToolbarTitle;

    /**
     * The fifteen views arrive in alphabetical field order, not slot order, and the subclass
     * indexes its bindings array to match. For example, btnRestore comes first here but is slot 15
     * there. A reorder here that the subclass call does not mirror would silently swap same-typed
     * arguments, such as the four SettingsButton rows or the three divider Views.
     */
    public ActivityAdvancedVideoSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnRestore, LinearLayout containerLoading, LinearLayout containerSettings, View dividerBacklight, View dividerFlickering, View dividerRotate, Guideline guidelineToolbar, ImageView icBackArrow, AnimatedImageView icLoading, SettingsButton rowBacklight, SettingsButton rowDayNight, SettingsButton rowFlickering, SettingsButton rowRotate, TextView textSettingsAvailable, TextView textToolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRestore = btnRestore;
        this.containerLoading = containerLoading;
        this.containerSettings = containerSettings;
        this.dividerBacklight = dividerBacklight;
        this.dividerFlickering = dividerFlickering;
        this.dividerRotate = dividerRotate;
        this.guidelineToolbar = guidelineToolbar;
        this.icBackArrow = icBackArrow;
        this.icLoading = icLoading;
        this.rowBacklight = rowBacklight;
        this.rowDayNight = rowDayNight;
        this.rowFlickering = rowFlickering;
        this.rowRotate = rowRotate;
        this.textSettingsAvailable = textSettingsAvailable;
        this.textToolbarTitle = textToolbarTitle;
    }

    /**
     * The returned object is cast, so only pass a view inflated from
     * activity_advanced_video_settings. This method uses the default component.
     */
    public static ActivityAdvancedVideoSettingsBinding bindAdvancedVideoSettings(@annotation.NonNull2 View view) {
        return bindAdvancedVideoSettingsWithComponent(view, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAdvancedVideoSettingsBinding bindAdvancedVideoSettingsWithComponent(@annotation.NonNull2 View view, @annotation.Nullable Object component) {
        return (ActivityAdvancedVideoSettingsBinding) binding.DataBindingBase.bind(component, view, R.layout.activity_advanced_video_settings);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must set the root as content
     * or add it to a parent.
     */
    @annotation.NonNull2
    public static ActivityAdvancedVideoSettingsBinding inflateAdvancedVideoSettings(@annotation.NonNull2 LayoutInflater inflater) {
        return inflateAdvancedVideoSettingsWithComponent(inflater, binding.DataBindingUtil.getDefaultComponent());
    }

    @annotation.NonNull2
    public static ActivityAdvancedVideoSettingsBinding inflateAdvancedVideoSettingsWithRoot(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAdvancedVideoSettingsWithRootAndComponent(inflater, root, attachToRoot, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @annotation.NonNull2
    public static ActivityAdvancedVideoSettingsBinding inflateAdvancedVideoSettingsWithRootAndComponent(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root, boolean attachToRoot, @annotation.Nullable Object component) {
        return (ActivityAdvancedVideoSettingsBinding) binding.DataBindingBase.inflateInternal(inflater, R.layout.activity_advanced_video_settings, root, attachToRoot, component);
    }

    /**
     * inflateAdvancedVideoSettings delegates here, so changing the null parent or the false flag
     * changes that method too.
     */
    @Deprecated
    @annotation.NonNull2
    public static ActivityAdvancedVideoSettingsBinding inflateAdvancedVideoSettingsWithComponent(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable Object component) {
        return (ActivityAdvancedVideoSettingsBinding) binding.DataBindingBase.inflateInternal(inflater, R.layout.activity_advanced_video_settings, null, false, component);
    }
}
