/*
 * Holds the views of the terms and conditions activity layout: its root RelativeLayout, a loading
 * button, a web view and three text views. The constructor stores each view, renaming two of them
 * on the way. Every static inflate and bind overload sends the activity_terms_and_conditions
 * layout id to the data binding library and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public abstract class TermsBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.RelativeLayout activityRoot;
    @NonNull
    public final com.norlenex.nubo.feature.common.button.LoadingButtonView loadingButton;
    @NonNull
    public final android.widget.TextView moreTerms;
    @NonNull
    public final com.norlenex.nubo.feature.common.webview.ObservableWebView termsWebView;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView toolbarTitle;

    /**
     * activityTermsAndConditions is stored as activityRoot and loadingButtonView as loadingButton;
     * the other parameters keep their names. Three parameters are TextViews, so only their
     * position decides which of moreTerms, title and toolbarTitle each becomes.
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

    @NonNull
    public static TermsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TermsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TermsBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.activity_terms_and_conditions, root, attachToRoot, component);
    }

    @NonNull
    public static TermsBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TermsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned root is detached and its XML layout params are
        // not resolved against a container.
        return (TermsBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.activity_terms_and_conditions, null, false, component);
    }

    public static TermsBindingBase bind(@NonNull View view) {
        // Binds an already inflated activity_terms_and_conditions root instead of inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TermsBindingBase bind(@NonNull View view, @Nullable Object component) {
        return (TermsBindingBase) ViewDataBinding.bind(component, view, R.layout.activity_terms_and_conditions);
    }
}
