/*
 * Holds typed references to the fragment_settings layout: a scroll container, a list, a zone
 * image, a text input for the zone name, and the binding of an included offline-indicator layout.
 * All inflate and bind overloads pass the fixed layout id to ViewDataBinding, which builds the
 * concrete binding and fills these fields through the constructor. The overloads without a
 * component argument use DataBindingUtil.getDefaultComponent().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorEditText;

public abstract class SettingsFragmentBinding extends ViewDataBinding {

    /**
     * A binding of an included layout rather than a plain view, so the views of that layout are
     * reached through it.
     */
    @NonNull
    public final LayoutOfflineIndicatorBinding offlineIndicator;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ImageView zoneImageView;
    @NonNull
    public final TextInputLayout zoneNameInputLayout;
    @NonNull
    public final LightColorEditText zoneNameView;
    /**
     * Stores each argument once in a final field; offlineIndicator arrives as a nested binding
     * object, not as a view.
     */
    public SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutOfflineIndicatorBinding offlineIndicator, RecyclerView recyclerView
        , ScrollView scrollView, ImageView zoneImageView, TextInputLayout zoneNameInputLayout
        , LightColorEditText zoneNameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.offlineIndicator = offlineIndicator;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.zoneImageView = zoneImageView;
        this.zoneNameInputLayout = zoneNameInputLayout;
        this.zoneNameView = zoneNameView;
    }

    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates fragment_settings under root with the given component. The object returned is the
     * concrete subclass that ViewDataBinding creates.
     */
    @Deprecated
    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }

    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }

    public static SettingsFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the binding that ViewDataBinding produces for a view inflated from fragment_settings.
     */
    @Deprecated
    public static SettingsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (SettingsFragmentBinding)ViewDataBinding.bind(component, view, R.layout.fragment_settings);
    }
}
