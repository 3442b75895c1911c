/*
 * Gives typed, final handles to the views of the activity_doorbell_ringing layout, plus static
 * methods that either inflate that layout or wrap a view already built from it. The inflate
 * overloads end in one of two deprecated inflate methods, and bind(view) ends in the deprecated
 * bind. Those pass R.layout.activity_doorbell_ringing to ViewDataBinding, filling in
 * DataBindingUtil.getDefaultComponent() when no component is given. The class is abstract, so the
 * object returned is a subclass such as ActivityDoorbellRingingBindingImpl, whose constructor
 * hands each mapped view to the constructor here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabevo.timeline.zoom.ZoomableTextureView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

public abstract class ActivityDoorbellRingingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnAnswer;
    @NonNull
    public final ImageView btnDecline;
    @NonNull
    public final ImageView btnMute;
    @NonNull
    public final ImageView btnTakeScreenshot;
    @NonNull
    public final Guideline guidelinePlayerBottom;
    @NonNull
    public final ImageView imgSnapshot;
    @NonNull
    public final ConstraintLayout layoutRoot;
    @NonNull
    public final TextView textCameraMicDisabled;
    @NonNull
    public final TextView textLiveLabel;
    @NonNull
    public final TextView textMute;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final ZoomableTextureView texturePlayer;
    @NonNull
    public final View viewFlash;
    @NonNull
    public final AnimatedImageView viewLoading;

    /**
     * Parameters after _localFieldCount follow the alphabetical field order, not the layout's
     * order, so a subclass must cast each mapped view into the matching position. _localFieldCount
     * is how many observable fields the subclass tracks.
     */
    public ActivityDoorbellRingingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnAnswer, ImageView btnDecline, ImageView btnMute, ImageView btnTakeScreenshot, Guideline guidelinePlayerBottom, ImageView imgSnapshot, ConstraintLayout layoutRoot, TextView textCameraMicDisabled, TextView textLiveLabel, TextView textMute, TextView textTitle, ZoomableTextureView texturePlayer, View viewFlash, AnimatedImageView viewLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAnswer = btnAnswer;
        this.btnDecline = btnDecline;
        this.btnMute = btnMute;
        this.btnTakeScreenshot = btnTakeScreenshot;
        this.guidelinePlayerBottom = guidelinePlayerBottom;
        this.imgSnapshot = imgSnapshot;
        this.layoutRoot = layoutRoot;
        this.textCameraMicDisabled = textCameraMicDisabled;
        this.textLiveLabel = textLiveLabel;
        this.textMute = textMute;
        this.textTitle = textTitle;
        this.texturePlayer = texturePlayer;
        this.viewFlash = viewFlash;
        this.viewLoading = viewLoading;
    }

    @NonNull
    public static ActivityDoorbellRingingBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component from DataBindingUtil.getDefaultComponent() and delegates to the two-argument
        // overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing a parent lets the inflater apply its layout params; attachToRoot decides whether the
     * new root is also added to that parent.
     */
    @NonNull
    public static ActivityDoorbellRingingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityDoorbellRingingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates through DataBindingUtil and returns the binding for the given
        // layout id; the cast holds because that id is this class's own layout.
        return (ActivityDoorbellRingingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_doorbell_ringing, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityDoorbellRingingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument version with no parent and attachToRoot false, so the root
        // comes back unattached and without parent layout params.
        return (ActivityDoorbellRingingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_doorbell_ringing, null, false, component);
    }

    public static ActivityDoorbellRingingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDoorbellRingingBinding bind(@NonNull View view, @Nullable Object component) {
        // Builds a binding around a view already inflated from this layout; view must be that
        // layout's root, because slot mapping starts from it.
        return (ActivityDoorbellRingingBinding) ViewDataBinding.bind(component, view, R.layout.activity_doorbell_ringing);
    }
}
