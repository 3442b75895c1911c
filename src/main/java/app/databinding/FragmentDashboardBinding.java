/*
 * Gives typed access to three views of the dashboard fragment layout: an offline view, a
 * RecyclerView and the ConstraintLayout root. The inflate methods build the tree from
 * R.layout.fragment_dashboard, and bind wraps one that already exists. Overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads that do the work.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

public abstract class FragmentDashboardBinding extends ViewDataBinding {
  /**
   * offlineLayout is typed as a plain View, so without a cast only View methods such as
   * setVisibility apply.
   */
  @NonNull
  public final View offlineLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootView;

  public FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View offlineLayout, RecyclerView recyclerView, ConstraintLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.offlineLayout = offlineLayout;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDashboardBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A fragment's onCreateView usually calls this with its container and false, because the
    // fragment manager attaches the returned view itself.
    return inflateWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params from a container are not applied to the root.
    return (FragmentDashboardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDashboardBinding inflateWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentDashboardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from fragment_dashboard, using the default component.
   */
  public static FragmentDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDashboardBinding)ViewDataBinding.bind(component, view, R.layout.fragment_dashboard);
  }
}
