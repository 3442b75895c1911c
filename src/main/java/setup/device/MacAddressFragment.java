/*
 * Collects a twelve-hex-digit address typed into six two-character fields separated by colons.
 * Each field's watcher copies its text into the shared chunks array and moves focus right once the
 * field is full. The key listener moves focus left when Delete is pressed in an empty field. On
 * Continue the slots are joined and matched against MAC_PATTERN: a match starts the button's
 * loading state and passes the string to nameConsumer, while a mismatch shows the error text until
 * the next edit.
 */
package setup.device;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.ui.CameraFragment;
import app.util3.AppUtils;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

import consumer.ItemConsumer;

public class MacAddressFragment extends CameraFragment {
    public static final String MAC_PATTERN = "[0-9A-F]{12}";
    public static final int CHUNK_COUNT = 6;
    public static final int CHUNK_LENGTH = 2;
    public LoadingButtonView continueButton;
    public TextView errorView;
    /**
     * The slot index is the field index times CHUNK_LENGTH plus the position within the field; a
     * slot stays null until it is typed into.
     */
    public Character[] chunks = new Character[CHUNK_COUNT * CHUNK_LENGTH];
    public ItemConsumer<String> nameConsumer;

    /**
     * Character elements go through append(Object), so an empty slot becomes the text "null". For
     * example, five full fields and a sixth holding only "A" give 11 digits plus "null", a
     * 15-character string that cannot match.
     */
    private String buildMacAddress() {
        StringBuilder builder = new StringBuilder();

        for (Character chunk : chunks) {
            builder.append(chunk);
        }

        return builder.toString();
    }

    private void onContinueClicked(View view) {
        submitMacAddress();
    }

    private void submitMacAddress() {
        AppUtils.hideKeyboard(getActivity());

        String macAddress = buildMacAddress();

        // Letters are already upper-cased by the AllCaps filter, so only 0-9 and A-F pass here;
        // another typed letter such as G is kept in its slot and fails this check.
        Pattern pattern = Pattern.compile(MAC_PATTERN);

        if (pattern.matcher(macAddress).matches()) {
            continueButton.startLoading();
            // nameConsumer must have been set through setNameConsumer before a valid submit
            // reaches this call.
            nameConsumer.accept(macAddress);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }

    }

    public MacAddressFragment setNameConsumer(ItemConsumer<String> nameConsumer) {
        this.nameConsumer = nameConsumer;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_mac_address, container, false);

        continueButton = theView.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this::onContinueClicked);

        errorView = theView.findViewById(R.id.text_mac_address_error);

        LinearLayout linearLayout = theView.findViewById(R.id.container_mac_address);

        // Adds a colon label between neighbouring fields, so the container gains eleven views in
        // the order field, colon, field, and so on.
        for(int index = 0; index < CHUNK_COUNT; index++) {
            boolean first = index == 0;
            boolean last = index + 1 == CHUNK_COUNT;

            EditText chunkEditText = new EditText(getContext());
            chunkEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(CHUNK_LENGTH), new InputFilter.AllCaps() });
            chunkEditText.setGravity(Gravity.CENTER);
            // The last field gets no right jump and the first gets no left jump, since neither has
            // a field to move to on that side.
            chunkEditText.addTextChangedListener(new MacChunkTextWatcher(!last, index));
            chunkEditText.setOnKeyListener(new MacKeyListener(!first));
            linearLayout.addView(chunkEditText);

            if(!last) {
                TextView textView = new TextView(getContext());
                textView.setText(":");
                linearLayout.addView(textView);
            }
        }

        return theView;
    }

    public class MacChunkTextWatcher implements TextWatcher {
        public int firstIndex;
        public int secondIndex;
        public boolean jumpRight;

        public MacChunkTextWatcher(boolean jumpRight, int index) {
            this.jumpRight = jumpRight;
            this.firstIndex = index * CHUNK_LENGTH;
            this.secondIndex = firstIndex + 1;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length filter keeps the text at 0 to 2 characters. Each case rewrites both slots
            // of this field, so deleting a character clears the slot it held; for example, field 2
            // writes slots 4 and 5.
            if(s.length() == 0) {
                chunks[firstIndex] = null;
                chunks[secondIndex] = null;
            }

            if(s.length() == 1) {
                chunks[firstIndex] = s.charAt(0);
                chunks[secondIndex] = null;
            }
            if(s.length() == 2) {
                chunks[firstIndex] = s.charAt(0);
                chunks[secondIndex] = s.charAt(1);
            }

            // Focus is read from the activity, not from this watcher's own field, so the jump
            // depends on whichever field is focused when the text changes.
            EditText editText = (EditText) requireActivity().getCurrentFocus();

            if(editText != null && editText.getText().length() == 2 && jumpRight) {
                View nextView = editText.focusSearch(View.FOCUS_RIGHT);
                if (nextView != null) {
                    nextView.requestFocus();
                }
            }

            // Any edit hides the error again; INVISIBLE keeps its layout space, so the fields do
            // not shift.
            errorView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class MacKeyListener implements View.OnKeyListener {
        public boolean jumpLeft;

        public MacKeyListener(boolean jumpLeft) {
            this.jumpLeft = jumpLeft;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // A Delete key-down is consumed only when an empty field moves focus left; otherwise
            // the EditText handles that key event itself.
            if(event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DEL) {
                EditText editText = (EditText) requireActivity().getCurrentFocus();

                if(editText != null && jumpLeft && editText.getText().length() == 0) {
                    View previousView = editText.focusSearch(View.FOCUS_LEFT);
                    if (previousView != null) {
                        previousView.requestFocus();
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static MacAddressFragment newInstance() {
        return new MacAddressFragment();
    }
}
