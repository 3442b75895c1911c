/*
 * Wires the retry-connection indicator's views into RetryIndicatorBinding. mapBindings fills a
 * six-slot array from the ids in viewIdMap and from the layout's tagged views. The constructor
 * passes those slots to the superclass, strips the binding tags from the two RelativeLayouts, and
 * schedules a first rebind. dirtyFlags is the only state: invalidateAll sets it,
 * hasPendingBindings tests it, and executeBindings resets it, each inside a synchronized block on
 * this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class ConnectionRetryBinding extends RetryIndicatorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includes = null;
        // Slots 0 and 1 are absent from this map. They are the two RelativeLayouts, which
        // mapBindings locates through their binding tags rather than by id, so the array still
        // needs six slots.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.layout_offline_no_internet_icon, 2);
        viewIdMap.put(R.id.layout_retry_connection_text, 3);
        viewIdMap.put(R.id.layout_retry_animation_view, 4);
        viewIdMap.put(R.id.layout_connecting_text, 5);
    }

    /**
     * -1 marks the new binding as dirty until the constructor's invalidateAll replaces it with
     * 0x1.
     */
    public long dirtyFlags = -1;

    public ConnectionRetryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }

    public ConnectionRetryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not in slot order. For example,
        // slot 1 comes first, and slot 0 comes fifth as the second RelativeLayout.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (TextView) bindings[5], (ImageView) bindings[2], (ImageView) bindings[4], (RelativeLayout) bindings[0], (TextView) bindings[3]);
        // These two views carried binding tags during mapping, so both tags are cleared once the
        // views are captured.
        layoutButtonAnimationContainer.setTag(null);
        layoutRetryConnectionRoot.setTag(null);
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and reported as set, but nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only the dirty flag is cleared, because the layout has no bound expressions to apply.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
