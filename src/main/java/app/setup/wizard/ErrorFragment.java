/*
 * Shows a failure screen whose title, description and button label come from the arguments bundle
 * built by newInstance, and reports button taps as emissions of 0 through getContinueClicks. The
 * fragment must be created through newInstance: one with no arguments throws
 * IllegalArgumentException when its view is built.
 */
package app.setup.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ErrorFragment extends WizardStepFragment {
  public PublishSubject<Integer> continueSubject = PublishSubject.create();

  public static ErrorFragment newInstance(String title, String description,
      String action) {
    Bundle bundle = new Bundle();
    // Any of the three strings may be null, since Bundle.getString with a default returns that
    // default for a null value. For example, newInstance(null, null, null) yields the
    // SomethingWentWrong title, the generic try-again description and the StartAgain label.
    bundle.putString("ERROR_TITLE", title);
    bundle.putString("ERROR_DESCRIPTION", description);
    bundle.putString("ERROR_ACTION", action);

    ErrorFragment fragment = new ErrorFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public int getStepType() {
    return 100;
  }

  @Override public boolean hasBackButton() {
    return false;
  }

  @Override public boolean isNextEnabled() {
    return false;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_error, container, false);

    if (getArguments() == null) {
      throw new IllegalArgumentException("Missing arguments");
    }

    TextView headerText = view.findViewById(R.id.text_title);
    headerText.setText(getArguments().getString("ERROR_TITLE", getString(R.string.SomethingWentWrong)));
    TextView descriptionText = view.findViewById(R.id.text_description);
    descriptionText.setText(getArguments().getString("ERROR_DESCRIPTION", getString(R.string.AnErrorOccuredPleaseTryAgainLater)));
    Button actionButton = view.findViewById(R.id.btn_continue);
    actionButton.setText(getArguments().getString("ERROR_ACTION", getString(R.string.StartAgain)));

    // The button labelled from ERROR_ACTION is the one that publishes the continue event.
    actionButton.setOnClickListener(this::onContinueClicked);
    return view;
  }

  private void onContinueClicked(View view) {
    continueSubject.onNext(0);
  }

  @Override public int getTitleRes() {
    return R.string.WizardErrorPageHeader;
  }

  public Observable<Integer> getContinueClicks() {
    return continueSubject;
  }
}
