package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

/**
 * Binds the recording settings section. It has no variables, so setVariable, onFieldChange and
 * executeBindings only manage the dirty flag.
 */
public class RecordingSettingsBinding extends SectionRecordingSettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Seven ids fill slots 1 to 7 and the root takes slot 0, which gives the count of 8 passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_recording_settings, 1);
        sViewsWithIds.put(R.id.container_recording_settings, 2);
        sViewsWithIds.put(R.id.row_recording_enabled, 3);
        sViewsWithIds.put(R.id.switch_recording_enabled, 4);
        sViewsWithIds.put(R.id.row_push_notification_enabled, 5);
        sViewsWithIds.put(R.id.switch_push_notifications_enabled, 6);
        sViewsWithIds.put(R.id.text_push_notifications_unavailable, 7);
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public RecordingSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public RecordingSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional and must follow the parent constructor's parameter order. A
        // wrong index casts the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (ConstraintLayout) bindings[5]
            , (LinearLayout) bindings[3]
            , (SwitchCompat) bindings[6]
            , (SwitchCompat) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            );
        // The root has no entry in the id map, so it comes from slot 0.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so every field is assigned before a rebind is requested.
        invalidateAll();
    }

    /**
     * lets UI work with all possible types of data objects
     */
    @Override
    public boolean setVariable(int variableId , @Nullable Object variable) {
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
