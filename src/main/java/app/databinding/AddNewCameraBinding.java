/*
 * Holds typed references to the views of the activity_zone_settings_new_camera layout and creates
 * bindings for it, either by inflating the layout or by attaching to a view tree that was already
 * inflated. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, which produce the concrete binding whose constructor fills the final
 * fields. Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so
 * callers get the default component unless they supply their own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

public abstract class AddNewCameraBinding extends ViewDataBinding {

    @NonNull
    public final LoadingButtonView addNewButton;
    @NonNull
    public final ImageView toolbarBackButton;
    @NonNull
    public final RelativeLayout selectExistingButton;
    @NonNull
    public final View footerView;
    @NonNull
    public final ImageView newCameraImage;
    @NonNull
    public final TextView footerTitleText;
    @NonNull
    public final TextView selectExistingText;
    @NonNull
    public final TextView toolbarTitleText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View selectExistingUnderline;
    /**
     * Receives the views in a fixed positional order and assigns each to its field once. A
     * concrete subclass must pass them in exactly this order, because swapping same-typed
     * neighbours such as the three TextViews would raise no cast error.
     */
    public AddNewCameraBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LoadingButtonView btnAddNew, ImageView btnToolbarBack, RelativeLayout buttonSelectExisting
        , View footer, ImageView imageNewCamera, TextView textFooterTitle, TextView textSelectExisting
        , TextView textToolbarTitle, Toolbar toolbar, View underlineSelectExisting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addNewButton = btnAddNew;
        this.toolbarBackButton = btnToolbarBack;
        this.selectExistingButton = buttonSelectExisting;
        this.footerView = footer;
        this.newCameraImage = imageNewCamera;
        this.footerTitleText = textFooterTitle;
        this.selectExistingText = textSelectExisting;
        this.toolbarTitleText = textToolbarTitle;
        this.toolbar = toolbar;
        this.selectExistingUnderline = underlineSelectExisting;
    }

    @NonNull
    public static AddNewCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates into root, attaching only when attachToRoot is true; with a null root the layout
     * gets no parent layout parameters.
     */
    @Deprecated
    @NonNull
    public static AddNewCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_zone_settings_new_camera, root, attachToRoot, component);
    }

    @NonNull
    public static AddNewCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Always inflates detached, passing a null parent and false, so the caller must add the
     * returned root view to a hierarchy itself.
     */
    @Deprecated
    @NonNull
    public static AddNewCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_zone_settings_new_camera, null, false, component);
    }

    public static AddNewCameraBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds to an existing view tree, and the cast assumes that tree was inflated from
     * activity_zone_settings_new_camera.
     */
    @Deprecated
    public static AddNewCameraBinding bind(@NonNull View view, @Nullable Object component) {
        return (AddNewCameraBinding)ViewDataBinding.bind(component, view, R.layout.activity_zone_settings_new_camera);
    }
}
