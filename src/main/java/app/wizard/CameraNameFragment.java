/*
 * Wizard step where the user names the camera. Submitting, either by the keyboard's Done action or
 * by the confirm button, first resets the field's error state and then validates the text. A valid
 * name starts the button's loading and is emitted on nameSubmits. startConfirmLoading may run
 * before the view exists, in which case the request is kept in confirmPending.
 */
package app.wizard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.util3.AppUtils;
import app.util3.ZoneNameValidator;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class CameraNameFragment extends WizardStepFragment {
  public ImageView cameraIcon;
  public EditText nameField;
  public TextView errorLabel;
  public View underline;
  public LoadingButtonView confirmButton;
  public PublishSubject<String> nameSubmits = PublishSubject.create();
  /**
   * Only assigned false here and true in startConfirmLoading; nothing in this class clears it.
   */
  public boolean confirmPending = false;

  @Override public int getStepType() {
    return 5;
  }

  @Override public int getTitleRes() {
    return R.string.NameCloudCam;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_wizard_camera_name, container, false);
    cameraIcon = root.findViewById(R.id.iv_camera_name_tag);
    underline = root.findViewById(R.id.underline_camera_name);
    errorLabel = root.findViewById(R.id.label_camera_name_error);
    nameField = root.findViewById(R.id.et_camera_name);
    nameField.setOnFocusChangeListener(this::onFocusChanged);
    nameField.setOnEditorActionListener(this::onEditorAction);
    confirmButton = root.findViewById(R.id.name_confirm);
    confirmButton.setOnClickListener(this::onConfirmClick);
    // confirmPending is set when startConfirmLoading runs before the button exists; it is applied
    // here once the view is built.
    if (confirmPending) {
      confirmButton.startLoading();
    }
    return root;
  }

  @Override public boolean hasBackButton() {
    return true;
  }

  @Override public boolean isNextEnabled() {
    return false;
  }

  public Observable<String> getNameSubmits() {
    return nameSubmits;
  }

  /**
   * Returns true only for IME_ACTION_DONE, so the action is consumed. Any other action is left to
   * the default handling.
   */
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      submitName();
      return true;
    }
    return false;
  }

  private void onConfirmClick(View view) {
    submitName();
  }

  public final void submitName() {
    // Resetting before validation hides the keyboard and the old error, so a passing name leaves
    // no stale message on screen.
    resetFieldState();

    if (validateName()) {
      // The loading state is not stopped anywhere in this class once started.
      confirmButton.startLoading();
      nameSubmits.onNext(nameField.getText().toString());
    }
  }

  private void showNameError() {
    errorLabel.setText(R.string.CameraNameSpecialCharactersError);
    errorLabel.setVisibility(View.VISIBLE);
    underline.setVisibility(View.VISIBLE);
  }

  public final boolean validateName() {
    // The general name error text is set first. A name that passes validateField but fails
    // isValidName replaces it with the special-characters message.
    errorLabel.setText(R.string.CameraNameError);

    boolean fieldValid = ZoneNameValidator.validateField(getActivity(), nameField, null, underline,
        errorLabel, ZoneNameValidator.FieldType.NAME_FIELD, false, 2, 32);

    if (fieldValid) {
      if (ZoneNameValidator.isValidName(nameField.getText().toString())) {
        return true;
      } else {
        showNameError();
      }
    }
    return false;
  }

  public final void onFocusChanged(View focusedView, boolean hasFocus) {
    // Refreshes the field's icon, underline and error label whenever the field gains or loses
    // focus.
    ZoneNameValidator.updateFieldState(getActivity(), hasFocus,
        ZoneNameValidator.FieldType.NAME_FIELD, cameraIcon, nameField, underline, errorLabel,
        null, 2, 32);
  }

  private void resetFieldState() {
    AppUtils.hideKeyboard(getActivity());
    ZoneNameValidator.resetUnderline(underline);
    errorLabel.setVisibility(View.INVISIBLE);
    nameField.clearFocus();
  }

  public void startConfirmLoading() {
    LoadingButtonView confirmButton = this.confirmButton;
    // With no view yet, confirmButton is null, so the request is stored and applied in
    // onCreateView.
    if (confirmButton != null) {
      confirmButton.startLoading();
    } else {
      confirmPending = true;
    }
  }
}
