/*
 * Declares the typed view holder for R.layout.activity_advanced_video_settings, with one final
 * field for each view that has an id, filled once by the constructor. Static factories either
 * inflate that layout or wrap a view that is already inflated. The one-argument factories pass
 * DataBindingUtil's default component to the component-taking variants. Those hand the layout id
 * to ViewDataBinding.bind or inflateInternal, where the layout id picks the concrete binding the
 * library builds, and the cast narrows the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

/**
 * Abstract, so the library-created subclass supplies the rebinding logic; because the fields are
 * final, a binding always points at the views it was built with.
 */
public abstract class ActivityAdvancedVideoSettingsBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnRestore;

    @NonNull
    public final LinearLayout containerLoading;

    @NonNull
    public final LinearLayout containerSettings;

    @NonNull
    public final View dividerBacklight;

    @NonNull
    public final View dividerFlickering;

    @NonNull
    public final View dividerRotate;

    @NonNull
    public final Guideline guidelineToolbar;

    @NonNull
    public final ImageView icBackArrow;

    @NonNull
    public final AnimatedImageView icLoading;

    @NonNull
    public final SettingsButton rowBacklight;

    @NonNull
    public final SettingsButton rowDayNight;

    @NonNull
    public final SettingsButton rowFlickering;

    @NonNull
    public final SettingsButton rowRotate;

    @NonNull
    public final TextView textSettingsAvailable;

    @NonNull
    public final TextView textToolbarTitle;

    /**
     * _localFieldCount tells the base class how many observable fields to track. The view
     * arguments arrive in the alphabetical order of the field names, not in layout order, so a
     * subclass has to match each view to its parameter by position and type.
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
     * Wraps a view inflated elsewhere from this layout, using the default component.
     */
    public static ActivityAdvancedVideoSettingsBinding bindAdvancedVideoSettings(@NonNull View view) {
        return bindAdvancedVideoSettingsWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAdvancedVideoSettingsBinding bindAdvancedVideoSettingsWithComponent(@NonNull View view, @Nullable Object component) {
        // The layout id, not the view, decides which binding class the library builds before this
        // cast.
        return (ActivityAdvancedVideoSettingsBinding) ViewDataBinding.bind(component, view, R.layout.activity_advanced_video_settings);
    }

    /**
     * Inflates with no parent, so layout params declared on the XML root are not applied until the
     * caller attaches the view somewhere.
     */
    @NonNull
    public static ActivityAdvancedVideoSettingsBinding inflateAdvancedVideoSettings(@NonNull LayoutInflater inflater) {
        return inflateAdvancedVideoSettingsWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Use this when a parent is known: root supplies layout params, and when attachToRoot is true
     * the inflated view is also added to it.
     */
    @NonNull
    public static ActivityAdvancedVideoSettingsBinding inflateAdvancedVideoSettingsWithRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAdvancedVideoSettingsWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAdvancedVideoSettingsBinding inflateAdvancedVideoSettingsWithRootAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityAdvancedVideoSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_advanced_video_settings, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityAdvancedVideoSettingsBinding inflateAdvancedVideoSettingsWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the WithRoot form with a null parent and attachToRoot false.
        return (ActivityAdvancedVideoSettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_advanced_video_settings, null, false, component);
    }
}
