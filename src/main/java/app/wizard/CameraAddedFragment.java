/*
 * Wizard step that reports a camera as added. It offers no back button and no Next. Each tap on
 * its confirm button emits 0 on confirmClicks, which listeners reach through getConfirmClicks.
 */
package app.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class CameraAddedFragment extends WizardStepFragment {
  /**
   * A PublishSubject delivers only to current subscribers, so taps made before anyone subscribes
   * are lost.
   */
  public PublishSubject<Integer> confirmClicks = PublishSubject.create();

  public static CameraAddedFragment newInstance() {
    return new CameraAddedFragment();
  }

  @Override public int getStepType() {
    return 7;
  }

  @Override public int getTitleRes() {
    return R.string.NewCloudCamAdded;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_wizard_camera_added, container, false);
    root.findViewById(R.id.added_confirm).setOnClickListener(this::onConfirmClicked);
    return root;
  }

  @Override public boolean hasBackButton() {
    return false;
  }

  @Override public boolean isNextEnabled() {
    return false;
  }

  public Observable<Integer> getConfirmClicks() {
    return confirmClicks;
  }

  private void onConfirmClicked(View view) {
    confirmClicks.onNext(0);
  }
}
