package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorSelectableImageView;

/**
 * Typed view holder for R.layout.layout_edit_password. The concrete subclass assigns every field
 * once in the constructor, and because the fields are final they never change after binding.
 */
public abstract class EditPasswordBinding extends binding.DataBindingBase {

    @annotation.NonNull2
    public final LinearLayout containerEditPassword;

    @annotation.NonNull2
    public final RelativeLayout containerPasswordField;

    @annotation.NonNull2
    public final EditText editPassword;

    @annotation.NonNull2
    public final LightColorSelectableImageView eyePassword;

    @annotation.NonNull2
    public final ImageView tagPassword;

    @annotation.NonNull2
    public final TextView textPasswordError;

    @annotation.NonNull2
    public final View underlinePassword;

    /**
     * Subclasses pass the views by position in this order. If you reorder these parameters, change
     * every subclass call to match, or views will be assigned to the wrong fields or fail on the
     * casts there.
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
     * The result is cast to this type, so only pass a view that was inflated from
     * layout_edit_password. This method fills in the default component.
     */
    public static EditPasswordBinding bindEditPassword(@annotation.NonNull2 View view) {
        return bindEditPasswordWithComponent(view, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditPasswordBinding bindEditPasswordWithComponent(@annotation.NonNull2 View view, @annotation.Nullable Object component) {
        return (EditPasswordBinding) binding.DataBindingBase.bind(component, view, R.layout.layout_edit_password);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller has to add the returned root
     * to a parent itself.
     */
    @annotation.NonNull2
    public static EditPasswordBinding inflateEditPassword(@annotation.NonNull2 LayoutInflater inflater) {
        return inflateEditPasswordWithComponent(inflater, binding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * This is the only non-deprecated entry point that lets the caller choose a parent and the
     * attach flag. It fills in the default component and delegates to the deprecated overload.
     */
    @annotation.NonNull2
    public static EditPasswordBinding inflateEditPasswordWithRoot(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflateEditPasswordWithRootAndComponent(inflater, root, attachToRoot, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @annotation.NonNull2
    public static EditPasswordBinding inflateEditPasswordWithRootAndComponent(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root, boolean attachToRoot, @annotation.Nullable Object component) {
        return (EditPasswordBinding) binding.DataBindingBase.inflateInternal(inflater, R.layout.layout_edit_password, root, attachToRoot, component);
    }

    @Deprecated
    @annotation.NonNull2
    public static EditPasswordBinding inflateEditPasswordWithComponent(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable Object component) {
        return (EditPasswordBinding) binding.DataBindingBase.inflateInternal(inflater, R.layout.layout_edit_password, null, false, component);
    }
}
