package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;

/**
 * Binding for the fragment_new_email layout. rowNewEmail is a nested EditFieldBinding for an
 * included layout, not a View, so its views are reached through it.
 */
public abstract class FragmentNewEmailBinding extends binding.DataBindingBase {

    @annotation.NonNull2
    public final TextView btnContinue;

    @annotation.NonNull2
    public final EditFieldBinding rowNewEmail;

    @annotation.NonNull2
    public final TextView textLogoutWarning;

    /**
     * Parameters are positional. The two TextView arguments can be swapped without a compile
     * error.
     */
    public FragmentNewEmailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnContinue, EditFieldBinding rowNewEmail, TextView textLogoutWarning) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnContinue = btnContinue;
        this.rowNewEmail = rowNewEmail;
        this.textLogoutWarning = textLogoutWarning;
    }

    /**
     * Uses the default component. The view must belong to fragment_new_email or the cast fails.
     */
    public static FragmentNewEmailBinding bind(@annotation.NonNull2 View view) {
        return bindWithComponent(view, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNewEmailBinding bindWithComponent(@annotation.NonNull2 View view,
            @annotation.Nullable Object component) {
        return (FragmentNewEmailBinding)binding.DataBindingBase.bind(component, view, R.layout.fragment_new_email);
    }

    @annotation.NonNull2
    public static FragmentNewEmailBinding inflate(@annotation.NonNull2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, binding.DataBindingUtil.getDefaultComponent());
    }

    @annotation.NonNull2
    public static FragmentNewEmailBinding inflateAttached(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @annotation.NonNull2
    public static FragmentNewEmailBinding inflateAttachedWithComponent(
            @annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root,
            boolean attachToRoot, @annotation.Nullable Object component) {
        return (FragmentNewEmailBinding)binding.DataBindingBase.inflateInternal(inflater, R.layout.fragment_new_email, root, attachToRoot, component);
    }

    @Deprecated
    @annotation.NonNull2
    public static FragmentNewEmailBinding inflateWithComponent(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable Object component) {
        // Passes no parent and attachToRoot false, so the root stays detached until the caller
        // adds it.
        return (FragmentNewEmailBinding)binding.DataBindingBase.inflateInternal(inflater, R.layout.fragment_new_email, null, false, component);
    }
}
