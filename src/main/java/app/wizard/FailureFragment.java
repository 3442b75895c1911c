/*
 * Wizard end step that shows a failure title and message and reports the confirm press. The text
 * comes from arguments set by newInstance and read in onCreate. The toolbar title resource is
 * separate and is supplied through setTitleRes.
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

public class FailureFragment extends WizardStepFragment {

  public static final String ARG_TITLE = "title";
  public static final String ARG_MESSAGE = "message";

  public PublishSubject<Integer> clickSubject = PublishSubject.create();
  public String title, message;
  /**
   * Returned by getTitleRes; stays 0 unless setTitleRes is called before the host reads the title.
   */
  public int titleRes;

  public FailureFragment() {
  }

  /**
   * Arguments survive fragment recreation, unlike fields, so the title and message are passed this
   * way rather than through setters.
   */
  public static FailureFragment newInstance(String title, String message) {
    Bundle args = new Bundle();
    args.putString(ARG_TITLE, title);
    args.putString(ARG_MESSAGE, message);
    FailureFragment fragment = new FailureFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getStepType() {
    return WizardStepType.HUNDRED;
  }

  @Override
  public int getTitleRes() {
    return titleRes;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Relies on newInstance having set arguments; a fragment made with the bare constructor has
    // none.
    title = getArguments().getString(ARG_TITLE);
    message = getArguments().getString(ARG_MESSAGE);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_wizard_failure, container, false);
    TextView titleLabel = view.findViewById(R.id.failure_title);
    titleLabel.setText(title);

    TextView text = view.findViewById(R.id.failure_message);
    text.setText(message);

    view.findViewById(R.id.failure_confirm)
        .setOnClickListener(v -> onConfirmClick(v));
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

  public Observable<Integer> getClicks() {
    return clickSubject;
  }

  private void onConfirmClick(View v) {
    // Emits 0 as a plain signal; the value carries no meaning beyond the press.
    clickSubject.onNext(0);
  }

  public void setTitleRes(int toolbarTitleId) {
    titleRes = toolbarTitleId;
  }

}
