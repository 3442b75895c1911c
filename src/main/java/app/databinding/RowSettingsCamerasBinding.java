/*
 * Typed holder for R.layout.row_settings_cameras, exposing its four views that have ids as final
 * fields assigned once by the constructor. Static factories wrap an existing view or inflate the
 * layout. Those without a component argument pass DataBindingUtil's default component along, and
 * the layout id decides which concrete binding the library returns.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;

public abstract class RowSettingsCamerasBinding extends ViewDataBinding {

    @NonNull
    public final ImageView rowCameraArrow;

    @NonNull
    public final RoundedImageView rowCameraImage;

    @NonNull
    public final TextView rowCameraName;

    @NonNull
    public final ImageView rowCameraNotification;

    /**
     * Arguments follow field-name order, which differs from the slot order used by
     * RowSettingsCamerasBindingImpl.
     */
    public RowSettingsCamerasBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView rowCameraArrow, RoundedImageView rowCameraImage, TextView rowCameraName, ImageView rowCameraNotification) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowCameraArrow = rowCameraArrow;
        this.rowCameraImage = rowCameraImage;
        this.rowCameraName = rowCameraName;
        this.rowCameraNotification = rowCameraNotification;
    }

    /**
     * Wraps a row view that is already inflated, using the default component.
     */
    public static RowSettingsCamerasBinding bindRowSettingsCameras(@NonNull View view) {
        return bindRowSettingsCamerasWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowSettingsCamerasBinding bindRowSettingsCamerasWithComponent(@NonNull View view, @Nullable Object component) {
        return (RowSettingsCamerasBinding) ViewDataBinding.bind(component, view, R.layout.row_settings_cameras);
    }

    @NonNull
    public static RowSettingsCamerasBinding inflateRowSettingsCameras(@NonNull LayoutInflater inflater) {
        return inflateRowSettingsCamerasWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a parent and attachToRoot false, the row takes layout params from the parent but is not
     * added to it, which is what a RecyclerView adapter needs.
     */
    @NonNull
    public static RowSettingsCamerasBinding inflateRowSettingsCamerasWithRoot(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateRowSettingsCamerasWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSettingsCamerasBinding inflateRowSettingsCamerasWithRootAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowSettingsCamerasBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_cameras, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RowSettingsCamerasBinding inflateRowSettingsCamerasWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflation without a parent; layout params on the XML root are ignored.
        return (RowSettingsCamerasBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_settings_cameras, null, false, component);
    }
}
