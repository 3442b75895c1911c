/*
 * Wizard step that offers ways to add a camera. The caller passes a list of mode codes, and
 * onCreateView makes only the matching option containers visible. Each tap pushes a mode code into
 * a PublishSubject that the host reads through getModeSelections. The two info views emit their
 * own codes, MODE_CLOUD_INFO and MODE_MAC_INFO, on the same stream, so subscribers receive both
 * choices and info requests. The step has a fixed title and a back button, and it reports next as
 * disabled.
 */
package com.norlenex.nubo.feature.setup.cloud_camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import app.logging.LogUtil;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AddCameraModeFragment extends WizardStepFragment {
  public static final String ARG_SUPPORTED_MODES = "SUPPORTED_MODES";
  public static final String TAG = "WizardAddCameraModeFrag";

  /**
   * A PublishSubject delivers only to current subscribers, so taps made before the host subscribes
   * are dropped.
   */
  public final PublishSubject<Integer> modeSubject = PublishSubject.create();

  /**
   * Stays null when no arguments are set; onCreateView iterates it, so the fragment must be built
   * through newInstance with a non-null list.
   */
  public List<Integer> supportedModes;

  public static AddCameraModeFragment newInstance(ArrayList<Integer> supportedModes) {
    Bundle args = new Bundle();
    // Stored in the arguments Bundle so the list is restored in onCreate when the fragment is
    // recreated.
    args.putIntegerArrayList(ARG_SUPPORTED_MODES, supportedModes);

    AddCameraModeFragment fragment = new AddCameraModeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      ArrayList<Integer> args = getArguments().getIntegerArrayList(ARG_SUPPORTED_MODES);

      supportedModes = args;
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Containers are only ever set VISIBLE here, so an option missing from supportedModes keeps
    // whatever visibility the layout gives it.
    View rootView = inflater.inflate(R.layout.fragment_wizard_add_camera_mode, container, false);

    View cloudContainer = rootView.findViewById(R.id.container_cloud);
    cloudContainer.setOnClickListener(this::onCloudClicked);

    View nuboContainer = rootView.findViewById(R.id.container_nubo);
    nuboContainer.setOnClickListener(this::onNuboClicked);

    View doorbellContainer = rootView.findViewById(R.id.container_doorbell);
    doorbellContainer.setOnClickListener(this::onDoorbellClicked);

    View macContainer = rootView.findViewById(R.id.container_mac);
    macContainer.setOnClickListener(this::onMacClicked);

    View manualContainer = rootView.findViewById(R.id.container_manual);
    manualContainer.setOnClickListener(this::onManualClicked);

    View cloudInfo = rootView.findViewById(R.id.view_cloud_info);
    cloudInfo.setOnClickListener(this::onCloudInfoClicked);

    View macInfo = rootView.findViewById(R.id.view_mac_info);
    macInfo.setOnClickListener(this::onMacInfoClicked);

    // Example: [0, 4] shows the cloud and doorbell options. Codes 3 and 6, or an unknown value
    // such as 9, reach default and are only logged. A duplicate code just sets VISIBLE twice.
    for (int mode : supportedModes) {
      switch (mode) {
        case AddCameraMode.MODE_CLOUD:
          cloudContainer.setVisibility(View.VISIBLE);
          break;
        case AddCameraMode.MODE_NUBO:
          nuboContainer.setVisibility(View.VISIBLE);
          break;
        case AddCameraMode.MODE_MANUAL:
          manualContainer.setVisibility(View.VISIBLE);
          break;
        case AddCameraMode.MODE_DOORBELL:
          doorbellContainer.setVisibility(View.VISIBLE);
          break;
        case AddCameraMode.MODE_MAC:
          macContainer.setVisibility(View.VISIBLE);
          break;
        default:
          LogUtil.logDebug(TAG, "Unsupported mode: " + mode);
          break;
      }
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public int getTitleRes() {
    return R.string.AddNewCloudCam;
  }

  @Override
  public int getStepType() {
    return -1;
  }

  @Override
  public boolean hasBackButton() {
    return true;
  }

  @Override
  public boolean isNextEnabled() {
    // WizardActivity.refreshHeader passes this value as the cancel-button flag, so false hides
    // cancel on this step.
    return false;
  }

  /**
   * Returned as Observable so the subject's type is hidden from the signature.
   */
  public Observable<Integer> getModeSelections() {
    return modeSubject;
  }

  private void onCloudClicked(View view) {
    emitMode(AddCameraMode.MODE_CLOUD);
  }

  private void onNuboClicked(View view) {
    emitMode(AddCameraMode.MODE_NUBO);
  }

  public final void onMacInfoClicked(View view) {
    emitMode(AddCameraMode.MODE_MAC_INFO);
  }

  public final void onDoorbellClicked(View view) {
    emitMode(AddCameraMode.MODE_DOORBELL);
  }

  public final void onMacClicked(View view) {
    emitMode(AddCameraMode.MODE_MAC);
  }

  public final void onManualClicked(View view) {
    emitMode(AddCameraMode.MODE_MANUAL);
  }

  private void onCloudInfoClicked(View view) {
    emitMode(AddCameraMode.MODE_CLOUD_INFO);
  }

  /**
   * onNext calls the subscribers synchronously on the clicking thread.
   */
  public final void emitMode(int mode) {
    modeSubject.onNext(mode);
  }

  /**
   * SOURCE retention drops the annotation at compile time; it serves here as a holder for the int
   * codes 0 to 6 that the switch compares and subscribers receive.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AddCameraMode {
    int MODE_CLOUD = 0;
    int MODE_NUBO = 1;
    int MODE_MANUAL = 2;
    int MODE_CLOUD_INFO = 3;
    int MODE_DOORBELL = 4;
    int MODE_MAC = 5;
    int MODE_MAC_INFO = 6;
  }
}
