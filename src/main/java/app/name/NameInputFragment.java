/*
 * Shows a single text field for a name and passes the name on once it validates. Both the continue
 * button and the keyboard's Done action lead to submitName. That method hides the keyboard and
 * checks the text with ZoneNameValidator. A valid name goes to the consumer set through
 * setNameConsumer, and a rejected one puts the validator's message on the field as an error. The
 * consumer must be set before the user can submit.
 */
package app.name;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlenex.nubo.R;

import app.camera.ui.CameraFragment;
import app.util3.AppUtils;
import app.util3.ZoneNameValidator;

import consumer.ItemConsumer;

public class NameInputFragment extends CameraFragment {

    public EditText nameEditText;
    public ItemConsumer<String> nameConsumer;

    public static NameInputFragment newInstance() {
        return new NameInputFragment();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_name, container, false);

        view.findViewById(R.id.continue_button)
                .setOnClickListener(v -> onContinueClicked(v));

        nameEditText = view.findViewById(R.id.name_edit_text);
        // Only IME_ACTION_DONE is consumed; every other action returns false so the framework
        // handles it as usual.
        nameEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        return view;
    }

    private void onContinueClicked(View view) {
        submitName();
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitName();
            return true;
        }
        return false;
    }

    private void submitName() {
        AppUtils.hideKeyboard(getActivity());
        String name = nameEditText.getText().toString();
        try {
            // The validator signals rejection with IllegalArgumentException, which skips the
            // consumer call and shows the exception message as the field error.
            ZoneNameValidator.validate(getContext(), name);
            nameConsumer.accept(name);
        } catch (IllegalArgumentException e) {
            nameEditText.setError(e.getMessage());
        }
    }

    /**
     * Returns this so the setter can be chained onto newInstance().
     */
    public NameInputFragment setNameConsumer(ItemConsumer<String> consumer) {
        nameConsumer = consumer;
        return this;
    }
}
