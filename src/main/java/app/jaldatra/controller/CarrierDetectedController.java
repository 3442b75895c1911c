package app.jaldatra.controller;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.state.DeviceInfo;
import app.login.ValueCallback;
import app.logging.LogUtil;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import sim.ApnSettings;
import sim.SimCard2;
import sim.SimCardUpdate2;
import app.task.MobileConnectionChecker;
import app.util3.NetworkUtils2;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.setup.SetupActivity;

import bus.EventBus;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A class which holds the logic when displaying the view which displays the automatically detected user's SIM card carrier
 * and country that it was configured with.
 */
public class CarrierDetectedController implements PlaybackControl {
    public static final String TAG = "CarrierDetectedControll";

    public DeviceInfo cameraPropertiesHolder;
    public Button continueButton;
    public Button otherButton;
    public Player screenChanger;
    public TextView countryText;
    public TextView carrierText;
    public ImageView loadingImage;
    public TextView loadingText;
    public View rootView;
    public SimCard2 simCard;
    public CompositeDisposable disposables = new CompositeDisposable();
    public AnimationDrawable loadingAnimation;
    /**
     * 120000 ms gives the connection check two minutes.
     */
    public static final int TIMEOUT_MS = 120000;

    /**
     * Creates the controller of the "carrier detected" step.
     *
     * @param rootView the root view which holds the views of this step.
     * @param screenChanger the screen changer which is used to move to the next step of the setup process.
     */
    public CarrierDetectedController(View rootView, Player screenChanger, DeviceInfo cameraPropertiesHolder) {
        this.cameraPropertiesHolder = cameraPropertiesHolder;
        this.rootView = rootView;
        this.screenChanger = screenChanger;
        // Null when no SimCard2 sticky event exists; displayData then leaves the texts as laid
        // out.
        this.simCard = EventBus.BUS.getStickyEvent(SimCard2.class);

        // Views are bound before displayData writes the country and carrier texts.
        bindViews();
        displayData();
    }

    /**
     * Binds all the views of the view
     */
    private void bindViews() {
        countryText = rootView.findViewById(R.id.carrier_detected_country_text);
        carrierText = rootView.findViewById(R.id.carrier_detected_carrier_text);
        loadingImage = rootView.findViewById(R.id.carrier_detected_loading_image);
        loadingText = rootView.findViewById(R.id.carrier_detected_loading_text);

        continueButton = rootView.findViewById(R.id.carrier_detected_continue_button);
        continueButton.setOnClickListener(this::onContinueClicked);

        otherButton = rootView.findViewById(R.id.carrier_detected_other_button);
        otherButton.setOnClickListener(this::onOtherClicked);
    }

    /**
     * The callback which is called when the user hits the "Other" button
     * @param view the view which was tapped
     */
    public final void onOtherClicked(View view) {
        navigateToOtherCarrier();
    }

    /**
     * The callback which is called when the user hits the "Continue" button
     * which confirms the detected carrier.
     * @param view the view which was tapped
     */
    private void onContinueClicked(View view) {
        showLoadingState();
        confirmCarrier();
    }

    /**
     * Navigates the user to the step where another carrier can be chosen.
     */
    public final void navigateToOtherCarrier() {
        // 56 is one of the two positions SelectCarrierController treats as its active step.
        screenChanger.goToScreen(SetupActivity.SCREEN_CARRIER_CHOICE_B);
    }

    /**
     * Polls the camera to see whether it connects with the new APN settings.
     */
    public final void startPolling() {
        new MobileConnectionChecker(TIMEOUT_MS, cameraPropertiesHolder.getCameraId(), this::onPollResult).run();
    }

    /**
     * When we are polling to check is the APN Settings have been successfully applied based on the SIM card's recently updated carrier,
     * country and APN.
     * @param connected a boolean to indicate if we are connected to LTE or not.
     */
    public final void onPollResult(Boolean connected) {
        // A poll can end up to two minutes later, so results that arrive after the user has left
        // this step are dropped.
        if (!isAtCarrierStep()) {
            return;
        }

        // connected is unboxed here, so a null result throws.
        if (connected) {
            screenChanger.goToScreen(SetupActivity.SCREEN_SUCCESS_A);
        } else {
            screenChanger.goToScreen(SetupActivity.SCREEN_ERROR_A);
        }
    }

