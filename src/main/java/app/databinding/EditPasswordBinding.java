/*
 * Typed view holder for R.layout.layout_edit_password, keeping seven views of a password field in
 * final fields that the constructor assigns once. Static factories either wrap an existing view or
 * inflate the layout. The short forms delegate to the component-taking forms with
 * DataBindingUtil's default component. The library chooses the concrete subclass from the layout
 * id, and the factories cast it to this type.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorSelectableImageView;

public abstract class EditPasswordBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout containerEditPassword;

    @NonNull
    public final RelativeLayout containerPasswordField;

    @NonNull
    public final EditText editPassword;

    @NonNull
    public final LightColorSelectableImageView eyePassword;

    @NonNull
    public final ImageView tagPassword;

    @NonNull
    public final TextView textPasswordError;

    @NonNull
    public final View underlinePassword;

    /**
     * Parameters come in field-name order. EditPasswordBindingImpl passes the root RelativeLayout
     * as containerPasswordField and an inner LinearLayout as containerEditPassword.
     */
    public EditPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerEditPassword, RelativeLayout containerPasswordField, EditText editPassword, LightColorSelectableImageView eyePassword, ImageView tagPassword, TextView textPasswordError, View underlinePassword) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerEditPassword = containerEditPassword;
        this.containerPasswordField = containerPasswordField;
        this.editPassword = editPassword;
        this.eyePassword = eyePassword;
        this.tagPassword = tagPassword;
        this.textPasswordError = textPasswordError;
        this.underlinePassword = underlinePassword;
    }

    /**
     * Wraps a view inflated elsewhere, using the default component.
     */
    public static EditPasswordBinding bindEditPassword(@NonNull View view) {
        return bindEditPasswordWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditPasswordBinding bindEditPasswordWithComponent(@NonNull View view, @Nullable Object component) {
        return (EditPasswordBinding) ViewDataBinding.bind(component, view, R.layout.layout_edit_password);
    }

    /**
     * Inflates without a parent, so layout params on the XML root are dropped until the view is
     * attached.
     */
    @NonNull
    public static EditPasswordBinding inflateEditPassword(@NonNull LayoutInflater inflater) {
        return inflateEditPasswordWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EditPasswordBinding inflateEditPasswordWithRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root, when given, supplies layout params; attachToRoot decides whether the new view is
        // also added to it.
        return inflateEditPasswordWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EditPasswordBinding inflateEditPasswordWithRootAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (EditPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_edit_password, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static EditPasswordBinding inflateEditPasswordWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Equivalent to the WithRoot form with a null parent and attachToRoot false.
        return (EditPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_edit_password, null, false, component);
    }
}
