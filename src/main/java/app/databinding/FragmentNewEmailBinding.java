/*
 * Gives typed access to the fragment_new_email layout: a continue button, a warning text, and
 * rowNewEmail, which holds the binding of an included edit-field layout rather than a view. The
 * static factories pass the default or a given component to ViewDataBinding.bind or
 * inflateInternal with that layout id and cast the result. The constructor only stores what a
 * concrete subclass supplies.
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

public abstract class FragmentNewEmailBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnContinue;

    /**
     * This is a nested EditFieldBinding, not a view. The included field's views are reached
     * through this object, not as fields of this class.
     */
    @NonNull
    public final EditFieldBinding rowNewEmail;

    @NonNull
    public final TextView textLogoutWarning;

    /**
     * _localFieldCount sets the size of the superclass's table of observed fields.
     */
    public FragmentNewEmailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnContinue, EditFieldBinding rowNewEmail, TextView textLogoutWarning) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnContinue = btnContinue;
        this.rowNewEmail = rowNewEmail;
        this.textLogoutWarning = textLogoutWarning;
    }

    public static FragmentNewEmailBinding bind(@NonNull View view) {
        // Uses the default component, which may be null.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNewEmailBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when view is the root of an inflated fragment_new_email layout.
        return (FragmentNewEmailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_new_email);
    }

    @NonNull
    public static FragmentNewEmailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewEmailBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the root joins root. When it is false, root only supplies
        // layout params.
        return inflateAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNewEmailBinding inflateAttachedWithComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (FragmentNewEmailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_email, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentNewEmailBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent and false attach match the attached variant called with null and false.
        return (FragmentNewEmailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_email, null, false, component);
    }
}
