/*
 * Holds the wizard screen's toolbar, with its title and its cancel, back and refresh images, plus
 * a frame layout container, and builds bindings for the activity_wizard layout. The constructor
 * forwards the component, root and local field count to the superclass and stores the six views.
 * Each inflate overload either supplies the default component or takes one, then inflates through
 * inflateInternal, and bind instead wraps a view hierarchy that already exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class WizardActivityBinding extends ViewDataBinding {

    public WizardActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView btnToolbarCancel
        , ImageView btnToolbarGoBack
        , ImageView btnToolbarRefresh
        , FrameLayout containerWizardFragment
        , TextView labelToolbarTitle
        , RelativeLayout toolbarWizard
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnToolbarCancel = btnToolbarCancel;
        this.btnToolbarGoBack = btnToolbarGoBack;
        this.btnToolbarRefresh = btnToolbarRefresh;
        this.containerWizardFragment = containerWizardFragment;
        this.labelToolbarTitle = labelToolbarTitle;
        this.toolbarWizard = toolbarWizard;
    }
    @NonNull
    public final ImageView btnToolbarCancel;
    @NonNull
    public final ImageView btnToolbarGoBack;
    @NonNull
    public final ImageView btnToolbarRefresh;
    @NonNull
    public final FrameLayout containerWizardFragment;
    @NonNull
    public final TextView labelToolbarTitle;
    @NonNull
    public final RelativeLayout toolbarWizard;
    @NonNull
    public static WizardActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so this matches the four-argument form called with that
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WizardActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static WizardActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated root is added to root; the result is cast, so the
        // binding for activity_wizard must be a subtype of this class.
        return (WizardActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_wizard, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static WizardActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, leaving the root detached for the caller to place.
        return (WizardActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_wizard, null, false, component);
    }
    public static WizardActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WizardActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the component it is given; the one-argument bind above passes the default component
        // instead.
        return (WizardActivityBinding)ViewDataBinding.bind(component, view, R.layout.activity_wizard);
    }
}
