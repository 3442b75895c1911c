package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.brabevo.timeline.zoom.ZoomableTextureView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

/**
 * Holds the fourteen views of the doorbell ringing screen. A concrete subclass fills them from one
 * lookup array, and each field is assigned once here and never reassigned.
 */
public abstract class ActivityDoorbellRingingBinding extends h5.e0_2 {
    @i.o0_2
    public final ImageView btnAnswer;
    @i.o0_2
    public final ImageView btnDecline;
    @i.o0_2
    public final ImageView btnMute;
    @i.o0_2
    public final ImageView btnTakeScreenshot;
    @i.o0_2
    public final Guideline guidelinePlayerBottom;
    @i.o0_2
    public final ImageView imgSnapshot;
    @i.o0_2
    public final ConstraintLayout layoutRoot;
    @i.o0_2
    public final TextView textCameraMicDisabled;
    @i.o0_2
    public final TextView textLiveLabel;
    @i.o0_2
    public final TextView textMute;
    @i.o0_2
    public final TextView textTitle;
    @i.o0_2
    public final ZoomableTextureView texturePlayer;
    @i.o0_2
    public final View viewFlash;
    @i.o0_2
    public final AnimatedImageView viewLoading;

    /**
     * The view parameters after _localFieldCount follow alphabetical field order, not the slot
     * order of the lookup array, so match each argument to its field by name and type.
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

    @i.o0_2
    public static ActivityDoorbellRingingBinding inflate(@i.o0_2 LayoutInflater inflater) {
        // Supplies the default component from h5.m_2.i() and delegates to the two-argument
        // overload.
        return inflate(inflater, h5.m_2.i());
    }

    @i.o0_2
    public static ActivityDoorbellRingingBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through unchanged and adds only the default component.
        return inflate(inflater, root, attachToRoot, h5.m_2.i());
    }

    @Deprecated
    @i.o0_2
    public static ActivityDoorbellRingingBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup root, boolean attachToRoot, @i.q0_2 Object component) {
        return (ActivityDoorbellRingingBinding) h5.e0_2.X(inflater, R.layout.activity_doorbell_ringing, root, attachToRoot, component);
    }

    @Deprecated
    @i.o0_2
    public static ActivityDoorbellRingingBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 Object component) {
        // Inflates with a null parent and attachToRoot false, so the returned views are not added
        // to any hierarchy.
        return (ActivityDoorbellRingingBinding) h5.e0_2.X(inflater, R.layout.activity_doorbell_ringing, null, false, component);
    }

    public static ActivityDoorbellRingingBinding bind(@i.o0_2 View view) {
        return bind(view, h5.m_2.i());
    }

    @Deprecated
    public static ActivityDoorbellRingingBinding bind(@i.o0_2 View view, @i.q0_2 Object component) {
        // Binds against activity_doorbell_ringing, the same layout id the inflate overloads use.
        return (ActivityDoorbellRingingBinding) h5.e0_2.l(component, view, R.layout.activity_doorbell_ringing);
    }
}
