/*
 * Abstract base activity for a multi-step flow. replaceFragment swaps each WizardStepFragment into
 * one container and puts it on the back stack. The toolbar title, go-back and cancel buttons are
 * then read from whichever step is on top. observeBackStack, called from onCreate, re-runs
 * refreshCurrentHeader after every back-stack change, which finishes the activity once no step
 * remains. Two CompositeDisposable sets hold subscriptions: step ones are cleared on every back
 * press, and lifecycle ones are kept until onDestroy. Subclasses supply getScreenId, which cancel
 * passes to ScreenNavigator, and shouldFinishOnBack.
 */
package com.norlenex.nubo.feature.setup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.transition.Slide;

import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;

import androidx.databinding.DataBindingUtil;

import androidx.annotation.Nullable;

import app.data.ZoneRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.databinding.WizardActivityBinding;

import navigation.ScreenNavigator;

import transitions.SharedElementTransition;

public abstract class WizardActivity extends BaseTrackedActionBarActivity {
  public static final String EXTRA_WIZARD_STEP = "WIZARD_STEP";

  /**
   * Cleared only in onDestroy, so these subscriptions outlive individual steps.
   */
  public final CompositeDisposable lifecycleDisposables = new CompositeDisposable();
  /**
   * Cleared on each back press and by clearStepDisposables, so a step that is left stops receiving
   * results; clear() disposes the entries but keeps the container usable.
   */
  public final CompositeDisposable stepDisposables = new CompositeDisposable();

  /**
   * Assigned in onCreate; the loading and header methods dereference it, so they must not run
   * before onCreate.
   */
  public WizardActivityBinding binding;
  public ZoneRepository appComponent;

  public abstract int getScreenId();
  public abstract boolean shouldFinishOnBack();

  public void addStepDisposable(Disposable disposable) {
    stepDisposables.add(disposable);
  }

  public void addLifecycleDisposable(Disposable disposable) {
    lifecycleDisposables.add(disposable);
  }

  public void clearStepDisposables() {
    stepDisposables.clear();
  }

  public void startStepScreen() {
    ScreenNavigator.INSTANCE.startScreen(getScreenId());
  }

  /**
   * Reuses the toolbar refresh button as a spinner; the cast assumes the loading_animation_white
   * resource inflates to an AnimationDrawable.
   */
  public void showLoading() {
    binding.btnToolbarRefresh.setVisibility(View.VISIBLE);
    binding.btnToolbarRefresh.setImageResource(R.drawable.loading_animation_white);
    ((AnimationDrawable) binding.btnToolbarRefresh.getDrawable()).start();
  }

  public void hideLoading() {
    binding.btnToolbarRefresh.setVisibility(View.INVISIBLE);

    // The image is set again so that getDrawable below returns the animation that is to be
    // stopped.
    binding.btnToolbarRefresh.setImageResource(R.drawable.loading_animation_white);

    // If the drawable is some other type, the catch leaves it alone instead of throwing.
    try {
      AnimationDrawable refreshBtnDrawable = (AnimationDrawable) binding.btnToolbarRefresh.getDrawable();
      if (refreshBtnDrawable != null) {
        refreshBtnDrawable.stop();
      }
    } catch (ClassCastException cce) {
      // unable to retrieve AnimationDrawable, don't stop
    }
  }

  private void onBackClicked(View view) {
    onBackPressed();
  }

  private void onCancelClicked(View view) {
    startStepScreen();
  }

  /**
   * Called by the back-stack listener; an empty container means the last step was popped, so the
   * activity closes instead of showing an empty wizard.
   */
  public final void refreshCurrentHeader() {
    WizardStepFragment header = (WizardStepFragment) getSupportFragmentManager().findFragmentById(R.id.container_wizard_fragment);

    if (header != null) {
      refreshHeader(header);
    } else {
      finish();
    }
  }

  /**
   * A nonzero title resource overrides the subtitle; a step returning 0 shows getSubtitle()
   * instead.
   */
  public final void refreshHeader(WizardStepFragment stepFragment) {
    int titleRes = stepFragment.getTitleRes();

    String title = stepFragment.getSubtitle();

    if (titleRes != 0) {
      title = getString(stepFragment.getTitleRes());
    }

    setHeader(title, stepFragment.hasBackButton(), stepFragment.isNextEnabled());
  }

  /**
   * INVISIBLE keeps the go-back button's layout space, while GONE collapses the cancel button's
   * space.
   */
  public final void setHeader(String title, boolean showGoBack, boolean showCancel) {
    binding.labelToolbarTitle.setText(title);
    binding.btnToolbarGoBack.setVisibility(showGoBack ? View.VISIBLE : View.INVISIBLE);
    binding.btnToolbarCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
  }

  /**
   * Returns null before the first step is added; the cast assumes the container only ever holds
   * WizardStepFragment instances.
   */
  public WizardStepFragment getCurrentFragment() {
    WizardStepFragment currentStepFrag = (WizardStepFragment) getSupportFragmentManager()
            .findFragmentById(R.id.container_wizard_fragment);

    return currentStepFrag;
  }

  /**
   * Replaces the fragment inside the {@link R.id#container_wizard_fragment} view with the given one.
   * Transitions the fragment with a {@link Slide}.
   */
  public void replaceFragment(WizardStepFragment fragment) {
    // Updates the header from the incoming step at once rather than waiting for the back-stack
    // listener; runOnUiThread runs immediately when already on the UI thread.
    runOnUiThread(() -> refreshHeader(fragment));

    Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.container_wizard_fragment);

    // Transitions are set only when a step is already showing, so the first step appears without a
    // slide. With overlap disabled, the old step slides out toward the start before the new one
    // enters from the end.
    if (currentFrag != null) {
      Slide transition = new Slide(Gravity.START);
      currentFrag.setExitTransition(transition);
      currentFrag.setAllowReturnTransitionOverlap(false);
      currentFrag.setAllowEnterTransitionOverlap(false);

      Slide slide = new Slide(Gravity.END);
      fragment.setSharedElementReturnTransition(new SharedElementTransition());
      fragment.setSharedElementEnterTransition(new SharedElementTransition());
      fragment.setEnterTransition(slide);
      fragment.setAllowEnterTransitionOverlap(false);
      fragment.setAllowReturnTransitionOverlap(false);
    }

    // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can be lost
    // if the state is later restored.
    getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container_wizard_fragment, fragment, fragment.getClass().getSimpleName())
            .addToBackStack(fragment.getTag())
            .commitAllowingStateLoss();
  }

  public void notifyCurrentFragmentBack() {
    Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.container_wizard_fragment);

    if (currentFrag != null) {
      ((WizardStepFragment) currentFrag).onStepSkipped();
    }
  }

  public final void observeBackStack() { // keeps the toolbar header in sync with the step on top of the back stack
    getSupportFragmentManager().addOnBackStackChangedListener(this::refreshCurrentHeader);
  }

  @Override
  public void onBackPressed() {
    clearStepDisposables();

    // The first step is also added to the back stack. With a count of 1, super pops it, the
    // container empties, and refreshCurrentHeader then finishes the activity.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0 || shouldFinishOnBack()) {
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = DataBindingUtil.setContentView(this, R.layout.activity_wizard);

    appComponent = M2Application.getZoneRepository();

    binding.btnToolbarGoBack.setOnClickListener(this::onBackClicked);
    binding.btnToolbarCancel.setOnClickListener(this::onCancelClicked);

    observeBackStack();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    lifecycleDisposables.clear();
    stepDisposables.clear();
  }
}
