/*
 * Shows the step reached once the connection succeeds and turns each continue tap into an emission
 * of 0 on continueSubject, which callers observe through getContinueClicks. Unlike the added step,
 * it reports the wizard's next control as enabled.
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
import io.reactivex.subjects.Subject;

public class ConnectedFragment extends WizardStepFragment {
  public Subject<Integer> continueSubject = PublishSubject.create();

  @Override public int getStepType() {
    return 53;
  }

  @Override public boolean hasBackButton() {
    return false;
  }

  @Override public boolean isNextEnabled() {
    return true;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_connected, container, false);

    view.findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);

    return view;
  }

  @Override public int getTitleRes() {
    return R.string.ConnectionLabel;
  }

  private void onContinueClicked(View view) {
    // Emissions reach only observers already subscribed to the PublishSubject; earlier taps are
    // not replayed.
    continueSubject.onNext(0);
  }

  public Observable<Integer> getContinueClicks() {
    return continueSubject;
  }
}
