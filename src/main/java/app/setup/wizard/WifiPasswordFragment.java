/*
 * Asks for the password of the network named in the arguments and publishes the entered text on
 * passwordSubject. The submitting flag blocks repeat submissions and keeps the loading button
 * spinning when the view is rebuilt. It is cleared only by showError, which callers reach through
 * onError after a failed attempt. showSubmitLoading lets a caller mark a submission as in progress
 * even before the view exists.
 */
package app.setup.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util3.AppUtils;
import app.wizard.WizardStepFragment;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import executor.BackgroundExecutor;

public class WifiPasswordFragment extends WizardStepFragment {
  public static final String EXTRA_ESSID = "ESSID";

  public final Subject<String> passwordSubject = PublishSubject.create();
  public LoadingButtonView loadingButton;
  public String essid;
  public boolean submitting;

  public static WifiPasswordFragment newInstance(String essid) {
    Bundle args = new Bundle();
    args.putString(EXTRA_ESSID, essid);

    WifiPasswordFragment fragment = new WifiPasswordFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public int getStepType() {
    return 55;
  }

  @Override public int getTitleRes() {
    return R.string.Password;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    essid = getArguments().getString(EXTRA_ESSID);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_wifi_password, container, false);

    TextView description = view.findViewById(R.id.text_description);
    description.setText(String.format(getString(R.string.EnterPassword), essid));

    loadingButton = view.findViewById(R.id.btn_continue);
    // The lambda captures the root view so the click can look up the password field in it.
    loadingButton.setOnClickListener(v -> onContinueClicked(view, v));

    // Restores the spinner when the view is rebuilt while a submission is still pending.
    if (submitting) {
      loadingButton.startLoading();
    }

    return view;
  }

  public final void onContinueClicked(View view, View buttonView) {
    submitPassword((EditText) view.findViewById(R.id.edit_password));
  }

  public final void submitPassword(EditText passwordField) {
    // A second tap while a submission is pending is ignored, so the same password is not emitted
    // twice.
    if (!submitting) {
      submitting = true;
      loadingButton.startLoading();

      TextInputLayout layout = getView().findViewById(R.id.text_layout_password);
      // Clears any message left by a previous showError before the new attempt.
      layout.setError(null);

      AppUtils.hideKeyboard(getActivity());
      passwordSubject.onNext(passwordField.getText().toString());
    }
  }

  public Observable<String> getPasswordSubmissions() {
    return passwordSubject;
  }

  public void showSubmitLoading() {
    submitting = true;

    if (loadingButton != null) {
      loadingButton.startLoading();
    }
  }

  public void onError(MobileSdkError error) {
    // Posts to the main thread because showError touches views, so onError can be called from any
    // thread.
    BackgroundExecutor.runOnMainThread(() -> showError(error));
  }

  public final void showError(MobileSdkError error) {
    // Without a view the error is dropped and submitting stays true.
    if (getView() != null) {
      submitting = false;
      loadingButton.stopLoading(true);

      String message;
      // Only errors with code 3 show the error's own detail message; every other code shows the
      // generic try-again text.
      if (error.getCode() == 3) {
        message = error.getDetailMessage();
      } else {
        message = getString(R.string.AnErrorOccuredPleaseTryAgainLater);
      }

      TextInputLayout layout = getView().findViewById(R.id.text_layout_password);
      layout.setError(message);
    }
  }

  @Override public boolean hasBackButton() {
    return true;
  }

  @Override public boolean isNextEnabled() {
    return true;
  }
}
