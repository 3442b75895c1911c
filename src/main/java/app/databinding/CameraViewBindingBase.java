package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightToRedSelectableImageView;

import annotations.MaybeNull;
import annotations.NotNull;
import app.api.model.Camera2;
import binding.BindableProperty;
import binding.BindingUtil;
import binding.DataBindingBase;

/**
 * Abstract binding for row_dashboard_camera. It holds the row's views plus two bindable
 * properties, camera and selected. Subclasses set these properties through the abstract setters.
 */
public abstract class CameraViewBindingBase extends DataBindingBase {

    // views
    @NotNull
    public final com.makeramen.roundedimageview.RoundedImageView blurView;
    @NotNull
    public final View bottomPanel;
    @NotNull
    public final android.widget.ImageView bottomShadowView;
    @NotNull
    public final com.norlenex.nubo.feature.common.widgets.LightColorImageView cameraView;
    @NotNull
    public final androidx.cardview.widget.CardView cardView;
    @NotNull
    public final android.widget.ImageView centerImageView;
    @NotNull
    public final android.widget.TextView firmwareProgressView;
    @NotNull
    public final android.widget.TextView firmwareStatusView;
    @NotNull
    public final com.makeramen.roundedimageview.RoundedImageView flashView;
    @NotNull
    public final com.norlenex.nubo.feature.common.widgets.LightColorImageView fullScreenView;
    @NotNull
    public final androidx.constraintlayout.widget.Guideline guidelineCameraView;
    @NotNull
    public final androidx.constraintlayout.widget.Guideline guidelineTalkView;
    @NotNull
    public final androidx.constraintlayout.widget.Guideline guidelineTimelineView;
    @NotNull
    public final android.widget.ImageView imgOffline;
    @NotNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    @NotNull
    public final android.widget.TextView liveIndicator;
    @NotNull
    public final com.norlenex.nubo.feature.common.widgets.AnimatedImageView loadingView;
    @NotNull
    public final android.widget.TextView nameTextView;
    @NotNull
    public final android.widget.ImageView networkView;
    @NotNull
    public final android.widget.LinearLayout offlineView;
    @NotNull
    public final com.makeramen.roundedimageview.RoundedImageView overlayView;
    @NotNull
    public final android.widget.ImageView pauseView;
    @NotNull
    public final android.widget.ImageView playView;
    @NotNull
    public final android.widget.ImageView shadowImageView;
    @NotNull
    public final com.makeramen.roundedimageview.RoundedImageView snapshotView;
    @NotNull
    public final com.norlenex.nubo.feature.common.widgets.LightToRedSelectableImageView talkView;
    @NotNull
    public final android.widget.TextView textCameraDisabledStatus;
    @NotNull
    public final android.widget.TextView textEnableCamera;
    @NotNull
    public final android.widget.TextView textOffline;
    @NotNull
    public final com.brabevo.timeline.zoom.ZoomableTextureView textureView;
    @NotNull
    public final com.norlenex.nubo.feature.common.widgets.LightColorImageView timelineView;
    @NotNull
    public final android.widget.TextView toastView;
    @NotNull
    public final android.widget.ImageView topShadowView;
    @NotNull
    public final android.widget.TextView troubleshootView;
    /**
     * Written by the subclass setter. getCamera returns it as is, so it can be null before a
     * camera is set or after a null is passed.
     */
    @BindableProperty
    public Camera2 camera;
    /**
     * False until setSelected stores a value.
     */
    @BindableProperty
    public boolean selected;

    /**
     * Subclasses must pass views in exactly this parameter order. Many arguments share a type,
     * such as the ImageView, TextView, RoundedImageView and LightColorImageView slots. A swap
     * among them compiles but binds the wrong view.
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
        // Parameter cardView2 fills the field cardView.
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
     * The annotation allows null, so implementations must accept it.
     */
    public abstract void setCamera(@MaybeNull Camera2 camera);

    @MaybeNull
    public Camera2 getCamera() {
        return camera;
    }

    /**
     * Implementations are expected to store the value in the selected field, which isSelected
     * reads.
     */
    public abstract void setSelected(boolean selected);

    public boolean isSelected() {
        return selected;
    }

    @NotNull
    public static CameraViewBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component.
        return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NotNull
    public static CameraViewBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull ViewGroup root, boolean attachToRoot, @MaybeNull Object component) {
        // The cast assumes inflateInternal returns this layout's binding.
        return (CameraViewBindingBase) DataBindingBase.inflateInternal(inflater, R.layout.row_dashboard_camera, root, attachToRoot, component);
    }

    @NotNull
    public static CameraViewBindingBase inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NotNull
    public static CameraViewBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull Object component) {
        // Inflates with no parent and never attaches the view.
        return (CameraViewBindingBase) DataBindingBase.inflateInternal(inflater, R.layout.row_dashboard_camera, null, false, component);
    }

    public static CameraViewBindingBase bind(@NotNull View view) {
        return bind(view, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CameraViewBindingBase bind(@NotNull View view, @MaybeNull Object component) {
        // Binds an existing view, which is expected to come from row_dashboard_camera.
        return (CameraViewBindingBase) DataBindingBase.bind(component, view, R.layout.row_dashboard_camera);
    }
}
