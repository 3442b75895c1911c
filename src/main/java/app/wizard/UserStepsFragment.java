/*
 * Wizard step that shows optional instruction text passed through newInstance and emits 0 on
 * getDone when the user confirms. The text is read from arguments in onCreate and set on the label
 * only when present, so otherwise the label keeps the layout's own text.
 */
package app.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class UserStepsFragment extends WizardStepFragment {

  /**
   * A PublishSubject, so a confirm press made before the host subscribes is not delivered.
   */
  public PublishSubject<Integer> doneSubject = PublishSubject.create();
  public String steps;

  public static final String ARG_STEPS = "STEPS_TEXT";

  public UserStepsFragment() {
    // Required empty public constructor
  }


  public static UserStepsFragment newInstance(String steps) {
    Bundle args = new Bundle();
    args.putString(ARG_STEPS, steps);
    UserStepsFragment fragment = new UserStepsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getStepType() {
    return WizardStepType.ZERO;
  }

  @Override
  public int getTitleRes() {
    return R.string.AddingYourCamera;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Guards against the bare constructor, which sets no arguments; steps then stays null.
    if (getArguments() != null) {
      steps = getArguments().getString(ARG_STEPS);
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_wizard_user_steps, container, false);
    if (steps != null) {
      TextView stepsView = view.findViewById(R.id.label_user_steps);
      stepsView.setText(steps);
    }


    View done = view.findViewById(R.id.btn_user_steps_confirm);
    done.setOnClickListener(v -> onDoneClick(v));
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

  private void onDoneClick(View v) {
    doneSubject.onNext(0);
  }

  public Observable<Integer> getDone() {
    return doneSubject;
  }

}
