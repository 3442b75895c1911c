/*
 * Maps the nine identified views of its layout (toolbar buttons and title, search view, zones
 * fragment container and the no-internet panel) into slots of a bindings array in one walk, then
 * passes them to the superclass. The root ConstraintLayout stays here with its tag cleared. With
 * no variables or observed fields, binding amounts to a dirty flag that records whether a rebind
 * is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.search.SearchViewWithSuggestions;

public class MainActivityBindingImpl extends ActivityZonesDashboardBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.top_layout, 1);
    viewIds.put(R.id.btn_add_zone, 2);
    viewIds.put(R.id.label_toolbar_title, 3);
    viewIds.put(R.id.btn_account_settings, 4);
    viewIds.put(R.id.view_search, 5);
    viewIds.put(R.id.container_zones_fragment, 6);
    viewIds.put(R.id.container_no_internet_connection, 7);
    viewIds.put(R.id.no_internet_label, 8);
    viewIds.put(R.id.no_internet_button, 9);
  }

  /**
   * Every bit is set until executeBindings first runs, so hasPendingBindings starts out true.
   */
  public long dirtyFlags = -1L;

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public MainActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots: the root at 0 and the viewIds entries at 1 to 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIds));
  }
  public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in superclass parameter order, not viewIds order: btn_account_settings at
    // slot 4 comes first and top_layout at slot 1 comes eighth.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[7]
        , (FrameLayout) bindings[6]
        , (TextView) bindings[3]
        , (LoadingButtonView) bindings[9]
        , (TextView) bindings[8]
        , (RelativeLayout) bindings[1]
        , (SearchViewWithSuggestions) bindings[5]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Returns true for any id without storing the value.
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
