/*
 * Binds the feed row layout's views to fields by mapping its view tree into a 17-slot array and
 * passing the slots to the superclass constructor, keeping slot 0 here as the root container. It
 * declares no variables and observes no fields, so its dirty flag only records whether a rebind
 * was asked for. Construction and invalidateAll set the flag, and executeBindings clears it
 * without touching any view.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.customview.ProgressCircle;

public class ActivityFeedRowBinding2 extends ActivityFeedRowBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Each id is paired with its slot in the array that mapBindings fills. These slot numbers
        // must match the indices the second constructor reads. Slot 0 is not listed here and holds
        // the root container.
        VIEWS_WITH_IDS.put(R.id.row_activity_feed_image_container, 1);
        VIEWS_WITH_IDS.put(R.id.image_event_snapshot, 2);
        VIEWS_WITH_IDS.put(R.id.image_event_placeholder, 3);
        VIEWS_WITH_IDS.put(R.id.row_activity_feed_sd_card_view, 4);
        VIEWS_WITH_IDS.put(R.id.center, 5);
        VIEWS_WITH_IDS.put(R.id.text_event_timestamp, 6);
        VIEWS_WITH_IDS.put(R.id.text_event_timezone, 7);
        VIEWS_WITH_IDS.put(R.id.text_event_name, 8);
        VIEWS_WITH_IDS.put(R.id.text_camera_name, 9);
        VIEWS_WITH_IDS.put(R.id.text_event_desc, 10);
        VIEWS_WITH_IDS.put(R.id.row_activity_feed_connection_label, 11);
        VIEWS_WITH_IDS.put(R.id.row_activity_feed_download_button_container, 12);
        VIEWS_WITH_IDS.put(R.id.row_activity_feed_download_circle_view, 13);
        VIEWS_WITH_IDS.put(R.id.row_activity_feed_download_circle_center_image_view, 14);
        VIEWS_WITH_IDS.put(R.id.row_activity_feed_download_button_complete_view, 15);
        VIEWS_WITH_IDS.put(R.id.more_view, 16);
    }


    /**
     * Guarded by this instance's monitor; any nonzero value means a rebind is pending. The
     * constructor's call to invalidateAll replaces the initial all-bits value with 1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rowContainer;

    public ActivityFeedRowBinding2(@Nullable DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // 17 slots: the root plus the 16 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, INCLUDES, VIEWS_WITH_IDS));
    }

    public ActivityFeedRowBinding2(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings
    ) {
        // Zero local fields means nothing in this layout is observed, so onFieldChange has no
        // work. Each cast pulls a view out of its slot, so a layout change that alters a view's
        // type fails here with ClassCastException.
        super(bindingComponent, root, 0
                , (View) bindings[5]
                , (ImageView) bindings[3]
                , (RoundedImageView) bindings[2]
                , (ImageView) bindings[16]
                , (TextView) bindings[11]
                , (ImageView) bindings[15]
                , (RelativeLayout) bindings[12]
                , (ImageView) bindings[14]
                , (ProgressCircle) bindings[13]
                , (RelativeLayout) bindings[1]
                , (ImageView) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
        );
        this.rowContainer = (RelativeLayout) bindings[0];
        // Clears the tag left on the container so other code can use it. setRootTag then attaches
        // this binding to the root view.
        this.rowContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag: with no variables there are no expressions to evaluate, so the views
     * keep whatever state callers give them.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
