package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorImageView;
import h5.e0_2;
import h5.m_2;
import i.o0_2;
import i.q0_2;

/**
 * Views of activity_switch_arm_mode. Several fields are renamed from their parameters, for example
 * iconCurrentZone becomes currentZoneIcon.
 */
public abstract class SwitchZaltaRioBinding extends e0_2 {

    @o0_2
    public final LightColorImageView currentZoneIcon;

    @o0_2
    public final RecyclerView armModesRecycler;

    @o0_2
    public final TextView currentModeDesc;

    @o0_2
    public final TextView currentModeName;

    @o0_2
    public final TextView currentModeTitle;

    @o0_2
    public final TextView switchModeTitle;

    @o0_2
    public final TextView toolbarTitle;

    @o0_2
    public final View toolbarBackground;

    @o0_2
    public final ImageView toolbarBackButton;


    /**
     * Five TextView parameters sit in a row, from textCurrentModeDesc to textToolbarTitle. Only
     * position ties each one to its field, so a reordered call compiles and silently mislabels the
     * toolbar and mode texts.
     */
    public SwitchZaltaRioBinding(Object _bindingComponent, View _root, int _localFieldCount, LightColorImageView iconCurrentZone, RecyclerView recyclerArmModes, TextView textCurrentModeDesc, TextView textCurrentModeName, TextView textCurrentModeTitle, TextView textSwitchModeTitle, TextView textToolbarTitle, View toolbarBackground, ImageView toolbarButtonBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentZoneIcon = iconCurrentZone;
        this.armModesRecycler = recyclerArmModes;
        this.currentModeDesc = textCurrentModeDesc;
        this.currentModeName = textCurrentModeName;
        this.currentModeTitle = textCurrentModeTitle;
        this.switchModeTitle = textSwitchModeTitle;
        this.toolbarTitle = textToolbarTitle;
        this.toolbarBackground = toolbarBackground;
        this.toolbarBackButton = toolbarButtonBack;
    }

    public static SwitchZaltaRioBinding bind(@o0_2 View view) {
        return bindWithComponent(view, m_2.i());
    }

    @Deprecated
    public static SwitchZaltaRioBinding bindWithComponent(@o0_2 View view, @q0_2 Object bindingComponent) {
        // The cast throws ClassCastException if the result for this view is not a
        // SwitchZaltaRioBinding.
        return (SwitchZaltaRioBinding) e0_2.l(bindingComponent, view, R.layout.activity_switch_arm_mode);
    }

    @o0_2
    public static SwitchZaltaRioBinding inflate(@o0_2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, m_2.i());
    }

    @o0_2
    public static SwitchZaltaRioBinding inflateAttached(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, m_2.i());
    }

    @Deprecated
    @o0_2
    public static SwitchZaltaRioBinding inflateAttachedWithComponent(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object bindingComponent) {
        return (SwitchZaltaRioBinding) X(inflater, R.layout.activity_switch_arm_mode, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @o0_2
    public static SwitchZaltaRioBinding inflateWithComponent(@o0_2 LayoutInflater inflater, @q0_2 Object bindingComponent) {
        // Passes no parent and false, so the root is returned unattached.
        return (SwitchZaltaRioBinding) X(inflater, R.layout.activity_switch_arm_mode, null, false, bindingComponent);
    }
}
