/*
 * Wizard step that collects a new zone name and publishes it once the name passes validation.
 * onCreate reads the back-button flag from the arguments. onCreateView binds the views and,
 * depending on the zone permissions in the alert repository configuration, either wires the
 * confirm button to submit the name or turns the screen into a notice whose button goes back. A
 * submitted name goes through a length check and then ZoneNameValidator, and only a name passing
 * both reaches subscribers of getNameSubmissions. The button stays in its loading state until
 * onStepSkipped stops it.
 */
package app.camera.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.util3.AppUtils;
import app.util3.ZoneNameValidator;
import app.wizard.WizardStepFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class AddZoneFragment extends WizardStepFragment {

    /**
     * Argument key read in onCreate; when it is absent, DEFAULT_BACK_ENABLED (true) applies, so
     * the back button is shown by default.
     */
    public final static String ARG_BACK_ENABLED = "BACK_ENABLED";
    public final static boolean DEFAULT_BACK_ENABLED = true;

    public EditText nameField;
    public TextInputLayout nameContainer;
    public TextView notAllowedView;
    public TextView titleView;
    public LoadingButtonView confirmButton;
    public final static int MIN_NAME_LENGTH = 2;
    public boolean backEnabled;
    public final static int MAX_NAME_LENGTH = 32;

    /**
     * Stream of accepted names; as a PublishSubject it delivers only names submitted after a
     * subscriber attaches and replays nothing.
     */
    public PublishSubject<String> nameSubject = PublishSubject.create();



    public AddZoneFragment() {
    }

    public static AddZoneFragment newInstance(boolean backEnabled) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_BACK_ENABLED, backEnabled);
        AddZoneFragment fragment = new AddZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Length is checked first, so a one-character name containing a symbol reports the length
     * error, not the special-character one. Example: "A" (length 1) and a 33-character name both
     * show ZoneNameError, while "Ab" passes the length check and goes on to ZoneNameValidator.
     */
    private void submitName() {
        String text = nameField.getText().toString();
        // Input is reset before validating, so the previous error is cleared even when the new
        // name fails and sets a fresh one.
        resetInput();

        if (isLengthInvalid(text)) {
            showNameError(R.string.ZoneNameError);
        }else if (hasSpecialCharacters(text)) {
            showNameError(R.string.ZoneNameSpecialCharactersError);
        } else {
            // Loading starts before the name is emitted, so a subscriber reacting synchronously
            // already sees the button busy.
            confirmButton.startLoading();
            nameSubject.onNext(text);
        }
    }

    private void resetInput() {
        AppUtils.hideKeyboard(getActivity());
        nameContainer.setError(null);
        nameField.clearFocus();
    }

    public final boolean isLengthInvalid(String text) {
        int len = text.length();
        // Inclusive range 2..32: lengths 2 and 32 are accepted, 1 and 33 are rejected, and an
        // empty string (length 0) is rejected.
        return len < 2 || len > 32;
    }

    public final void onBackClicked(View v) {
        getActivity().onBackPressed();
    }

    public final void showNameError(@StringRes int resId) {
        nameContainer.setError(getString(resId));
    }

    @Override
    public int getStepType() {
        return -1;
    }

    @Override
    public int getTitleRes() {
        return R.string.AddZone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on getArguments() being non-null, which newInstance provides.
        backEnabled = getArguments().getBoolean(ARG_BACK_ENABLED, DEFAULT_BACK_ENABLED);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup root, Bundle data) {
        View view = inflater.inflate(R.layout.fragment_wizard_add_zone, root, false);
        nameField = (EditText) view.findViewById(R.id.field_name);
        notAllowedView = (TextView) view.findViewById(R.id.zone_adding_not_allowed_view);
        nameContainer = (TextInputLayout) view.findViewById(R.id.container_name);
        titleView = (TextView) view.findViewById(R.id.text_title);
        confirmButton = (LoadingButtonView) view.findViewById(R.id.btn_confirm);
        // Either permission is enough to show the form; without both, only the not-allowed notice
        // appears.
        if (M2Application.getAlertRepository().getConfiguration().canManageZones()
                || M2Application.getAlertRepository().getConfiguration().canAddZone()) {
            setupConfirmButton();
        } else {
            setupNotAllowedView();
        }
        return view;
    }

    @Override
    public boolean hasBackButton() {
        return backEnabled;
    }

    @Override
    public boolean isNextEnabled() {
        return false;
    }

    /**
     * Returns the step to a blank state by clearing the error and keyboard, emptying the text and
     * stopping the loading spinner, so re-entering the step starts fresh.
     */
    @Override
    public void onStepSkipped() {
        super.onStepSkipped();
        resetInput();
        nameField.getText().clear();
        confirmButton.stopLoading(true);
    }

    public Observable<String> getNameSubmissions() {
        return nameSubject;
    }

    public final void setupConfirmButton() {
        confirmButton.setOnClickListener(this::onConfirmClicked);
        confirmButton.setButtonText(getString(R.string.Save));
    }

    public final void onConfirmClicked(View v) {
        submitName();
    }

    public final void setupNotAllowedView() {
        nameContainer.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        confirmButton.setButtonText(getString(R.string.GotIt));
        notAllowedView.setVisibility(View.VISIBLE);
        // Without permission the only remaining action is leaving the step, so the button hands
        // off to the activity's back handling.
        confirmButton.setOnClickListener(this::onBackClicked);
    }

    public final boolean hasSpecialCharacters(String name) {
        // Inverts the validator, so true means ZoneNameValidator rejects the name.
        return !ZoneNameValidator.isValid(name);
    }

}
