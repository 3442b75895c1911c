/*
 * Declares the typed references for every view in the live-view dialog layout,
 * R.layout.dialog_live_view, including two nested bindings for the pan-tilt and zoom layouts. The
 * constructor stores each reference once, in alphabetical order by field, and the shown subclass
 * DialogLiveViewBindingImpl supplies them in that order from its mapped slots. The static bind and
 * inflate overloads all end in ViewDataBinding.bind or ViewDataBinding.inflateInternal for that
 * layout id, using DataBindingUtil's default component when none is passed. They cast the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabevo.timeline.zoom.ZoomableTextureView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.player.liveplayer.button.CaptureButton;

public abstract class LiveViewBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final TextView cameraNameView;
    @NonNull
    public final ImageView closeButton;
    /**
     * A child binding rather than a view. The subclass registers it as contained and forwards
     * lifecycle, invalidation and execution calls to it.
     */
    @NonNull
    public final PanTiltBinding containerPanTilt;
    /**
     * Like containerPanTilt, this is a nested binding whose pending state counts toward this
     * binding's own hasPendingBindings in the subclass.
     */
    @NonNull
    public final LayoutPlayerZoomBinding containerZoom;
    @NonNull
    public final View flashView;
    @NonNull
    public final ImageView fullScreenButton;
    /**
     * Typed as CaptureButton rather than a plain view, so callers can use that widget's own
     * methods without a cast.
     */
    @NonNull
    public final CaptureButton landscapeCaptureButton;
    @NonNull
    public final ImageView liveImageView;
    @NonNull
    public final ImageView loadingView;
    @NonNull
    public final ImageView mutedView;
    @NonNull
    public final ImageView pauseButton;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final View surfaceCenterView;
    @NonNull
    public final RelativeLayout surfaceLayout;
    @NonNull
    public final Button talkButton;
    @NonNull
    public final TextView toastView;
    @NonNull
    public final RelativeLayout topLayout;
    /**
     * A ZoomableTextureView, so code reaching the video surface through this field gets that
     * class's methods without casting.
     */
    @NonNull
    public final ZoomableTextureView zoomableTextureView;

    /**
     * Parameters run alphabetically by field name. A caller passing mapped slots must match this
     * order exactly, since several adjacent parameters share a type and a swap would still
     * compile.
     */
    public LiveViewBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout bottomLayout, TextView cameraNameView, ImageView closeButton, PanTiltBinding containerPanTilt, LayoutPlayerZoomBinding containerZoom, View flashView, ImageView fullScreenButton, CaptureButton landscapeCaptureButton, ImageView liveImageView, ImageView loadingView, ImageView mutedView, ImageView pauseButton, ImageView playButton, View surfaceCenterView, RelativeLayout surfaceLayout, Button talkButton, TextView toastView, RelativeLayout topLayout, ZoomableTextureView zoomableTextureView) {
        super(bindingComponent, root, localFieldCount);
        this.bottomLayout = bottomLayout;
        this.cameraNameView = cameraNameView;
        this.closeButton = closeButton;
        this.containerPanTilt = containerPanTilt;
        this.containerZoom = containerZoom;
        this.flashView = flashView;
        this.fullScreenButton = fullScreenButton;
        this.landscapeCaptureButton = landscapeCaptureButton;
        this.liveImageView = liveImageView;
        this.loadingView = loadingView;
        this.mutedView = mutedView;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
        this.surfaceCenterView = surfaceCenterView;
        this.surfaceLayout = surfaceLayout;
        this.talkButton = talkButton;
        this.toastView = toastView;
        this.topLayout = topLayout;
        this.zoomableTextureView = zoomableTextureView;
    }

    public static LiveViewBinding bind(@NonNull View view) {
        // Uses the default component and the deprecated overload, which binds an existing view
        // inflated from dialog_live_view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LiveViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (LiveViewBinding) ViewDataBinding.bind(component, view, R.layout.dialog_live_view);
    }

    @NonNull
    public static LiveViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, this ends in inflateInternal with a null root and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LiveViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards the caller's parent and attach flag unchanged, and supplies only the default
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast expects the binding produced for dialog_live_view to extend this class, as
        // DialogLiveViewBindingImpl does.
        return (LiveViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_live_view, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LiveViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The inflated tree is left detached, so the caller is responsible for placing the root in
        // a parent.
        return (LiveViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_live_view, null, false, component);
    }
}
