package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norlenex.nubo.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Binding for the activity_walkthrough layout: a pager with its dots indicator and two text
 * buttons. The fields are final and set once.
 */
public abstract class ActivityWalkthroughBinding extends binding.DataBindingBase {

    @annotation.NonNull2
    public final TextView leftButton;

    @annotation.NonNull2
    public final TextView rightButton;

    @annotation.NonNull2
    public final ViewPager viewPager;

    @annotation.NonNull2
    public final DotsIndicator viewPagerIndicator;

    /**
     * The view arguments are positional. Swapping the two TextView arguments compiles but
     * exchanges leftButton and rightButton.
     */
    public ActivityWalkthroughBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView leftButton, TextView rightButton, ViewPager viewPager, DotsIndicator viewPagerIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.viewPager = viewPager;
        this.viewPagerIndicator = viewPagerIndicator;
    }

    /**
     * Uses the default component. The view must belong to activity_walkthrough for the cast to
     * succeed.
     */
    public static ActivityWalkthroughBinding bind(@annotation.NonNull2 View view) {
        return bindWithComponent(view, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWalkthroughBinding bindWithComponent(@annotation.NonNull2 View view,
            @annotation.Nullable Object component) {
        return (ActivityWalkthroughBinding)binding.DataBindingBase.bind(component, view, R.layout.activity_walkthrough);
    }

    @annotation.NonNull2
    public static ActivityWalkthroughBinding inflate(@annotation.NonNull2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, binding.DataBindingUtil.getDefaultComponent());
    }

    @annotation.NonNull2
    public static ActivityWalkthroughBinding inflateAttached(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflateAttachedWithComponent(inflater, root, attachToRoot, binding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @annotation.NonNull2
    public static ActivityWalkthroughBinding inflateAttachedWithComponent(
            @annotation.NonNull2 LayoutInflater inflater, @annotation.Nullable ViewGroup root,
            boolean attachToRoot, @annotation.Nullable Object component) {
        // root may be null. attachToRoot is forwarded unchanged with the default or given
        // component.
        return (ActivityWalkthroughBinding)binding.DataBindingBase.inflateInternal(inflater, R.layout.activity_walkthrough, root, attachToRoot, component);
    }

    @Deprecated
    @annotation.NonNull2
    public static ActivityWalkthroughBinding inflateWithComponent(@annotation.NonNull2 LayoutInflater inflater,
            @annotation.Nullable Object component) {
        // Passes no parent and attachToRoot false, so the caller must attach the returned root.
        return (ActivityWalkthroughBinding)binding.DataBindingBase.inflateInternal(inflater, R.layout.activity_walkthrough, null, false, component);
    }
}
