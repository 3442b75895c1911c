/*
 * Declares three view fields and the inflate and bind entry points for the row_set_area layout.
 * The constructor assigns each field once from its arguments. Each factory ends in a
 * ViewDataBinding call that receives the layout id and returns the concrete binding, cast to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract and without variables; it exposes the two image views and the text view of the layout.
 */
public abstract class SetAreaRowBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icAddNew;
    @NonNull
    public final ImageView icArrow;
    @NonNull
    public final TextView textMessage;
    public SetAreaRowBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView icAddNew
            , ImageView icArrow
            , TextView textMessage
        ) {
        // localFieldCount goes to the base class unchanged; no observable fields are set up here.
        super(bindingComponent, root, localFieldCount);
        this.icAddNew = icAddNew;
        this.icArrow = icArrow;
        this.textMessage = textMessage;
    }
    @NonNull
    public static SetAreaRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component; attachToRoot decides whether the inflated view is
        // added to root.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SetAreaRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SetAreaRowBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SetAreaRowBinding)ViewDataBinding.inflateInternal(inflater, com.norlenex.nubo.R.layout.row_set_area, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SetAreaRowBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (SetAreaRowBinding)ViewDataBinding.inflateInternal(inflater, com.norlenex.nubo.R.layout.row_set_area, null, false, component);
    }

    public static SetAreaRowBinding bind(@NonNull View view) {
        // For a view already inflated from row_set_area; nothing is inflated here.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SetAreaRowBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (SetAreaRowBinding)ViewDataBinding.bind(component, view, com.norlenex.nubo.R.layout.row_set_area);
    }
}
