/*
 * Collects a camera name in a text field and publishes it once it passes validation. Both the
 * keyboard's Done action and the continue button route into submitName, which first hides the
 * keyboard, resets the underline, hides the error text and clears focus. It then runs two checks
 * through ZoneNameValidator and emits the entered text on nameSubject only when both pass. Focus
 * changes on the field are forwarded to the same validator to update the tag image, underline and
 * error text.
 */
package app.setup.wizard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.AppUtils;
import app.util3.ZoneNameValidator;
import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class CameraNameFragment extends WizardStepFragment {
  public View underline;
  public TextView errorText;
  public EditText nameField;
  public ImageView nameTagImage;
  public Subject<String> nameSubject = PublishSubject.create();

  @Override public int getStepType() {
    return 5;
  }

  @Override public int getTitleRes() {
    return R.string.NameCloudCam;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_name, container, false);

    nameTagImage = view.findViewById(R.id.image_name_tag);
    underline = view.findViewById(R.id.underline_name);
    errorText = view.findViewById(R.id.text_error);

    nameField = view.findViewById(R.id.edit_name);
    nameField.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    nameField.setOnEditorActionListener((v, actionId, event) -> onNameEditorAction(v, actionId, event));
    view.findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);

    return view;
  }

  private boolean onNameEditorAction(TextView v, int actionId, KeyEvent event) {
    // Returning true consumes the Done action so the keyboard's default handling does not also
    // run; any other action returns false and is left to the system.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      submitName();
      return true;
    }
    return false;
  }

  private void onContinueClicked(View view) {
    submitName();
  }

  private void submitName() {
    resetErrorState();
    if (validateName()) {
      nameSubject.onNext(nameField.getText().toString());
    }
  }

  private void resetErrorState() {
    AppUtils.hideKeyboard(getActivity());

    ZoneNameValidator.resetUnderline(underline);
    errorText.setVisibility(View.INVISIBLE);
    nameField.clearFocus();
  }

  private void showSpecialCharactersError() {
    errorText.setText(R.string.CameraNameSpecialCharactersError);
    errorText.setVisibility(View.VISIBLE);
    underline.setVisibility(View.VISIBLE);
  }

  private boolean validateName() {
    // Set before the first check so that, if validateField reveals errorText, it shows the generic
    // name error; when only isValidName fails, showSpecialCharactersError replaces this text.
    errorText.setText(R.string.CameraNameError);
    if (ZoneNameValidator.validateField(getActivity(), nameField, null, underline, errorText,
        ZoneNameValidator.FieldType.NAME_FIELD, false, 2, 32)) {
      if (ZoneNameValidator.isValidName(nameField.getText().toString())) {
        return true;
      } else {
        showSpecialCharactersError();
      }
    }
    return false;
  }

  private void onFocusChanged(View v, boolean hasFocus) {
    // Passes the same field type and the bounds 2 and 32 that validateName uses, so focus feedback
    // and submission agree.
    ZoneNameValidator.updateFieldState(getActivity(), hasFocus, ZoneNameValidator.FieldType.NAME_FIELD, nameTagImage,
        nameField, underline, errorText, null, 2, 32);
  }

  @Override public boolean isNextEnabled() {
    return true;
  }

  @Override public boolean hasBackButton() {
    return false;
  }

  public Observable<String> getNameChanges() {
    return nameSubject;
  }
}
