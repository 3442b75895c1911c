/*
 * Binds one picking list item: a ConstraintLayout root holding a selector icon and a text view.
 * inflate builds the layout, optionally adds it to a parent, and passes the root to bind, which
 * finds both children by id or throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabevo.timeline.R;

public final class ViewPickingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icItemSelector;

  @NonNull
  public final TextView textItem;

  public ViewPickingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icItemSelector, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.icItemSelector = icItemSelector;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPickingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPickingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand after inflating so bind always gets the item root; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_picking_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPickingItemBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // ic_item_selector is looked up before text_item, so it is the one reported when both are
      // missing.
      id = R.id.ic_item_selector;
      ImageView icItemSelector = ViewBindings.findChildViewById(rootView, id);
      if (icItemSelector == null) {
        break missingId;
      }

      id = R.id.text_item;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      // Both children were found by now; the root is cast last, so a non-ConstraintLayout root
      // fails with ClassCastException instead.
      return new ViewPickingItemBinding((ConstraintLayout) rootView, icItemSelector, textItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
