/*
 * Declares the typed view references and factory methods for the dashboard camera thumbnail
 * layout, R.layout.item_dashboard_camera_thumbnail. Each bind and inflate overload falls through
 * to ViewDataBinding.bind or ViewDataBinding.inflateInternal with that layout id, using
 * DataBindingUtil's default component when none is given, and casts the result to this type. The
 * view fields are final and set once in the constructor. The bindable values, by contrast, are
 * public fields with getters, and writes through them are left to the abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.api.model.Camera2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;

/**
 * Binding for one dashboard camera thumbnail. Unlike the other bindings here it holds two bindable
 * values, item and useCompactText, changed through subclass setters.
 */
public abstract class DashboardCameraThumbnailBinding extends ViewDataBinding {
    @NonNull
    public final View dimView;
    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final Guideline guidelineRight;
    @NonNull
    public final ImageView icFirmwareUpgrade;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView textDisabled;
    @NonNull
    public final ImageView viewIndicator;
    @NonNull
    public final RoundedImageView viewThumbnail;
    /**
     * Null until a Camera2 is assigned, directly or through setItem, so getItem can return null.
     */
    @Bindable
    public Camera2 item;
    /**
     * false until setUseCompactText is called.
     */
    @Bindable
    public boolean useCompactText;

    /**
     * localFieldCount is handed straight to ViewDataBinding. Every view argument is stored as
     * given, without casting or checks, in the same order as the parameters.
     */
    public DashboardCameraThumbnailBinding(Object bindingComponent, View root, int localFieldCount, View dimView, Guideline guidelineLeft, Guideline guidelineRight, ImageView icFirmwareUpgrade, TextView nameView, TextView textDisabled, ImageView viewIndicator, RoundedImageView viewThumbnail) {
        super(bindingComponent, root, localFieldCount);
        this.dimView = dimView;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.icFirmwareUpgrade = icFirmwareUpgrade;
        this.nameView = nameView;
        this.textDisabled = textDisabled;
        this.viewIndicator = viewIndicator;
        this.viewThumbnail = viewThumbnail;
    }

    public static DashboardCameraThumbnailBinding bind(@NonNull View view) {
        // Delegates to the two-argument overload with DataBindingUtil's default component, so both
        // paths end in the same ViewDataBinding.bind call.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DashboardCameraThumbnailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding returned for this layout id is a subclass of this type.
        return (DashboardCameraThumbnailBinding) ViewDataBinding.bind(component, view, R.layout.item_dashboard_camera_thumbnail);
    }

    @NonNull
    public static DashboardCameraThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
        // Routes through the deprecated inflater-and-component overload, which inflates with no
        // parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DashboardCameraThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach choice, and only adds the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DashboardCameraThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DashboardCameraThumbnailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_dashboard_camera_thumbnail, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DashboardCameraThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false yields a detached view tree, so the caller must
        // add the root to a parent itself.
        return (DashboardCameraThumbnailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_dashboard_camera_thumbnail, null, false, component);
    }

    @Nullable
    public Camera2 getItem() {
        return item;
    }

    public boolean getUseCompactText() {
        // Reads the public field directly, so it reflects direct field writes as well as those
        // made by the setter.
        return useCompactText;
    }

    /**
     * Declared abstract, so any change notification for item depends on the concrete subclass.
     */
    public abstract void setItem(@Nullable Camera2 item);

    public abstract void setUseCompactText(boolean useCompactText);
}
