/*
 * Builds the binding for a layout whose root contains an included layout_purple_corners layout.
 * The constructors map the hierarchy into 7 slots, give slot 0 and slots 2 to 6 to the base class
 * and keep slot 1 as the child binding. The pending check, invalidation, execution and lifecycle
 * owner are each forwarded to the child, so the two bindings stay in step. This binding has no
 * variables of its own, so a pass only clears its flag and runs the child's pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.norlenex.nubo.R;

public class TermsBinding extends TermsBindingBase {
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includedLayouts  =new ViewDataBinding.IncludedLayouts(7);
    static {
        includedLayouts.setIncludes(0,new String[] {"layout_purple_corners"}
                ,new int[] {1}
                ,new int[] {R.layout.layout_purple_corners});
    }
    @Nullable
    public final static SparseIntArray viewIdIndex =new SparseIntArray();static{
        // Slots 2 to 6 come from view ids; slots 0 and 1 are filled from the root and from the
        // include.
        viewIdIndex.put(R.id.toolbar_title, 2);
        viewIdIndex.put(R.id.title, 3);
        viewIdIndex.put(R.id.terms_web_view, 4);
        viewIdIndex.put(R.id.loading_button_view, 5);
        viewIdIndex.put(R.id.more_terms, 6);
    }
    @Nullable
    public final PurpleCornersBinding purpleCornersBinding;

    public TermsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root){
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdIndex));}
    public TermsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,0
            , (android.widget.RelativeLayout) bindings[0]
            , (com.norlenex.nubo.feature.common.button.LoadingButtonView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.norlenex.nubo.feature.common.webview.ObservableWebView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.activityRoot.setTag(null);
        // setContainedBinding registers the included binding as a child of this one, so its rebind
        // requests go through this binding.
        this.purpleCornersBinding = (PurpleCornersBinding) bindings[1];
        setContainedBinding(this.purpleCornersBinding);
        setRootTag(root);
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
        // Pending work in the child counts as pending here, even when this binding's own flag is
        // clear.
        if (this.purpleCornersBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Dirty Flags set to Invalidate 
            this.dirtyFlags = 1L ;
        }
        // A full invalidation reaches the child too, so the next pass rewrites both bindings.
        this.purpleCornersBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable){
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs the child's pending bindings inside this pass, after this binding's own flag has
        // been cleared.
        ViewDataBinding.executeBindingsOn(this.purpleCornersBinding);
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same lifecycle owner, so both bindings observe the same lifecycle.
        this.purpleCornersBinding.setLifecycleOwner(lifecycleOwner);
    }
}
