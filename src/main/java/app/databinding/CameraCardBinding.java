package app.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.api.model.Camera2;
import app.layout.BitmapBindingAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.SquareCardView;

/**
 * Binds a Camera2 item and a compact-text flag onto a square card. Slots 0 to 4 of the bindings array
 * are the bound views, and slots 5 to 8 come from sViewsWithIds.
 */
public class CameraCardBinding extends DashboardCameraThumbnailBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each id names its slot in the bindings array. These slots must match the casts in the
        // three-argument constructor, and the 9 passed to mapBindings must exceed the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_left, 5);
        sViewsWithIds.put(R.id.guideline_right, 6);
        sViewsWithIds.put(R.id.ic_firmware_upgrade, 7);
        sViewsWithIds.put(R.id.dim_view, 8);
    }

    @NonNull
    public final SquareCardView cardView;
    // 0x1: compact text flag changed, 0x2: camera changed, 0x4: everything invalidated
    public long mDirtyFlags = -1L;

    public CameraCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * The casts are positional. bindings[3] and bindings[4] are both TextViews, so swapping them
     * would compile and silently exchange textDisabled and nameView.
     */
    public CameraCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (View) bindings[8],
                (Guideline) bindings[5],
                (Guideline) bindings[6],
                (ImageView) bindings[7],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (ImageView) bindings[2],
                (RoundedImageView) bindings[1]);
        this.cardView = (SquareCardView) bindings[0];
        this.cardView.setTag(null);
        this.nameView.setTag(null);
        this.textDisabled.setTag(null);
        this.viewIndicator.setTag(null);
        this.viewThumbnail.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x4, so the first executeBindings() pass runs every branch.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int flags) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        Camera2 item = null;
        Drawable viewIndicatorAndroidDrawableDrawableBackground = null;
        boolean useCompactText = false;
        float textDisabledAndroidDimenTextNormalDimensionTextViewTextSize = 0;
        Bitmap itemThumbnail = null;
        java.lang.String itemNonNullName = null;
        boolean itemRecording = false;
        // Flags are copied and cleared under the lock. A setter that runs after this point sets
        // its bit again, so its change is picked up on the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        useCompactText = this.useCompactText;
        item = this.item;

        // 0x5 is the compact-text bit plus the full-invalidation bit. After only setUseCompactText the flags
        // are 0x1: 0x1 & 0x5 is nonzero, but 0x1 & 0x6 is zero, so the name, indicator and
        // thumbnail are left alone.
        if ((dirtyFlags & 0x5L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                if (useCompactText) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // Compact text gets text_normal and full-size text gets text_big.
            if (useCompactText) {
                textDisabledAndroidDimenTextNormalDimensionTextViewTextSize = textDisabled.getResources().getDimension(R.dimen.text_normal);
            } else {
                textDisabledAndroidDimenTextNormalDimensionTextViewTextSize = textDisabled.getResources().getDimension(R.dimen.text_big);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null item, the name and thumbnail are passed on as null and itemRecording
            // stays false, so the not-recording indicator is shown.
            if (item != null) {
                // read item.isRecording()
                itemRecording = item.isRecording();
                // read item.getNonNullName()
                itemNonNullName = item.getNonNullName();
                // read item.getThumbnail()
                itemThumbnail = item.getThumbnail();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemRecording) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }


            // read itemRecording ? @drawable/ic_indicator_recording : @drawable/ic_indicator_not_recording
            viewIndicatorAndroidDrawableDrawableBackground = AppCompatResources.getDrawable(viewIndicator.getContext(), itemRecording ? R.drawable.ic_indicator_recording : R.drawable.ic_indicator_not_recording);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.nameView, itemNonNullName);
            ViewBindingAdapter.setBackground(this.viewIndicator, viewIndicatorAndroidDrawableDrawableBackground);
            BitmapBindingAdapter.setBitmap(this.viewThumbnail, itemThumbnail);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setTextSize(this.textDisabled, textDisabledAndroidDimenTextNormalDimensionTextViewTextSize);
        }
    }

    @Override
    public void setItem(@Nullable Camera2 Camera) {

        this.item = Camera;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 1 is the id that setVariable maps to setItem.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setUseCompactText(boolean UseCompactText) {

        this.useCompactText = UseCompactText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 6 is the id that setVariable maps to setUseCompactText.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Accepts only ids 6 and 1 and returns false for any other. For id 6, a null variable throws
     * NullPointerException on unboxing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setUseCompactText((boolean) variable);
        } else if (1 == variableId) {
            setItem((Camera2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
