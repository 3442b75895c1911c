/*
 * Declares typed fields for the nine views of activity_switch_arm_mode: a zone icon, the
 * RecyclerView armModesRecycler, four mode texts and three toolbar views. A concrete subclass
 * passes the views positionally to the constructor, which stores them under different names. The
 * static methods either bind an existing view or inflate the layout, and the ones without a
 * component argument first fetch DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorImageView;

public abstract class SwitchZaltaRioBinding extends ViewDataBinding {

    @NonNull
    public final LightColorImageView currentZoneIcon;

    @NonNull
    public final RecyclerView armModesRecycler;

    @NonNull
    public final TextView currentModeDesc;

    @NonNull
    public final TextView currentModeName;

    @NonNull
    public final TextView currentModeTitle;

    @NonNull
    public final TextView switchModeTitle;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final View toolbarBackground;

    @NonNull
    public final ImageView toolbarBackButton;


    /**
     * Eight of the nine view parameters are stored under a different name; for example
     * recyclerArmModes goes to armModesRecycler and toolbarButtonBack to toolbarBackButton. Only
     * position matches the five consecutive TextView parameters to currentModeDesc,
     * currentModeName, currentModeTitle, switchModeTitle and toolbarTitle, so reordering them at a
     * call site compiles but mislabels the views.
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

    /**
     * The view must come from activity_switch_arm_mode for the cast that follows to succeed.
     */
    public static SwitchZaltaRioBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SwitchZaltaRioBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the result for this view is not a
        // SwitchZaltaRioBinding.
        return (SwitchZaltaRioBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_switch_arm_mode);
    }

    /**
     * Inflates with no parent and no attachment; the caller must add the returned root to a
     * container itself.
     */
    @NonNull
    public static SwitchZaltaRioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When root is non-null, layout params are built from the root element's layout_ attributes.
     * attachToRoot true also adds the inflated view to root.
     */
    @NonNull
    public static SwitchZaltaRioBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SwitchZaltaRioBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Yields the binding inflateInternal creates for this layout id, cast to this type.
        return (SwitchZaltaRioBinding) inflateInternal(inflater, R.layout.activity_switch_arm_mode, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static SwitchZaltaRioBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same as inflateAttachedWithComponent with a null root and attachToRoot false.
        return (SwitchZaltaRioBinding) inflateInternal(inflater, R.layout.activity_switch_arm_mode, null, false, bindingComponent);
    }
}
