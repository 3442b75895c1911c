/*
 * Concrete DailySummaryBinding that finds sixteen views in an inflated tree by id, with the root
 * ConstraintLayout in slot 0, and passes them to the superclass constructor. It declares no
 * variables and has no local fields. The dirty flag only tracks whether the initial or a forced
 * rebind is still pending, and executeBindings simply clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class VideoPlayerBinding extends DailySummaryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        // Each id maps to the array slot its view will occupy, slots 1 to 15 here, with slot 0
        // holding the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title_view, 1);
        viewsWithIds.put(R.id.video_view_container, 2);
        viewsWithIds.put(R.id.video_view, 3);
        viewsWithIds.put(R.id.snapshot_view, 4);
        viewsWithIds.put(R.id.progress_bar, 5);
        viewsWithIds.put(R.id.center_of_snapshot_view, 6);
        viewsWithIds.put(R.id.video_message_view, 7);
        viewsWithIds.put(R.id.center_image_view, 8);
        viewsWithIds.put(R.id.progress_check_view, 9);
        viewsWithIds.put(R.id.play_button, 10);
        viewsWithIds.put(R.id.white_background_view, 11);
        viewsWithIds.put(R.id.message_title_view, 12);
        viewsWithIds.put(R.id.message_text_view, 13);
        viewsWithIds.put(R.id.top_button, 14);
        viewsWithIds.put(R.id.bottom_button, 15);
    }
    // dirty flag
    public long dirtyFlags = -1L;
    public VideoPlayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedLayouts, viewsWithIds));
    }
    public VideoPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameter order, not slot order. For
        // example, bottomButton comes from slot 15, centerImageView from slot 8 and rootLayout
        // from slot 0, and swapping two same-typed slots would still compile.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.VideoView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[11]
            );
        // rootLayout is the superclass field filled from slot 0. Its tag is cleared before this
        // binding stores itself on the root and schedules the first rebind.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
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

    /**
     * Sets the single flag bit and requests a rebind; hasPendingBindings stays true until
     * executeBindings sets the flag to zero.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
