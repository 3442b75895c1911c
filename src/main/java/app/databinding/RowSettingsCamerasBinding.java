package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;

/**
 * Typed holder for R.layout.row_settings_cameras, holding the four views of one camera row. The
 * fields are assigned only in this constructor.
 */
public abstract class RowSettingsCamerasBinding extends binding.DataBindingBase {

    @annotation.NonNull2
    public final ImageView rowCameraArrow;

    @annotation.NonNull2
    public final RoundedImageView rowCameraImage;

    @annotation.NonNull2
    public final TextView rowCameraName;

    @annotation.NonNull2
    public final ImageView rowCameraNotification;

    /**
     * Subclasses pass the views by position in this order: arrow, image, name, notification. This
     * differs from their slot order in the view map, so any swap here must be mirrored in every
     * subclass call.
     */
    public RowSettingsCamerasBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView rowCameraArrow, RoundedImageView rowCameraImage, TextView rowCameraName, ImageView rowCameraNotification) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowCameraArrow = rowCameraArrow;
        this.rowCameraImage = rowCameraImage;
        this.rowCameraName = rowCameraName;
        this.rowCameraNotification = rowCameraNotification;
    }

    /**
     * Binds an already inflated view using the default component. The cast below assumes the view
     * came from row_settings_cameras.
     */
    public static RowSettingsCamerasBinding bindRowSettingsCameras(@annotation.NonNull2 View view) {
        return bindRowSettingsCamerasWithComponent(view, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowSettingsCamerasBinding bindRowSettingsCamerasWithComponent(@annotation.NonNull2 View view, @annotation.Nullable Object component) {
        return (RowSettingsCamerasBinding) binding.DataBindingBase.bind(component, view, R.layout.row_settings_cameras);
    }

    /**
     * Inflates detached, with no parent and attachToRoot false, so adding the row to a parent is
     * left to the caller.
     */
    @annotation.NonNull2
    public static RowSettingsCamerasBinding inflateRowSettingsCameras(@annotation.NonNull2 LayoutInflater inflater) {
        return inflateRowSettingsCamerasWithComponent(inflater, binding.DataBindingUtil.getDefaultComponent());
    }

    @annotation.NonNull2
    public static RowSettingsCamerasBinding inflateRowSettingsCamerasWithRoot(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflateRowSettingsCamerasWithRootAndComponent(inflater, root, attachToRoot, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @annotation.NonNull2
    public static RowSettingsCamerasBinding inflateRowSettingsCamerasWithRootAndComponent(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root, boolean attachToRoot, @annotation.Nullable Object component) {
        return (RowSettingsCamerasBinding) binding.DataBindingBase.inflateInternal(inflater, R.layout.row_settings_cameras, root, attachToRoot, component);
    }

    @Deprecated
    @annotation.NonNull2
    public static RowSettingsCamerasBinding inflateRowSettingsCamerasWithComponent(@annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable Object component) {
        return (RowSettingsCamerasBinding) binding.DataBindingBase.inflateInternal(inflater, R.layout.row_settings_cameras, null, false, component);
    }
}
