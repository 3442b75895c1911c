/*
 * Builds the binding for a layout with no variables or expressions. The constructors map the
 * hierarchy into an 8-slot array, pass slots 1 to 7 to the base class and keep slot 0 as the root
 * card. The only dirty state is the invalidation bit, and executeBindings clears it without
 * writing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class EventFilterBinding extends EventFilterBindingBase {
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includedLayouts  =null;
    @Nullable
    public final static SparseIntArray viewIdIndex =new SparseIntArray();static{
        viewIdIndex.put(R.id.text_clear_all, 1);
        viewIdIndex.put(R.id.ic_close, 2);
        viewIdIndex.put(R.id.guideline_header,3);
        viewIdIndex.put(R.id.text_cameras_title,4);
        viewIdIndex.put(R.id.recycler_cameras,5);
        viewIdIndex.put(R.id.text_event_types_title, 6);
        viewIdIndex.put(R.id.recycler_event_types, 7);
    }
    @NonNull
    public final androidx.cardview.widget.CardView cardView;

    public EventFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root){
            // 8 is one more than the highest slot index, 7.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdIndex));}
    public EventFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, which here only clears the flag.
        invalidateAll();
    }
    public long dirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Dirty Flags set to Invalidate 
            this.dirtyFlags = 1L ;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable){
        // Reports every id as handled and stores nothing.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass: hasPendingBindings then returns false, and no
            // view is changed.
            this.dirtyFlags = 0;
        }
    }
}
