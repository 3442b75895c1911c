/*
 * An abstract base holding four views of the fragment_new_password layout, two of them nested
 * EditFieldBinding rows, with static helpers that create a binding for that layout or attach one
 * to an existing view. FragmentChangePasswordBinding in this document is a concrete subclass that
 * supplies the views and the local field count through the constructor.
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

public abstract class FragmentNewPasswordBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnContinue;

    @NonNull
    public final EditFieldBinding rowConfirmPassword;

    @NonNull
    public final EditFieldBinding rowNewPassword;

    @NonNull
    public final TextView textLogoutWarning;

    /**
     * Stores the four references in the order given. Subclasses cast index slots into these
     * parameters, so the parameter order is part of the contract.
     */
    public FragmentNewPasswordBinding(Object bindingComponent, View root, int localFieldCount,
        TextView btnContinue, EditFieldBinding rowConfirmPassword, EditFieldBinding rowNewPassword, TextView textLogoutWarning) {
        super(bindingComponent, root, localFieldCount);
        this.btnContinue = btnContinue;
        this.rowConfirmPassword = rowConfirmPassword;
        this.rowNewPassword = rowNewPassword;
        this.textLogoutWarning = textLogoutWarning;
    }

    /**
     * Fills in the default component and goes through the two-argument overload, which inflates
     * with no parent.
     */
    @NonNull
    public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot decides whether the inflated tree is added to root. The generic inflateInternal
     * needs no cast here.
     */
    @Deprecated
    @NonNull
    public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_password, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null root and false keep the tree detached from any parent.
        return (FragmentNewPasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_password, null, false, bindingComponent);
    }

    public static FragmentNewPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from fragment_new_password; the cast is checked at run time.
     */
    @Deprecated
    public static FragmentNewPasswordBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentNewPasswordBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_new_password);
    }
}
