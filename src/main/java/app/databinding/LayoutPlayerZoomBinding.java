package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlenex.nubo.R;

/**
 * Binding with a single named view, viewCenter. The root has no field of its own.
 */
public abstract class LayoutPlayerZoomBinding extends h5.e0_2 {
    @i.o0_2
    public final View viewCenter;

    /**
     * The only field is viewCenter, set once after the base constructor runs.
     */
    public LayoutPlayerZoomBinding(Object _bindingComponent, View _root, int _localFieldCount, View viewCenter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewCenter = viewCenter;
    }

    @i.o0_2
    public static LayoutPlayerZoomBinding inflate(@i.o0_2 LayoutInflater inflater) {
        // Uses the default component from h5.m_2.i().
        return inflate(inflater, h5.m_2.i());
    }

    @i.o0_2
    public static LayoutPlayerZoomBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, h5.m_2.i());
    }

    @Deprecated
    @i.o0_2
    public static LayoutPlayerZoomBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup root, boolean attachToRoot, @i.q0_2 Object component) {
        return (LayoutPlayerZoomBinding) h5.e0_2.X(inflater, R.layout.layout_player_zoom, root, attachToRoot, component);
    }

    @Deprecated
    @i.o0_2
    public static LayoutPlayerZoomBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 Object component) {
        // Inflates with a null parent and attachToRoot false.
        return (LayoutPlayerZoomBinding) h5.e0_2.X(inflater, R.layout.layout_player_zoom, null, false, component);
    }

    public static LayoutPlayerZoomBinding bind(@i.o0_2 View view) {
        return bind(view, h5.m_2.i());
    }

    @Deprecated
    public static LayoutPlayerZoomBinding bind(@i.o0_2 View view, @i.q0_2 Object component) {
        return (LayoutPlayerZoomBinding) h5.e0_2.l(component, view, R.layout.layout_player_zoom);
    }
}
