package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.LightColorEditText;

/**
 * Binding with one included layout. The offline indicator sits at slot 1 and is observed as local
 * field 0.
 */
public class FragmentZoneNameBinding extends SettingsFragmentBinding {

    @i.q0_2
    public static final h5.e0_2.i_2 sIncludes;
    @i.q0_2
    public static final SparseIntArray sViewsWithIds;
    @i.o0_2
    public final CardView cardRoot;
    public long mDirtyFlags;

    static {
        // Seven slots: the root at 0, the include at 1 and the plain views at 2 to 6.
        sIncludes = new h5.e0_2.i_2(7);
        // The include sits inside slot 0, and its layout fills slot 1.
        sIncludes.a(0, new String[]{"layout_offline_indicator"}, new int[]{1}, new int[]{R.layout.layout_offline_indicator});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.zone_image_view, 3);
        sViewsWithIds.put(R.id.zone_name_input_layout, 4);
        sViewsWithIds.put(R.id.zone_name_view, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }

    public FragmentZoneNameBinding(@i.q0_2 h5.l_2 bindingComponent, @i.o0_2 View root) {
        this(bindingComponent, root, b0(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public FragmentZoneNameBinding(h5.l_2 bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, covering the included offlineIndicator.
        super(bindingComponent, root, 1, (LayoutOfflineIndicatorBinding) bindings[1], (RecyclerView) bindings[6], (ScrollView) bindings[2], (ImageView) bindings[3], (TextInputLayout) bindings[4], (LightColorEditText) bindings[5]);
        this.mDirtyFlags = -1;
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        // Registers the include before D0(root) and Y() run, so Y() below can reach
        // offlineIndicator.
        B0(this.offlineIndicator);
        D0(root);
        Y();
    }

    @Override
    public void Y() {
        synchronized (this) {
            // Bit 2 marks a full rebind. Bit 1 is kept for changes reported by offlineIndicator.
            this.mDirtyFlags = 2;
        }
        // Marks the include pending too, so both bindings run on the next pass.
        this.offlineIndicator.Y();
        q0();
    }

    @Override
    public boolean W() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released. Pending work in the include also makes this binding
        // pending.
        if (this.offlineIndicator.W()) {
            return true;
        }
        return false;
    }

    @Override
    public void o() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Runs the include's pending work after this binding's flags are cleared.
        q(this.offlineIndicator);
    }

    @Override
    public void C0(@i.q0_2 LifecycleOwner lifecycleOwner) {
        super.C0(lifecycleOwner);
        // Forwards the same owner so the include follows this binding's lifecycle.
        this.offlineIndicator.C0(lifecycleOwner);
    }

    @Override
    public boolean d0(int localFieldId, Object object, int fieldId) {
        // Only local field 0, offlineIndicator, is observed. Any other id returns false without
        // setting a flag.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeOfflineIndicator((LayoutOfflineIndicatorBinding) object, fieldId);
    }

    @Override
    public boolean c1(int variableId, @i.q0_2 Object variable) {
        return true;
    }

    public final boolean onChangeOfflineIndicator(LayoutOfflineIndicatorBinding OfflineIndicator, int fieldId) {
        // Only fieldId 0 sets bit 1, and other field changes are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }
}
