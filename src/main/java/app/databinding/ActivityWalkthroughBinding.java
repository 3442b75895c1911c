/*
 * Gives typed access to the four views of the activity_walkthrough layout: two text buttons, a
 * ViewPager, and a DotsIndicator from the viewpagerdotsindicator library. The static bind and
 * inflate methods pass the default or a supplied binding component to ViewDataBinding.bind or
 * inflateInternal with that layout id, then cast the result. The constructor only stores views
 * that a concrete subclass picks out of the inflated hierarchy.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.norlenex.nubo.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public abstract class ActivityWalkthroughBinding extends ViewDataBinding {

    @NonNull
    public final TextView leftButton;

    @NonNull
    public final TextView rightButton;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The constructor only stores the indicator. The binding does not connect it to viewPager;
     * code that uses the binding has to do that.
     */
    @NonNull
    public final DotsIndicator viewPagerIndicator;

    /**
     * _localFieldCount sets the size of the superclass's table of observed fields.
     */
    public ActivityWalkthroughBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView leftButton, TextView rightButton, ViewPager viewPager, DotsIndicator viewPagerIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.viewPager = viewPager;
        this.viewPagerIndicator = viewPagerIndicator;
    }

    public static ActivityWalkthroughBinding bind(@NonNull View view) {
        // Uses the default component, which may be null, and delegates to bindWithComponent.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWalkthroughBinding bindWithComponent(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only when view is the root of an inflated activity_walkthrough layout.
        return (ActivityWalkthroughBinding)ViewDataBinding.bind(component, view, R.layout.activity_walkthrough);
    }

    @NonNull
    public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWalkthroughBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the root is added to root. When it is false, root only
        // supplies layout params.
        return inflateAttachedWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWalkthroughBinding inflateAttachedWithComponent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (ActivityWalkthroughBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_walkthrough, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityWalkthroughBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with false attach makes this the same as the attached variant called with
        // null and false.
        return (ActivityWalkthroughBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_walkthrough, null, false, component);
    }
}
