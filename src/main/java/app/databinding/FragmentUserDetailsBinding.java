/*
 * Exposes the fragment_user_details layout as a continue control, a country row and four
 * edit-field rows, and supplies static inflate and bind methods for it. The four EditFieldBinding
 * rows hold nested bindings rather than plain views, so their inner views are reached through
 * those bindings' own fields. Overloads without a component use
 * DataBindingUtil.getDefaultComponent() and end in the deprecated methods that pass
 * R.layout.fragment_user_details to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

public abstract class FragmentUserDetailsBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnContinue;
    @NonNull
    public final EditFieldBinding rowCompanyName;
    @NonNull
    public final SettingsButton rowCountry;
    @NonNull
    public final EditFieldBinding rowFirstName;
    @NonNull
    public final EditFieldBinding rowLastName;
    @NonNull
    public final EditFieldBinding rowPhone;

    /**
     * A subclass must pass the nested bindings for the four EditFieldBinding rows, not their root
     * views.
     */
    public FragmentUserDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnContinue, EditFieldBinding rowCompanyName, SettingsButton rowCountry, EditFieldBinding rowFirstName, EditFieldBinding rowLastName, EditFieldBinding rowPhone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnContinue = btnContinue;
        this.rowCompanyName = rowCompanyName;
        this.rowCountry = rowCountry;
        this.rowFirstName = rowFirstName;
        this.rowLastName = rowLastName;
        this.rowPhone = rowPhone;
    }

    @NonNull
    public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentUserDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_details, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the root's layout params from the XML are not applied
        // until it is added to a parent.
        return (FragmentUserDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_details, null, false, component);
    }

    public static FragmentUserDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUserDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a fragment_user_details tree for the slot mapping to line up.
        return (FragmentUserDetailsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_user_details);
    }
}
