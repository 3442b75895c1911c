/*
 * Fills ActivityWalkthroughBinding with a RelativeLayout root, a ViewPager, its DotsIndicator and
 * two text views, taken from a five-slot array built from the ids below. No includes or variables
 * are involved. The binding's only state is a dirty flag that construction sets and
 * executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.norlenex.nubo.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class ViewPagerIndicatorBindingImpl extends ActivityWalkthroughBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot numbers must match the indexes cast in the three-argument constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.view_pager_indicator, 2);
        sViewsWithIds.put(R.id.left_button, 3);
        sViewsWithIds.put(R.id.right_button, 4);
    }

    @NonNull
    public final RelativeLayout rootLayout;

    public long dirtyFlags = -1L;

    public ViewPagerIndicatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ViewPagerIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order is left button, right button, pager, indicator, so the slots go 3, 4,
        // 1, 2.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[4], (ViewPager) bindings[1], (DotsIndicator) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Cleared so that setRootTag can tag the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the flag ends the pending state.
            dirtyFlags = 0;
        }
    }
}
