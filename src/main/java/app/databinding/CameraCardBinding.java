package app.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import app.api.model.Camera2;
import app.layout.BitmapBindingAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.SquareCardView;
import h5.e0_2;
import h5.l_2;
import i.o0_2;
import i.q0_2;
import i5.f0_2;
import i5.p_2;
import k.a_2;

/**
 * Binds a Camera2 item and a selected flag onto a square card. Slots 0 to 4 of the bindings array
 * are the bound views, and slots 5 to 8 come from sViewsWithIds.
 */
public class CameraCardBinding extends DashboardCameraThumbnailBinding {
    @q0_2
    public static final e0_2.i_2 sIncludes = null;
    @q0_2
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each id names its slot in the bindings array. These slots must match the casts in the
        // three-argument constructor, and the 9 passed to b0 must exceed the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_left, 5);
        sViewsWithIds.put(R.id.guideline_right, 6);
        sViewsWithIds.put(R.id.ic_firmware_upgrade, 7);
        sViewsWithIds.put(R.id.dim_view, 8);
    }

    @o0_2
    public final SquareCardView cardView;
    // 0x1: compact text flag changed, 0x2: camera changed, 0x4: everything invalidated
    public long mDirtyFlags = -1L;

    public CameraCardBinding(@q0_2 l_2 bindingComponent, @o0_2 View root) {
        this(
                bindingComponent,
                root,
                e0_2.b0(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * The casts are positional. bindings[3] and bindings[4] are both TextViews, so swapping them
     * would compile and silently exchange textDisabled and nameView.
     */
    public CameraCardBinding(l_2 bindingComponent, View root, Object[] bindings) {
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
        D0(root);
        // Leaves mDirtyFlags at 0x4, so the first o() pass runs every branch.
        Y();
    }

    @Override
    public boolean d0(int localFieldId, Object object, int flags) {
        return false;
    }

    @Override
    public boolean W() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void Y() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        q0();
    }

    @Override
    public void o() {
        long dirtyFlags = 0;
        Camera2 item = null;
        Drawable viewIndicatorAndroidDrawableDrawableBackground = null;
        boolean selected = false;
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
        selected = this.selected;
        item = this.item;

        // 0x5 is the selected bit plus the full-invalidation bit. After only setSelected the flags
        // are 0x1: 0x1 & 0x5 is nonzero, but 0x1 & 0x6 is zero, so the name, indicator and
        // thumbnail are left alone.
        if ((dirtyFlags & 0x5L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // Selected gets text_normal and unselected gets text_big.
            if (selected) {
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
            viewIndicatorAndroidDrawableDrawableBackground = a_2.b(viewIndicator.getContext(), itemRecording ? R.drawable.ic_indicator_recording : R.drawable.ic_indicator_not_recording);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            f0_2.A(this.nameView, itemNonNullName);
            p_2.a(this.viewIndicator, viewIndicatorAndroidDrawableDrawableBackground);
            BitmapBindingAdapter.setBitmap(this.viewThumbnail, itemThumbnail);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            f0_2.B(this.textDisabled, textDisabledAndroidDimenTextNormalDimensionTextViewTextSize);
        }
    }

    @Override
    public void setItem(@q0_2 Camera2 Camera) {

        this.item = Camera;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 1 is the id that c1 maps to setItem.
        d(1);
        super.q0();
    }

    @Override
    public void setSelected(boolean UseCompactText) {

        this.selected = UseCompactText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 6 is the id that c1 maps to setSelected.
        d(6);
        super.q0();
    }

    /**
     * Accepts only ids 6 and 1 and returns false for any other. For id 6, a null variable throws
     * NullPointerException on unboxing.
     */
    @Override
    public boolean c1(int variableId, @q0_2 Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setSelected((boolean) variable);
        } else if (1 == variableId) {
            setItem((Camera2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
