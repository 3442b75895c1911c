/*
 * Concrete ActivityAccountSettingsBinding for a settings screen. The root ConstraintLayout holds a
 * toolbar area with a guideline, title and back view, and three sections of SettingsButton rows
 * with headings (support, notifications and account), plus an about container, a fingerprint row
 * and a logout button. The static table maps 21 view ids to array slots 1 to 21. mapBindings fills
 * a 22-slot array with the root in slot 0, and the constructor casts each slot to its view type
 * and passes it to the superclass. Nothing is observed or bound to variables, so the dirty flag
 * only tracks whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norlenex.nubo.R;

public class SettingsBindingImpl extends ActivityAccountSettingsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot numbers say where each view lands in the bindings array, not in what order the
        // superclass receives them. The constructor below reorders them.
        sViewsWithIds.put(R.id.guideline_toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title_view, 2);
        sViewsWithIds.put(R.id.back_view, 3);
        sViewsWithIds.put(R.id.container_root, 4);
        sViewsWithIds.put(R.id.text_support_title, 5);
        sViewsWithIds.put(R.id.row_helpdesk, 6);
        sViewsWithIds.put(R.id.text_helpdesk_description, 7);
        sViewsWithIds.put(R.id.text_notification_settings_title, 8);
        sViewsWithIds.put(R.id.row_push_notifications, 9);
        sViewsWithIds.put(R.id.text_account_settings_title, 10);
        sViewsWithIds.put(R.id.container_account_settings, 11);
        sViewsWithIds.put(R.id.row_change_password, 12);
        sViewsWithIds.put(R.id.row_change_email, 13);
        sViewsWithIds.put(R.id.row_personal_details, 14);
        sViewsWithIds.put(R.id.about_view, 15);
        sViewsWithIds.put(R.id.container_about, 16);
        sViewsWithIds.put(R.id.row_help, 17);
        sViewsWithIds.put(R.id.row_terms, 18);
        sViewsWithIds.put(R.id.row_version, 19);
        sViewsWithIds.put(R.id.row_fingerprint_auth, 20);
        sViewsWithIds.put(R.id.btn_logout, 21);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 22 covers slots 0 to 21. Adding an id to the table needs a new slot number and
        // a larger count here, or mapBindings will index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor's parameters, not the slot order.
        // For example, bindings[15] (about_view) comes first and bindings[2] (toolbar_title_view)
        // comes last. Each cast must match the real view class, or construction throws a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[13]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[12]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[20]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[17]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[6]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[14]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[9]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[18]
            , (com.norlenex.nubo.feature.common.button.settings.SettingsButton) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // The root has no id entry, so it sits in slot 0 and is kept in this class rather than
        // passed to the superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with dirty bit 0x1 set and a rebind scheduled, which makes hasPendingBindings
        // return true until executeBindings has run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields, no change notification ever reaches a case, so this
        // method always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    public void executeBindings() {
        synchronized(this){
            // Clearing the flags is the whole binding step, because no expressions are attached to
            // these views.
            mDirtyFlags = 0x0;
        }
    }
}
