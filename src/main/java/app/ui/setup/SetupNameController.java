/*
 * Runs the naming step of setup: a capitalised text field with no suggestions, live validation
 * styling, a next button and a layout that adjusts to the keyboard. Focus changes restyle the
 * field through ZoneNameValidator, and the keyboard's Done action triggers the next button. A name
 * that passes validation with the bounds 2 and 32 is sent to SetupActivity, and the flow then
 * jumps to screen 30. A global-layout listener on the root view records whether the soft keyboard
 * is open and moves the bottom flipper and the scroll state only when that state flips.
 */
package app.ui.setup;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.setup.SetupActivity;

import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import app.util3.AppUtils;
import app.util3.ZoneNameValidator;

public class SetupNameController implements PlaybackControl, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    public Context context;
    public EditText nameField;
    public ImageView statusIcon;
    public View underline;
    public TextView messageText;
    public View nextButton;
    public View rootView;
    public ImageView checkIcon;
    /**
     * Holds the last keyboard state seen by onGlobalLayout, so the flipper and scroll changes run
     * once per open or close rather than on every layout pass.
     */
    public boolean keyboardShown;
    public View bottomFlipper;
    public ScrollView scrollView;
    public Player screenChanger;

    public SetupNameController(Context context, View v, Player screenChanger) {
        this.context = context;
        this.screenChanger = screenChanger;
        rootView = v;

        bindViews();
        bindListeners();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop2() {

    }

    public void bindViews() {
        nameField = rootView.findViewById(R.id.activity_setup_name_nubo_field);
        nameField.clearFocus();
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        nextButton = rootView.findViewById(R.id.activity_setup_name_nubo_button);
        statusIcon = rootView.findViewById(R.id.activity_setup_name_nubo_tag);
        underline = rootView.findViewById(R.id.activity_setup_name_nubo_underline);
        messageText = rootView.findViewById(R.id.activity_setup_name_nubo_message);
        checkIcon = rootView.findViewById(R.id.activity_setup_name_nubo_check);
        bottomFlipper = rootView.findViewById(R.id.id_setup_flipper_bottom);
        scrollView = rootView.findViewById(R.id.activity_setup_scroll_view);
    }

    public final void moveFlipperUp() {
        // getMeasuredHeight returns an int, so the halving is integer division done before the
        // float conversion; for example, a height of 101 gives 50 and a shift of -50 px.
        float change = bottomFlipper.getMeasuredHeight() / 2;
        float value = -change;
        bottomFlipper.setTranslationY(value);
    }

    public final void resetFlipper() {
        bottomFlipper.setTranslationY(0);
        // Runs through scrollView.post from onGlobalLayout: it returns the flipper to its resting
        // offset and then scrolls the scroll view fully down.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Called once from the constructor, after the views are bound.
     */
    public void bindListeners() {
        nextButton.setOnClickListener(this);
        nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // The NAME_FIELD type and the bounds 2 and 32 match the ones given to
                // validateField in onClick, so the live styling and the final check use the same
                // rules.
                ZoneNameValidator.updateFieldState(
                        context,
                        v.hasFocus(),
                        ZoneNameValidator.FieldType.NAME_FIELD,
                        statusIcon,
                        nameField,
                        underline,
                        messageText,
                        checkIcon,
                        2, 32);
            }
        });
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(context);
                    // callOnClick sends the Done key through onClick, so the same validation and
                    // navigation apply. Returning false also leaves the event to the default
                    // handling.
                    nextButton.callOnClick();
                }
                return false;
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setup_name_nubo_button:
                AppUtils.hideKeyboard(context);

                boolean valid = ZoneNameValidator.validateField(
                        context,
                        nameField,
                        checkIcon,
                        underline,
                        messageText,
                        ZoneNameValidator.FieldType.NAME_FIELD,
                        false,
                        2, 32);

                if (valid) {
                    String text = nameField.getText().toString();
                    ((SetupActivity) context).sendCameraName(text);
                    screenChanger.goToScreen(30);
                }
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = rootView.getRootView().getHeight();
        // The visible frame shrinks by the keyboard's height, so its difference from the full root
        // height estimates that height. For example, on a 2000 px root with a 1200 px visible
        // frame, keyPadHeight is 800, which is above 500, so the keyboard counts as shown.
        int keyPadHeight = screenHeight - (r.bottom - r.top);

        if (keyPadHeight > screenHeight / 4) { // if more than 25% of the screen, its probably a keypad...
            if (!keyboardShown) {
                keyboardShown = true;
                AppUtils.setScrollEnabled(true, scrollView);
                // The flipper shift is posted so that it runs after this layout pass, when
                // bottomFlipper's measured height is up to date.
                bottomFlipper.post(this::moveFlipperUp);
            }
        } else {
            if (keyboardShown) {
                keyboardShown = false;
                scrollView.post(this::resetFlipper);
                AppUtils.setScrollEnabled(false, scrollView);
            }
        }
    }
}
