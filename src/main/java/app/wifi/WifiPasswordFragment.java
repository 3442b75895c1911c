/*
 * Asks for the password of a chosen Wi-Fi network and hands the typed text to a consumer. Any
 * error reported back through onError is shown under the field. The submitting flag blocks
 * repeated submissions: it is set when a password is passed on and cleared only when showError
 * runs with a view present. The continue button shows loading from submit until an error arrives.
 */
package app.wifi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.camera.ui.CameraFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import executor.BackgroundExecutor;

import consumer.ItemConsumer;

public class WifiPasswordFragment extends CameraFragment {

  public static final String ARG_WIFI_NETWORK = "wifiNetwork";

  public ItemConsumer<String> passwordConsumer;
  /**
   * Volatile because onError may be called from any thread, while the flag is also read on the
   * main thread in submitPassword.
   */
  public volatile boolean submitting;
  public WifiNetwork network;

  public static WifiPasswordFragment newInstance(WifiNetwork wifiNetwork) {
    Bundle bundle = new Bundle();
    WifiPasswordFragment fragment = new WifiPasswordFragment();
    bundle.putParcelable(ARG_WIFI_NETWORK, wifiNetwork);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.network = getArguments().getParcelable(ARG_WIFI_NETWORK);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_wifi_password, container, false);
    view.findViewById(R.id.continue_button)
        .setOnClickListener(button -> onContinueClicked(view, button));
    TextView textView = view.findViewById(R.id.text_view);
    // The network's ESSID is inserted into the EnterPassword format string.
    textView.setText(String.format(getString(R.string.EnterPassword), network.getEssid()));
    return view;
  }

  private void onContinueClicked(View view, View button) {
    EditText passwordEditText = view.findViewById(R.id.password_edit_text);
    submitPassword(passwordEditText);
  }

  private void submitPassword(EditText passwordEditText) {
    // Without a consumer, error code 1 is shown through the same path as other errors, which for
    // that code means the generic message.
    if (passwordConsumer == null) {
      onError(MobileSdkErrorFactory.getErrorByCode(1));
      return;
    }
    if (!submitting) {
      submitting = true;
      showContinueLoading();
      ((TextInputLayout) getView().findViewById(R.id.password_text_layout)).setError(null);
      passwordConsumer.accept(getPassword(passwordEditText));
      // The keyboard is hidden only after the password has been handed to the consumer.
      hideKeyboard(passwordEditText);
    }
  }

  private void showContinueLoading() {
    if (getView() != null) {
      LoadingButtonView button = getView().findViewById(R.id.continue_button);
      button.startLoading();
    }
  }

  public final String getPassword(EditText passwordEditText) {
    return passwordEditText.getText().toString();
  }

  public final void hideKeyboard(EditText passwordEditText) {
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }
  }

  public void onError(MobileSdkError error) {
    // Posting to the main thread lets callers report errors from a background thread.
    BackgroundExecutor.runOnMainThread(() -> showError(error));
  }

  private void showError(MobileSdkError error) {
    // Only while a view exists are the flag and the button reset. Otherwise the call does nothing.
    if (getView() != null) {
      submitting = false;
      stopContinueLoading();

      // Codes 3 and 2 show the error's own detail message, and any other code shows the generic
      // text. For example, code 3 displays getDetailMessage().
      String message = error.getCode() == 3
          || error.getCode() == 2 ? error.getDetailMessage()
          : getString(R.string.AnErrorOccuredPleaseTryAgainLater);
      TextInputLayout passwordTextLayout = getView().findViewById(R.id.password_text_layout);
      passwordTextLayout.setError(message);
    }
  }

  public final void stopContinueLoading() {
    if (getView() != null) {
      LoadingButtonView button = getView().findViewById(R.id.continue_button);
      button.stopLoading(true);
    }
  }

  /**
   * Returns this so the consumer can be set in the same expression as newInstance.
   */
  public WifiPasswordFragment setPasswordConsumer(ItemConsumer<String> passwordConsumer) {
    this.passwordConsumer = passwordConsumer;
    return this;
  }
}
