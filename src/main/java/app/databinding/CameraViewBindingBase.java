/*
 * Declares the view fields of the dashboard camera row layout, along with two bindable properties:
 * a Camera2 and a timeline flag. The setters are abstract, so a concrete binding decides how a
 * change is stored and applied to views. The constructor only stores the views it is given, by
 * parameter position. Mapping the layout to those views is done by the subclass that calls it.
 * Every static inflate and bind overload reaches the data binding library with the
 * row_dashboard_camera layout id and casts the result. That cast succeeds only when the binding
 * registered for that layout derives from this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightToRedSelectableImageView;

import app.api.model.Camera2;

/**
 * Abstract binding for row_dashboard_camera. It holds the row's views plus two bindable
 * properties, camera and timelineEnabled. Subclasses set these properties through the abstract setters.
 */
public abstract class CameraViewBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView blurView;
    @NonNull
    public final View bottomPanel;
    @NonNull
    public final android.widget.ImageView bottomShadowView;
    @NonNull
    public final com.norlenex.nubo.feature.common.widgets.LightColorImageView cameraView;
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.ImageView centerImageView;
    @NonNull
    public final android.widget.TextView firmwareProgressView;
    @NonNull
    public final android.widget.TextView firmwareStatusView;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView flashView;
    @NonNull
    public final com.norlenex.nubo.feature.common.widgets.LightColorImageView fullScreenView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineCameraView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineTalkView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineTimelineView;
    @NonNull
    public final android.widget.ImageView imgOffline;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    @NonNull
    public final android.widget.TextView liveIndicator;
    @NonNull
    public final com.norlenex.nubo.feature.common.widgets.AnimatedImageView loadingView;
    @NonNull
    public final android.widget.TextView nameTextView;
    @NonNull
    public final android.widget.ImageView networkView;
    @NonNull
    public final android.widget.LinearLayout offlineView;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView overlayView;
    @NonNull
    public final android.widget.ImageView pauseView;
    @NonNull
    public final android.widget.ImageView playView;
    @NonNull
    public final android.widget.ImageView shadowImageView;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView snapshotView;
    @NonNull
    public final com.norlenex.nubo.feature.common.widgets.LightToRedSelectableImageView talkView;
    @NonNull
    public final android.widget.TextView textCameraDisabledStatus;
    @NonNull
    public final android.widget.TextView textEnableCamera;
    @NonNull
    public final android.widget.TextView textOffline;
    @NonNull
    public final com.brabevo.timeline.zoom.ZoomableTextureView textureView;
    @NonNull
    public final com.norlenex.nubo.feature.common.widgets.LightColorImageView timelineView;
    @NonNull
    public final android.widget.TextView toastView;
    @NonNull
    public final android.widget.ImageView topShadowView;
    @NonNull
    public final android.widget.TextView troubleshootView;
    /**
     * Read directly by getCamera and null until something assigns it. Writing the field from
     * outside skips whatever the subclass's setCamera does.
     */
    @Bindable
    public Camera2 camera;
    /**
     * False until setTimelineEnabled stores a value.
     */
    @Bindable
    public boolean timelineEnabled;

    /**
     * cardView2 is stored as cardView, and every other parameter goes to the field of the same
     * name. Because many parameters share a type, swapping two arguments compiles and silently
     * puts the wrong view in a field. localFieldCount goes to ViewDataBinding, which sizes its
     * table of observed fields by it.
     */
    public CameraViewBindingBase(Object bindingComponent, View root, int localFieldCount,
                                 com.makeramen.roundedimageview.RoundedImageView blurView, View bottomPanel, android.widget.ImageView bottomShadowView,
                                 com.norlenex.nubo.feature.common.widgets.LightColorImageView cameraView,
                                 androidx.cardview.widget.CardView cardView2, android.widget.ImageView centerImageView,
                                 android.widget.TextView firmwareProgressView, android.widget.TextView firmwareStatusView,
                                 com.makeramen.roundedimageview.RoundedImageView flashView, com.norlenex.nubo.feature.common.widgets.LightColorImageView fullScreenView,
                                 androidx.constraintlayout.widget.Guideline guidelineCameraView, androidx.constraintlayout.widget.Guideline guidelineTalkView,
                                 androidx.constraintlayout.widget.Guideline guidelineTimelineView, android.widget.ImageView imgOffline,
                                 androidx.constraintlayout.widget.ConstraintLayout layoutRoot, android.widget.TextView liveIndicator,
                                 com.norlenex.nubo.feature.common.widgets.AnimatedImageView loadingView, android.widget.TextView nameTextView,
                                 android.widget.ImageView networkView, android.widget.LinearLayout offlineView,
                                 com.makeramen.roundedimageview.RoundedImageView overlayView, android.widget.ImageView pauseView, android.widget.ImageView playView,
                                 android.widget.ImageView shadowImageView, com.makeramen.roundedimageview.RoundedImageView snapshotView,
                                 LightToRedSelectableImageView talkView, android.widget.TextView textCameraDisabledStatus,
                                 android.widget.TextView textEnableCamera, android.widget.TextView textOffline,
                                 com.brabevo.timeline.zoom.ZoomableTextureView textureView, com.norlenex.nubo.feature.common.widgets.LightColorImageView timelineView,
                                 android.widget.TextView toastView, android.widget.ImageView topShadowView,
                                 android.widget.TextView troubleshootView) {
        super(bindingComponent, root, localFieldCount);
        this.blurView = blurView;
        this.bottomPanel = bottomPanel;
        this.bottomShadowView = bottomShadowView;
        this.cameraView = cameraView;
        this.cardView = cardView2;
        this.centerImageView = centerImageView;
        this.firmwareProgressView = firmwareProgressView;
        this.firmwareStatusView = firmwareStatusView;
        this.flashView = flashView;
        this.fullScreenView = fullScreenView;
        this.guidelineCameraView = guidelineCameraView;
        this.guidelineTalkView = guidelineTalkView;
        this.guidelineTimelineView = guidelineTimelineView;
        this.imgOffline = imgOffline;
        this.layoutRoot = layoutRoot;
        this.liveIndicator = liveIndicator;
        this.loadingView = loadingView;
        this.nameTextView = nameTextView;
        this.networkView = networkView;
        this.offlineView = offlineView;
        this.overlayView = overlayView;
        this.pauseView = pauseView;
        this.playView = playView;
        this.shadowImageView = shadowImageView;
        this.snapshotView = snapshotView;
        this.talkView = talkView;
        this.textCameraDisabledStatus = textCameraDisabledStatus;
        this.textEnableCamera = textEnableCamera;
        this.textOffline = textOffline;
        this.textureView = textureView;
        this.timelineView = timelineView;
        this.toastView = toastView;
        this.topShadowView = topShadowView;
        this.troubleshootView = troubleshootView;
    }

    /**
     * Abstract, so the subclass controls storing the value and scheduling a rebind. getCamera only
     * reads the field, so an implementation that never assigns camera leaves getCamera returning
     * the earlier value.
     */
    public abstract void setCamera(@Nullable Camera2 camera);

    @Nullable
    public Camera2 getCamera() {
        return camera;
    }

    /**
     * Implementations are expected to store the value in the timelineEnabled field, which getTimelineEnabled
     * reads.
     */
    public abstract void setTimelineEnabled(boolean timelineEnabled);

    /**
     * Reads the field without calling into the subclass, so it reflects only what was last stored
     * there.
     */
    public boolean getTimelineEnabled() {
        return timelineEnabled;
    }

    @NonNull
    public static CameraViewBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CameraViewBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates row_dashboard_camera under root, attaching it only when
        // attachToRoot is true, and returns the binding made for it. The cast throws
        // ClassCastException if that binding is not a CameraViewBindingBase.
        return (CameraViewBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.row_dashboard_camera, root, attachToRoot, component);
    }

    @NonNull
    public static CameraViewBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CameraViewBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned root view is detached. LayoutInflater does not
        // apply the root's XML layout params against a container in this case.
        return (CameraViewBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.row_dashboard_camera, null, false, component);
    }

    public static CameraViewBindingBase bind(@NonNull View view) {
        // Wraps views that already exist instead of inflating new ones. The view passed in must be
        // the root of a row_dashboard_camera layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CameraViewBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the library choose the binding class for this layout before the cast
        // to this type.
        return (CameraViewBindingBase) ViewDataBinding.bind(component, view, R.layout.row_dashboard_camera);
    }
}
