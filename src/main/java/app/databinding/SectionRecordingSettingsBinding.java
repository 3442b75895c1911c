/*
 * An abstract base giving typed access to seven views of the section_recording_settings layout,
 * two of them SwitchCompat toggles, plus static helpers that inflate the layout or bind a view
 * already made from it. A concrete subclass passes the views into the constructor. Each static
 * helper ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this one layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class SectionRecordingSettingsBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout containerRecordingSettings;

    /**
     * rowPushNotificationEnabled is a ConstraintLayout, while rowRecordingEnabled is a
     * LinearLayout, so code that changes their layout params must use the matching type.
     */
    @NonNull
    public final ConstraintLayout rowPushNotificationEnabled;

    @NonNull
    public final LinearLayout rowRecordingEnabled;

    @NonNull
    public final SwitchCompat switchPushNotificationsEnabled;

    @NonNull
    public final SwitchCompat switchRecordingEnabled;

    @NonNull
    public final TextView textPushNotificationsUnavailable;

    @NonNull
    public final TextView textRecordingSettings;

    /**
     * Fields are set in parameter order. The two switches, the two LinearLayouts and the two
     * TextViews share types pairwise, so a swap compiles but wires the wrong view.
     */
    public SectionRecordingSettingsBinding(Object bindingComponent, View root, int localFieldCount,
        LinearLayout containerRecordingSettings, ConstraintLayout rowPushNotificationEnabled, LinearLayout rowRecordingEnabled, SwitchCompat switchPushNotificationsEnabled, SwitchCompat switchRecordingEnabled, TextView textPushNotificationsUnavailable, TextView textRecordingSettings) {
        super(bindingComponent, root, localFieldCount);
        this.containerRecordingSettings = containerRecordingSettings;
        this.rowPushNotificationEnabled = rowPushNotificationEnabled;
        this.rowRecordingEnabled = rowRecordingEnabled;
        this.switchPushNotificationsEnabled = switchPushNotificationsEnabled;
        this.switchRecordingEnabled = switchRecordingEnabled;
        this.textPushNotificationsUnavailable = textPushNotificationsUnavailable;
        this.textRecordingSettings = textRecordingSettings;
    }

    /**
     * Default component, no parent and no attachment.
     */
    @NonNull
    public static SectionRecordingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionRecordingSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root may be null, and attachToRoot only takes effect when root is non-null.
     */
    @Deprecated
    @NonNull
    public static SectionRecordingSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.section_recording_settings, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static SectionRecordingSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Same as the four-argument overload called with a null root and false.
        return (SectionRecordingSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_recording_settings, null, false, bindingComponent);
    }

    public static SectionRecordingSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * ViewDataBinding.bind ties the existing view to section_recording_settings; the cast is
     * checked at run time.
     */
    @Deprecated
    public static SectionRecordingSettingsBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (SectionRecordingSettingsBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.section_recording_settings);
    }
}
