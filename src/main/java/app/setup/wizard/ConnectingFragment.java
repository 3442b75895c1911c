/*
 * Displays an animated loading icon while a connection is under way; the step has no button and
 * emits no events of its own.
 */
package app.setup.wizard;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConnectingFragment extends WizardStepFragment {
  public AnimationDrawable loadingAnimation;

  @Override public int getStepType() {
    return 52;
  }

  @Override public boolean hasBackButton() {
    return false;
  }

  @Override public boolean isNextEnabled() {
    return true;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_connecting, container, false);

    ImageView loadingIcon = view.findViewById(R.id.ic_loading);
    // The layout's drawable must be an AnimationDrawable or this cast throws ClassCastException;
    // the field is then shared by onPause and onResume.
    loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();

    return view;
  }

  @Override public void onPause() {
    super.onPause();
    loadingAnimation.stop();
  }

  @Override public void onResume() {
    super.onResume();
    // Starting in onResume, which runs after onCreateView, pairs with the stop in onPause so the
    // animation runs only while the step is in the foreground.
    loadingAnimation.start();
  }

  @Override public int getTitleRes() {
    return R.string.ConnectionLabel;
  }
}
