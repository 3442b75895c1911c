/*
 * Declares the view fields and the inflate and bind entry points for the fragment_current_password
 * layout. The constructor takes the views and assigns each field once; no field is reassigned
 * afterward. Each inflate and bind method passes the layout id to ViewDataBinding, which returns
 * the concrete binding, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.common.widgets.LightColorSelectableImageView;

/**
 * Abstract, so instances come only from the static factories below or from a subclass; this class
 * itself holds no variables and keeps no dirty flags.
 */
public abstract class CurrentPasswordBinding extends ViewDataBinding {
    @NonNull
    public final LoadingButtonView btnContinue;
    @NonNull
    public final RelativeLayout containerCurrentPassword;
    @NonNull
    public final LinearLayout containerCurrentPasswordField;
    @NonNull
    public final EditText editCurrentPassword;
    @NonNull
    public final LightColorSelectableImageView eyeCurrentPassword;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView tagCurrentPassword;
    @NonNull
    public final TextView textCurrentPasswordError;
    @NonNull
    public final TextView textEnterPassword;
    @NonNull
    public final View underlineCurrentPassword;
    @NonNull
    public final View viewFooter;
    /**
     * The view arguments arrive in the same order as the fields, and each is copied straight to
     * its field.
     */
    public CurrentPasswordBinding(Object bindingComponent, View root, int localFieldCount
            , LoadingButtonView btnContinue
            , RelativeLayout containerCurrentPassword
            , LinearLayout containerCurrentPasswordField
            , EditText editCurrentPassword
            , LightColorSelectableImageView eyeCurrentPassword
            , Guideline guideline
            , ImageView tagCurrentPassword
            , TextView textCurrentPasswordError
            , TextView textEnterPassword
            , View underlineCurrentPassword
            , View viewFooter
        ) {
        // localFieldCount is forwarded unchanged; this class registers no observable fields of its
        // own.
        super(bindingComponent, root, localFieldCount);
        this.btnContinue = btnContinue;
        this.containerCurrentPassword = containerCurrentPassword;
        this.containerCurrentPasswordField = containerCurrentPasswordField;
        this.editCurrentPassword = editCurrentPassword;
        this.eyeCurrentPassword = eyeCurrentPassword;
        this.guideline = guideline;
        this.tagCurrentPassword = tagCurrentPassword;
        this.textCurrentPasswordError = textCurrentPasswordError;
        this.textEnterPassword = textEnterPassword;
        this.underlineCurrentPassword = underlineCurrentPassword;
        this.viewFooter = viewFooter;
    }
    @NonNull
    public static CurrentPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Both inflate overloads add the library's default component and end in
        // inflateWithComponent.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CurrentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the returned root is detached, and the caller
        // must add it to a view group.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CurrentPasswordBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding; the cast relies on the
        // library building a subclass of this type for this layout id.
        return (CurrentPasswordBinding)ViewDataBinding.inflateInternal(inflater, com.norlenex.nubo.R.layout.fragment_current_password, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static CurrentPasswordBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (CurrentPasswordBinding)ViewDataBinding.inflateInternal(inflater, com.norlenex.nubo.R.layout.fragment_current_password, null, false, component);
    }

    public static CurrentPasswordBinding bind(@NonNull View view) {
        // Binds a view already inflated from fragment_current_password instead of inflating a new
        // one.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CurrentPasswordBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (CurrentPasswordBinding)ViewDataBinding.bind(component, view, com.norlenex.nubo.R.layout.fragment_current_password);
    }
}
