/*
 * Shows an animated doorbell image for the placement step and reports each continue tap as an
 * emission of 0 on placementClicks, which callers reach through getContinueClicks.
 */
package app.setup.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.wizard.WizardStepFragment;

import com.bumptech.glide.Glide;
import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class PlacementFragment extends WizardStepFragment {
  public Subject<Integer> placementClicks = PublishSubject.create();

  @Override public int getStepType() {
    return 0;
  }

  @Override public boolean hasBackButton() {
    return false;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_placement, container, false);

    ImageView doorbellImage = view.findViewById(R.id.image_doorbell);
    // Glide loads the raw resource as an animated GIF into the image, with the request tied to the
    // lifecycle of the activity passed to with.
    Glide.with(getActivity())
        .asGif()
        .load(R.raw.doorbell_blinking)
        .into(doorbellImage);

    view.findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);

    return view;
  }

  private void onContinueClicked(View continueButton) {
    // Subscribers see the tap only if they are subscribed at that moment, since PublishSubject
    // does not replay.
    placementClicks.onNext(0);
  }

  @Override public int getTitleRes() {
    return R.string.PlacementScreen;
  }

  @Override public boolean isNextEnabled() {
    return true;
  }

  public Observable<Integer> getContinueClicks() {
    return placementClicks;
  }
}
