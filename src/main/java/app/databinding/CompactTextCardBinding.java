/*
 * Binds a square card holding a center view and two offline text views, and switches their sizes
 * between two dimension sets using one boolean, compactMode. setCompactMode, or setVariable with
 * id 6, stores the value, marks a dirty bit and asks for a rebind. executeBindings later reads the
 * flag, looks up the matching dimensions, sets a margin on the center view and sets text sizes on
 * the two labels. Bit 0x1 records a compactMode change and bit 0x2 a full invalidation, and either
 * one triggers the same work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.SquareCardView;

import app.layout.LayoutMarginBinding;

public class CompactTextCardBinding extends OfflineCameraThumbnailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;
    // views
    @NonNull
    public final com.norlenex.nubo.feature.common.widgets.SquareCardView cardView;
    /**
     * Bit 0x1 means compactMode changed and bit 0x2 means invalidateAll was called. The
     * constructor's invalidateAll replaces the initial all-bits value with 2.
     */
    public long mDirtyFlags = -1L;

    public CompactTextCardBinding(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        // 4 slots: the card root and three views, mapped with no id table because VIEWS_WITH_IDS
        // is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    public CompactTextCardBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        // The superclass constructor has already assigned centerView and both text fields, so they
        // can be used here. Each view's tag is cleared once mapping is done.
        this.centerView.setTag(null);
        this.cardView = (SquareCardView) bindings[0];
        this.cardView.setTag(null);
        this.textOfflineCount.setTag(null);
        this.textOfflineLabel.setTag(null);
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
            // Sets only bit 0x2, which the 0x3 mask in executeBindings treats the same as a
            // compactMode change.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 6 is the one variable id this binding accepts; any other id returns false so the caller
        // knows the variable does not belong to this layout. A null value for id 6 throws
        // NullPointerException when it is unboxed to boolean.
        if (6 == variableId) {
            setCompactMode((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCompactMode(boolean useCompactText) {
        // The field is stored before the dirty bit is set so the next executeBindings reads the
        // new value. notifyPropertyChanged(6) informs listeners on that property. requestRebind
        // schedules executeBindings instead of running it immediately.
        this.compactMode = useCompactText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a change made while the views are being
        // updated sets fresh bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float javaLangStringGetTextOfflineCountResourcesGetDimensionTextOfflineCountResourcesCompactModeTextNormalTextBig = 0f;
        float javaLangStringGetTextOfflineLabelResourcesGetDimensionTextOfflineLabelResourcesCompactModeTextSmallTextNormal = 0f;
        boolean compactMode = this.compactMode;
        float centerViewGetResourcesCompactModeStandard1dpStandard2dp = 0f;

        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (compactMode) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }


            // Example: with compactMode true the count uses text_normal, the label uses text_small
            // and the center margin uses standard_1dp. With compactMode false they step up to
            // text_big, text_normal and standard_2dp. getDimension returns the size in pixels for
            // the current display.
            javaLangStringGetTextOfflineCountResourcesGetDimensionTextOfflineCountResourcesCompactModeTextNormalTextBig = textOfflineCount.getResources().getDimension(compactMode ? R.dimen.text_normal : R.dimen.text_big);


            javaLangStringGetTextOfflineLabelResourcesGetDimensionTextOfflineLabelResourcesCompactModeTextSmallTextNormal = textOfflineLabel.getResources().getDimension(compactMode ? R.dimen.text_small : R.dimen.text_normal);


            centerViewGetResourcesCompactModeStandard1dpStandard2dp = compactMode ? centerView.getResources().getDimension(R.dimen.standard_1dp) : centerView.getResources().getDimension(R.dimen.standard_2dp);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            LayoutMarginBinding.setLayoutMargin(this.centerView, centerViewGetResourcesCompactModeStandard1dpStandard2dp);
            // TextViewBindingAdapter.setTextSize applies the value in pixels, which matches what
            // getDimension returned.
            TextViewBindingAdapter.setTextSize(this.textOfflineCount, javaLangStringGetTextOfflineCountResourcesGetDimensionTextOfflineCountResourcesCompactModeTextNormalTextBig);
            TextViewBindingAdapter.setTextSize(this.textOfflineLabel, javaLangStringGetTextOfflineLabelResourcesGetDimensionTextOfflineLabelResourcesCompactModeTextSmallTextNormal);
        }
    }

}
