/*
 * Shows the added-confirmation layout and reports each tap on its continue button as an emission
 * of 0 on a subject that callers reach through getContinueClicks. The step offers neither back
 * navigation nor the wizard's next control, so the button is its only way forward.
 */
package app.setup.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class AddedFragment extends WizardStepFragment {
  public PublishSubject<Integer> continueSubject = PublishSubject.create();

  @Override public int getStepType() {
    return 7;
  }

  @Override public boolean hasBackButton() {
    return false;
  }

  @Override public boolean isNextEnabled() {
    return false;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_added, container, false);

    view.findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);

    return view;
  }

  private void onContinueClicked(View view) {
    // A PublishSubject only delivers to observers subscribed at that moment, so taps made before
    // anyone subscribes are dropped.
    continueSubject.onNext(0);
  }

  @Override public int getTitleRes() {
    return R.string.NewCloudCamAdded;
  }

  public Observable<Integer> getContinueClicks() {
    return continueSubject;
  }
}
