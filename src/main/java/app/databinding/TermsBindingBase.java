package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlenex.nubo.R;

import annotations.MaybeNull;
import annotations.NotNull;
import binding.BindingUtil;
import binding.DataBindingBase;

/**
 * Abstract view holder for activity_terms_and_conditions. It carries only views and no bindable
 * properties.
 */
public abstract class TermsBindingBase extends DataBindingBase {

    // views
    @NotNull
    public final android.widget.RelativeLayout activityRoot;
    @NotNull
    public final com.norlenex.nubo.feature.common.button.LoadingButtonView loadingButton;
    @NotNull
    public final android.widget.TextView moreTerms;
    @NotNull
    public final com.norlenex.nubo.feature.common.webview.ObservableWebView termsWebView;
    @NotNull
    public final android.widget.TextView title;
    @NotNull
    public final android.widget.TextView toolbarTitle;

    /**
     * Parameter names differ from the fields: activityTermsAndConditions fills activityRoot and
     * loadingButtonView fills loadingButton. Callers go by position, and the three TextView
     * arguments are not next to each other.
     */
    public TermsBindingBase(Object bindingComponent, View root, int localFieldCount,
                            android.widget.RelativeLayout activityTermsAndConditions, com.norlenex.nubo.feature.common.button.LoadingButtonView loadingButtonView,
                            android.widget.TextView moreTerms, com.norlenex.nubo.feature.common.webview.ObservableWebView termsWebView,
                            android.widget.TextView title, android.widget.TextView toolbarTitle) {
        super(bindingComponent, root, localFieldCount);
        this.activityRoot = activityTermsAndConditions;
        this.loadingButton = loadingButtonView;
        this.moreTerms = moreTerms;
        this.termsWebView = termsWebView;
        this.title = title;
        this.toolbarTitle = toolbarTitle;
    }

    @NotNull
    public static TermsBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component.
        return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NotNull
    public static TermsBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull ViewGroup root, boolean attachToRoot, @MaybeNull Object component) {
        return (TermsBindingBase) DataBindingBase.inflateInternal(inflater, R.layout.activity_terms_and_conditions, root, attachToRoot, component);
    }

    @NotNull
    public static TermsBindingBase inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NotNull
    public static TermsBindingBase inflate(@NotNull LayoutInflater inflater, @MaybeNull Object component) {
        // Inflates with no parent and never attaches the view.
        return (TermsBindingBase) DataBindingBase.inflateInternal(inflater, R.layout.activity_terms_and_conditions, null, false, component);
    }

    public static TermsBindingBase bind(@NotNull View view) {
        return bind(view, BindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TermsBindingBase bind(@NotNull View view, @MaybeNull Object component) {
        // Binds an existing view, which is expected to come from activity_terms_and_conditions.
        return (TermsBindingBase) DataBindingBase.bind(component, view, R.layout.activity_terms_and_conditions);
    }
}
