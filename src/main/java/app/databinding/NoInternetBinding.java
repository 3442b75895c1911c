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

/**
 * Binds the offline indicator layout, which has no variables and no bound expressions; the dirty
 * flag only records whether the first binding pass has run.
 */
public class NoInternetBinding extends LayoutOfflineIndicatorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array filled by mapBindings. Slot 0 is the root, so ids start at
        // 1.
        sViewsWithIds.put(R.id.layout_offline_no_internet_icon, 1);
        sViewsWithIds.put(R.id.layout_no_internet_connection_text, 2);
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    public NoInternetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public NoInternetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            );
        this.layoutNoInternetConnectionRoot.setTag(null);
        setRootTag(root);
        // Runs after the views are assigned. It leaves mDirtyFlags at 1, so hasPendingBindings
        // reports true until executeBindings clears it.
        invalidateAll();
    }

    /**
     * lets UI work with all possible types of data objects
     */
    @Override
    public boolean setVariable(int variableId , @Nullable Object variable) {
        // Accepts every id and stores nothing, so callers never get false for an unknown variable
        // here.
        return true;
    }

    /** returns true if at least one of the data was changed. false if the data was not changed. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * @return true if the UI or parts of it are invalidated but not updated yet. false otherwise.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    /**
     * dirty the UI and schedules it for update when needed
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * clears the dirty flags; this layout has no bound expressions
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
