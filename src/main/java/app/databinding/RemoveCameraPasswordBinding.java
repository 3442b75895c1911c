/*
 * Holds the typed view references for the remove-camera-password screen,
 * R.layout.activity_remove_camera_password. These are the back icon, continue button, password
 * toggle, password field and its TextInputLayout, description, title and background view. The
 * constructor stores each argument once into a final field, and the static bind and inflate
 * overloads create the binding through ViewDataBinding.bind or ViewDataBinding.inflateInternal
 * with that layout id. When a caller passes no component, the shorter overloads fill in
 * DataBindingUtil's default and fall through to the deprecated ones, which perform the cast to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.common.widgets.LightColorEditText;

public abstract class RemoveCameraPasswordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backView;
    @NonNull
    public final LoadingButtonView continueButton;
    @NonNull
    public final ImageView passwordToggle;
    /**
     * Typed as LightColorEditText, so text and styling calls go through that widget class without
     * casting.
     */
    @NonNull
    public final LightColorEditText passwordEditText;
    /**
     * The TextInputLayout around the password field is kept separately, so code can reach the
     * layout's own methods without walking the view tree.
     */
    @NonNull
    public final TextInputLayout passwordTextInputLayout;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView title;
    @NonNull
    public final View whiteBackgroundView;

    /**
     * Arguments are stored in parameter order with no checks. A subclass must pass its views in
     * this order, since the two ImageViews and the two TextViews could be swapped without a
     * compile error.
     */
    public RemoveCameraPasswordBinding(Object bindingComponent, View root, int localFieldCount, ImageView backView, LoadingButtonView continueButton, ImageView passwordToggle, LightColorEditText passwordEditText, TextInputLayout passwordTextInputLayout, TextView descriptionText, TextView title, View whiteBackgroundView) {
        super(bindingComponent, root, localFieldCount);
        this.backView = backView;
        this.continueButton = continueButton;
        this.passwordToggle = passwordToggle;
        this.passwordEditText = passwordEditText;
        this.passwordTextInputLayout = passwordTextInputLayout;
        this.descriptionText = descriptionText;
        this.title = title;
        this.whiteBackgroundView = whiteBackgroundView;
    }

    public static RemoveCameraPasswordBinding bind(@NonNull View view) {
        // Binds an existing view with DataBindingUtil's default component, through the deprecated
        // two-argument overload.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RemoveCameraPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The returned binding is cast to this type, which holds only if the view was inflated
        // from activity_remove_camera_password.
        return (RemoveCameraPasswordBinding) ViewDataBinding.bind(component, view, R.layout.activity_remove_camera_password);
    }

    @NonNull
    public static RemoveCameraPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Ends in inflateInternal with no parent and attachToRoot false, so the root view comes
        // back unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RemoveCameraPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the caller's parent and attach flag through unchanged, and adds only the default
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RemoveCameraPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate paths reach this call or the one below, both with the same layout id.
        return (RemoveCameraPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_remove_camera_password, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RemoveCameraPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null for the parent means layout parameters from a container are not applied at
        // inflation time.
        return (RemoveCameraPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_remove_camera_password, null, false, component);
    }
}
