package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlenex.nubo.R;

import annotation.NonNull2;
import annotation.Nullable;
import binding.BindingUtil;
import binding.DataBindingBase;

/**
 * Base for the wizard activity layout. It holds the toolbar buttons, the title and the fragment
 * container. The class is abstract, so instances come from inflate or bind.
 */
public abstract class WizardActivityBinding extends DataBindingBase {

    public WizardActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView btnToolbarCancel
        , ImageView btnToolbarGoBack
        , ImageView btnToolbarRefresh
        , FrameLayout containerWizardFragment
        , TextView labelToolbarTitle
        , RelativeLayout toolbarWizard
        ) {
        // The parent is initialised before any field is assigned. A subclass must pass the views
        // in exactly this parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnToolbarCancel = btnToolbarCancel;
        this.btnToolbarGoBack = btnToolbarGoBack;
        this.btnToolbarRefresh = btnToolbarRefresh;
        this.containerWizardFragment = containerWizardFragment;
        this.labelToolbarTitle = labelToolbarTitle;
        this.toolbarWizard = toolbarWizard;
    }
    @NonNull2
    public final ImageView btnToolbarCancel;
    @NonNull2
    public final ImageView btnToolbarGoBack;
    @NonNull2
    public final ImageView btnToolbarRefresh;
    @NonNull2
    public final FrameLayout containerWizardFragment;
    @NonNull2
    public final TextView labelToolbarTitle;
    @NonNull2
    public final RelativeLayout toolbarWizard;
    @NonNull2
    public static WizardActivityBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. Only the deprecated overloads take a component
        // explicitly.
        return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
    }
    @NonNull2
    public static WizardActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, BindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull2
    public static WizardActivityBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (WizardActivityBinding)DataBindingBase.inflateInternal(inflater, R.layout.activity_wizard, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull2
    public static WizardActivityBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the inflated root is returned unattached, and
        // the caller adds it to a hierarchy.
        return (WizardActivityBinding)DataBindingBase.inflateInternal(inflater, R.layout.activity_wizard, null, false, component);
    }
    public static WizardActivityBinding bind(@NonNull2 View view) {
        return bind(view, BindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WizardActivityBinding bind(@NonNull2 View view, @Nullable Object component) {
        // The cast requires the binding for view to be the one created for
        // R.layout.activity_wizard.
        return (WizardActivityBinding)DataBindingBase.bind(component, view, R.layout.activity_wizard);
    }
}
