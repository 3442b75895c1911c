package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

/**
 * Four rows are nested EditFieldBinding instances rather than plain views. rowCountry is a
 * SettingsButton view.
 */
public abstract class FragmentUserDetailsBinding extends h5.e0_2 {
    @i.o0_2
    public final TextView btnContinue;
    @i.o0_2
    public final EditFieldBinding rowCompanyName;
    @i.o0_2
    public final SettingsButton rowCountry;
    @i.o0_2
    public final EditFieldBinding rowFirstName;
    @i.o0_2
    public final EditFieldBinding rowLastName;
    @i.o0_2
    public final EditFieldBinding rowPhone;

    /**
     * Parameters follow alphabetical field order. The nested row bindings are stored as given and
     * are not registered as children in this class.
     */
    public FragmentUserDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnContinue, EditFieldBinding rowCompanyName, SettingsButton rowCountry, EditFieldBinding rowFirstName, EditFieldBinding rowLastName, EditFieldBinding rowPhone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnContinue = btnContinue;
        this.rowCompanyName = rowCompanyName;
        this.rowCountry = rowCountry;
        this.rowFirstName = rowFirstName;
        this.rowLastName = rowLastName;
        this.rowPhone = rowPhone;
    }

    @i.o0_2
    public static FragmentUserDetailsBinding inflate(@i.o0_2 LayoutInflater inflater) {
        // Delegates with the default component from h5.m_2.i().
        return inflate(inflater, h5.m_2.i());
    }

    @i.o0_2
    public static FragmentUserDetailsBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, h5.m_2.i());
    }

    @Deprecated
    @i.o0_2
    public static FragmentUserDetailsBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 ViewGroup root, boolean attachToRoot, @i.q0_2 Object component) {
        return (FragmentUserDetailsBinding) h5.e0_2.X(inflater, R.layout.fragment_user_details, root, attachToRoot, component);
    }

    @Deprecated
    @i.o0_2
    public static FragmentUserDetailsBinding inflate(@i.o0_2 LayoutInflater inflater, @i.q0_2 Object component) {
        // Inflates with no parent and no attach, so the result stands alone until the caller
        // places it.
        return (FragmentUserDetailsBinding) h5.e0_2.X(inflater, R.layout.fragment_user_details, null, false, component);
    }

    public static FragmentUserDetailsBinding bind(@i.o0_2 View view) {
        return bind(view, h5.m_2.i());
    }

    @Deprecated
    public static FragmentUserDetailsBinding bind(@i.o0_2 View view, @i.q0_2 Object component) {
        // Binds against fragment_user_details, the layout id shared with inflate.
        return (FragmentUserDetailsBinding) h5.e0_2.l(component, view, R.layout.fragment_user_details);
    }
}