    /**
     * Shows the progress state while the detected APN settings are sent.
     */
    public final void showLoadingState() {
        continueButton.setVisibility(View.GONE);
        otherButton.setVisibility(View.GONE);

        loadingImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        // The image's drawable must be an AnimationDrawable or the cast throws. It is kept so
        // showButtons and stop2 can stop it.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }

    /**
     * Displays the detected country and carrier on the views.
     */
    public final void displayData() {
        LogUtil.logWarning(TAG, "displayData() called with: simCard = [" + simCard + "]");

        if (simCard == null) {
            return;
        }
        // Assumes a non-null card always has a carrier.
        countryText.setText(simCard.getCarrier().getCountry());
        carrierText.setText(simCard.getCarrier().getName());
    }

    /**
     * Shows the 'Continue' and 'Other' buttons and hides the loading animation.
     */
    public final void showButtons() {
        continueButton.setVisibility(View.VISIBLE);
        otherButton.setVisibility(View.VISIBLE);

        loadingImage.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);

        // Null until showLoadingState has run once.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    /**
     * Confirms the detected carrier with its first APN settings.
     */
    public final void confirmCarrier() {
        // Requires simCard, its carrier and the APN array to be non-null. Only the first APN is
        // sent. An empty array skips the update and passes 58 instead.
        ApnSettings[] apnSettings = simCard.getCarrier().getApnSettings();
        if (apnSettings.length == 0) {
            screenChanger.goToScreen(SetupActivity.SCREEN_CARRIER_CHOICE_C);
            return;
        }
        SimCardUpdate2 simCardUpdate = new SimCardUpdate2(apnSettings[0], "Confirmed");

        if (NetworkUtils2.isConnectedToNuboWifi(M2Application.getContext())) {
            updateDeviceSim(simCardUpdate);
        } else {
            updateSimRemotely(simCardUpdate);
        }
    }

    /**
     * Updates the SIM card information.
     *
     * @param simCardUpdate the updated SIM card information
     */
    public final void updateDeviceSim(SimCardUpdate2 simCardUpdate) {
        // Not tracked in disposables, so pause() does not cancel it, and its callbacks do not
        // check the current step. Completing without a value passes 60, the same as a failed poll.
        M2Application.getServiceProvider()
            .device()
            .updateSimCard(this.simCard.getImsi(), simCardUpdate, new ValueCallback<SimCard2>() {
                @Override
                public void onComplete() {
                    screenChanger.goToScreen(SetupActivity.SCREEN_ERROR_A);
                }

                @Override
                public void onValue(SimCard2 simCard) {
                    LogUtil.logWarning(TAG, "onResponse() called with: simCard = [" + simCard + "]");
                    startPolling();
                }
            });
    }

    /**
     * Updates the SIM card information remotely.
     *
     * @param simCardUpdate the updated SIM card information
     */
    public final void updateSimRemotely(SimCardUpdate2 simCardUpdate) {
        // Tracked so pause() can cancel it before the callbacks run.
        disposables.add(
            M2Application.getServiceProvider()
                .getSimService()
                .updateSim(cameraPropertiesHolder.getCameraId(), this.simCard.getImsi(), simCardUpdate)
                .subscribe(this::onSimUpdateSuccess, this::onSimUpdateFailure));
    }

    /**
     * Called when the SIM card information was successfully updated.
     * @param simCard the updated SIM information
     */
    public final void onSimUpdateSuccess(SimCard2 simCard) throws Exception {
        LogUtil.logWarning(TAG, "updateSim()::Success: SimCard = " + simCard);
        startPolling();
    }

    /**
     * Called when the SIM card information could not be successfully updated.
     * @param error the return error code
     */
    public final void onSimUpdateFailure(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "updateSim()::Failure: " + error.getMessage());
        // A failed update passes 60, the same as a poll that reports no connection.
        screenChanger.goToScreen(SetupActivity.SCREEN_ERROR_A);
    }

    @Override
    public void stop2() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }

        showButtons();
    }

    @Override
    public void resume() {
    }

    /**
     * Tells if the setup process is currently still on the carrier detected step or not
     * @return true if the current step is the carrier detected step, false if not.
     */
    public final boolean isAtCarrierStep() {
        // 54 is the value NewSimDetectedController passes to goToScreen for a carrier with exactly
        // one APN.
        return screenChanger.getStepIndex() == SetupActivity.SCREEN_CARRIER_CHOICE_A;
    }

    @Override
    public void pause() {
        showButtons();
        // Replaced after dispose because a disposed CompositeDisposable cancels anything added to
        // it later.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }
}
