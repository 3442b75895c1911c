/*
 * Wizard step where the user types a camera's local IP address. Pressing Connect or the keyboard
 * Done action hides the keyboard and validates the field. A valid IPv4 address puts the button
 * into loading state and emits an Address with port 80 on getAddresses, while invalid input shows
 * an error on the field and emits nothing. Tapping the supported-models text emits true on
 * getModelsClicks.
 */
package app.wizard;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalin.mobile_sdk.camera_core.data.Address;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.util3.AppUtils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class InsertUrlFragment extends WizardStepFragment {

  /**
   * Always used as the port, since the user enters only the address.
   */
  public static final String DEFAULT_PORT = "80";
  public Subject<Address> addressSubject = PublishSubject.create();
  public Subject<Boolean> supportedModelsSubject = PublishSubject.create();

  public EditText ipInput;
  public LoadingButtonView connectButton;

  /**
   * Last validated address, or null after a failed validation; connect reads it right after
   * calling validateIp.
   */
  public String ip;

  public InsertUrlFragment() {
    // Required empty public constructor
  }

  @Override
  public int getStepType() {
    return WizardStepType.THREE;
  }

  @Override
  public int getTitleRes() {
    return R.string.CameraSnifferenterCameraIptitle;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_wizard_insert_url, container, false);
    this.ipInput = view.findViewById(R.id.edit_local_ip);
    this.ipInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

    this.connectButton = view.findViewById(R.id.btn_connect);
    this.connectButton.setOnClickListener(v -> onConnectClick(v));

    View models = view.findViewById(R.id.text_supported_models_list);
    models.setOnClickListener(v -> onModelsClick(v));

    return view;
  }

  @Override
  public boolean hasBackButton() {
    return true;
  }

  @Override
  public boolean isNextEnabled() {
    return false;
  }

  private void onConnectClick(View v) {
    connect();
  }

  public final void connect() {
    AppUtils.hideKeyboard(getActivity());
    // Invalid input shows the error on the field and clears this.ip.
    this.validateIp();

    if (!TextUtils.isEmpty(this.ip)) {
      this.connectButton.startLoading();
      addressSubject.onNext(new Address(this.ip, DEFAULT_PORT, null));
    }
  }

  private void onModelsClick(View v) {
    supportedModelsSubject.onNext(true);
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      connect();
      // Returning true consumes the Done action so it is not handled again by the default editor
      // behaviour.
      return true;
    }

    return false;
  }

  public final void validateIp() {
    String ip = ipInput.getText().toString();
    // The empty check makes the error show for a blank field as well.
    if (ip.isEmpty() || !Patterns.IP_ADDRESS.matcher(ip).matches()) {
      this.ipInput.setError(getString(R.string.CameraSnifferenterCameraIptextInputerror));
      this.ip = null;
    } else {
      this.ip = ip;
    }

  }


  public Observable<Address> getAddresses() {
    return addressSubject;
  }

  public Observable<Boolean> getModelsClicks() {
    return supportedModelsSubject;
  }
}
