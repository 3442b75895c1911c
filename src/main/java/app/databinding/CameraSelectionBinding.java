/*
 * Holds typed references to the button, camera list and search view of the
 * fragment_wizard_select_cameras layout and offers static ways to get an instance. The short
 * inflate and bind overloads fill in DataBindingUtil's default component and forward to the longer
 * overloads marked deprecated. Those hand the layout id to ViewDataBinding, whose registered
 * mapper builds the concrete subclass, and the result is cast to this type. The constructor only
 * stores views that were already found, so callers normally go through these factories.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.search.SearchViewWithSuggestions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CameraSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView recyclerCamerasToSelect;

  @NonNull
  public final SearchViewWithSuggestions viewSearch;

  /**
   * Called by a concrete subclass once it has located the views; the field count goes straight to
   * ViewDataBinding and each view is stored as given, with no null check.
   */
  public CameraSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, RecyclerView recyclerCamerasToSelect,
      SearchViewWithSuggestions viewSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.recyclerCamerasToSelect = recyclerCamerasToSelect;
    this.viewSearch = viewSearch;
  }

  @NonNull
  public static CameraSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent, attachToRoot false and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CameraSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static CameraSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object dataBindingComponent) {
    // With attachToRoot true the inflated view is added under root; with false, root only supplies
    // layout parameters.
    return (CameraSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wizard_select_cameras, root, attachToRoot, dataBindingComponent);
  }

  @NonNull
  @Deprecated
  public static CameraSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    // With no parent, the root element's layout attributes are not turned into layout parameters
    // until the caller adds the view somewhere.
    return (CameraSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wizard_select_cameras, null, false, dataBindingComponent);
  }

  @Deprecated
  public static CameraSelectionBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    // Binds to a view already inflated from this layout; the cast assumes the mapper returns a
    // CameraSelectionBinding for this layout id.
    return (CameraSelectionBinding) ViewDataBinding.bind(dataBindingComponent, view, R.layout.fragment_wizard_select_cameras);
  }
}
