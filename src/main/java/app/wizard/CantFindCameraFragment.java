/*
 * Wizard step shown when the user cannot find their camera, offering a confirm button and an
 * add-camera-info button. Both clicks go into one subject as ACTION_CONFIRM or ACTION_ADD_INFO,
 * and the host tells them apart by value through getClicks.
 */
package app.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class CantFindCameraFragment extends WizardStepFragment {

  public static final int ACTION_CONFIRM = 0;
  public static final int ACTION_ADD_INFO = 1;

  /**
   * A PublishSubject delivers only to current subscribers, so clicks made before the host
   * subscribes to getClicks are not received.
   */
  public Subject<Integer> clicks = PublishSubject.create();

  @Override
  public int getStepType() {
    return WizardStepType.TWO;
  }

  @Override
  public int getTitleRes() {
    return R.string.CannotFindMyCamera;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_wizard_cant_find_camera, container, false);
    view.findViewById(R.id.cant_find_confirm).setOnClickListener(v -> onConfirmClick(v));

    Button addInfo = view.findViewById(R.id.btn_add_camera_info);
    // Made visible here whatever visibility the layout gives it.
    addInfo.setVisibility(View.VISIBLE);
    addInfo.setOnClickListener(v -> onAddInfoClick(v));
    return view;
  }

  @Override
  public boolean hasBackButton() {
    return false;
  }

  @Override
  public boolean isNextEnabled() {
    return true;
  }

  private void onConfirmClick(View v) {
    clicks.onNext(ACTION_CONFIRM);
  }

  private void onAddInfoClick(View v) {
    clicks.onNext(ACTION_ADD_INFO);
  }

  public Observable<Integer> getClicks() {
    return clicks;
  }


}
