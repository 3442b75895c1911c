package app.jaldatra.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.state.DeviceInfo;
import executor.BackgroundExecutor;
import bus.EventBus;
import events.SimCardUpdateEvent;
import app.login.ValueCallback;
import app.logging.LogUtil;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import sim.CarrierList;
import sim.SimCard2;
import sim.SimCardUpdate2;
import app.util3.NetworkUtils2;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.setup.SetupActivity;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import navigation.ScreenNavigator;

/**
 * A class which holds the logic when displaying the view which displays a new SIM was detected on the camera
 * which the user can choose to either ignore or add to their supported SIM card list.
 */
public class NewSimDetectedController implements PlaybackControl {
    public static final String TAG = "NewSimDetectedController";

    public DeviceInfo cameraPropertiesHolder;
    public View rootView;
    public LoadingButtonView yesButton;
    public LoadingButtonView noButton;
    public TextView infoText;
    public Player screenChanger;
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Creates the controller of the "new SIM detected" step.
     *
     * @param rootView    the root view which holds the views of this step.
     * @param screenChanger the screen changer which is used to move to the next step of the setup process.
     */
    public NewSimDetectedController(View rootView, Player screenChanger, DeviceInfo cameraPropertiesHolder) {
        this.rootView = rootView;
        this.screenChanger = screenChanger;
        this.cameraPropertiesHolder = cameraPropertiesHolder;
        // disableBack runs before bindViews, so going back is disabled before any view or listener
        // here exists.
        this.screenChanger.disableBack();

        bindViews();
    }

    /**
     * Binds the views on the layout.
     */
    private void bindViews() {
        yesButton = rootView.findViewById(R.id.new_sim_detected_yes_button);
        yesButton.setOnClickListener(this::onYesClicked);

        noButton = rootView.findViewById(R.id.new_sim_detected_no_button);
        noButton.setOnClickListener(this::onNoClicked);

        infoText = rootView.findViewById(R.id.new_sim_detected_info_text);
        // The camera's display name fills the format argument of the NewSimCardDetected string.
        String devicePresentationName = M2Application.getCameraCache().findCameraName(cameraPropertiesHolder.getCameraId());

        Context context = infoText.getContext();
        String infoTextString = String.format(context.getString(R.string.NewSimCardDetected), devicePresentationName);
        infoText.setText(infoTextString);
    }

    /**
     * The callback which is called when the user clicks on the "Yes" button. This means that
     * the user wants to add the detected SIM to the list of preferred SIMs.
     *
     * @param view the view which was tapped
     */
    private void onYesClicked(View view) {
        fetchSimForYes();
    }

    /**
     * Fetches the current SIM from the camera so that it can be added.
     */
    public final void fetchSimForYes() {
        yesButton.startLoading();
        // Tracked in disposables so pause() cancels a pending fetch and neither callback fires
        // afterwards. On success the Yes button keeps loading until the step is left.
        disposables.add(loadCurrentSim().subscribe(this::onYesSimFetched, this::onYesSimFetchFailed));
    }

    /**
     * Called when the current SIM information was successfully fetched and
     * is to be used to store the SIM as a preferred SIM
     * @param simCard the fetched SIM information which is to be processed
     */
    public final void onYesSimFetched(SimCard2 simCard) throws Exception {
        // The card is stored on the holder before the step changes; SelectCarrierController reads
        // it back through getSimCard().
        saveSimCard(simCard);
        scheduleCarrierList(simCard);
    }

    /**
     * Loads the current SIM that is plugged into the camera
     * @return an {@link Single} that returns the {@link SimCard2}, observed on the main thread
     */
    public final Single<SimCard2> loadCurrentSim() {
        // Observed on the main thread because both callbacks touch the button views.
        return M2Application.getServiceProvider().getSimService()
            .getCurrentSim(cameraPropertiesHolder.getCameraId())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called when the current SIM information could not be successfully fetched.
     * @param error the return error code
     */
    public final void onYesSimFetchFailed(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "getCurrentSim()::Failed: " + error.getMessage());
        resetButtonStates();
        // Passing null routes to the null branch of computeCarrierList, which opens the default
        // dashboard.
        scheduleCarrierList(null);
    }

    /**
     * Schedules for the computation of a {@link CarrierList}, based on the
     * user's current SIM card information, to be executed.
     * @param simCard the fetched SIM information
     */
    public final void scheduleCarrierList(SimCard2 simCard) {
        // Runs on the background executor, so computeCarrierList, its goToScreen calls and any
        // navigation happen off the main thread.
        BackgroundExecutor.execute(() -> computeCarrierList(simCard));
    }

    /**
     * Computes the {@link CarrierList} based on the user's current SIM card information
     * and moves to the matching next step.
     * @param simCard the fetched SIM information
     */
    public final void computeCarrierList(SimCard2 simCard) {
        // A failed fetch reaches here with null, so the flow ends on the default dashboard and no
        // carrier list is posted.
        if (simCard == null) {
            LogUtil.logFatal(TAG, "computeCarrierList()::simCard is null");
            ScreenNavigator.INSTANCE.goToDefaultDashboard();
            return;
        }

        CarrierList carriers = new CarrierList(simCard.getCarrier());
        // Posted sticky before the step changes, so the list is already held when the next step is
        // built.
        EventBus.BUS.postSticky(carriers);

        // There are three outcomes. No carrier or no APN array passes 52. Exactly one APN passes
        // 54, the position CarrierDetectedController.isAtCarrierStep expects. Any other count,
        // including an empty array, passes 58.
        if (simCard.getCarrier() != null && simCard.getCarrier().getApnSettings() != null) {
            // The next step depends on whether the carrier offers exactly one APN.
            if (simCard.getCarrier().getApnSettings().length == 1) {
                screenChanger.goToScreen(SetupActivity.SCREEN_CARRIER_CHOICE_A);
            } else {
                screenChanger.goToScreen(SetupActivity.SCREEN_CARRIER_CHOICE_C);
            }
        } else {
            screenChanger.goToScreen(SetupActivity.SCREEN_CHOOSE_CARRIER);
        }
    }


    /**
     * The callback which is called when the user clicks on the "No" button. This means that
     * the user wants to ignore the new unregistered SIM card.
     *
     * @param view the view which was tapped
     */
    private void onNoClicked(View view) {
        fetchSimForNo();
    }

    /**
     * Fetches the current SIM from the camera so that it can be marked as ignored.
     */
    public final void fetchSimForNo() {
        noButton.startLoading();
        disposables.add(loadCurrentSim().subscribe(this::onNoSimFetched, this::onNoSimFetchFailed));
    }

    /**
     * Stores the fetched SIM card info to be used later in the setup process.
     *
     * @param simCard the fetched SIM card information
     */
    public final void saveSimCard(SimCard2 simCard) {
        cameraPropertiesHolder.setSimCard(simCard);
    }

    /**
     * Resets the state of both the "Yes" and "No" buttons to reverse the
     * loading animation.
     */
    public final void resetButtonStates() {
        // Only buttons still loading are stopped, so a button that never started is left
        // untouched.
        if (yesButton.isLoading()) {
            yesButton.stopLoading(true);
        }
        if (noButton.isLoading()) {
            noButton.stopLoading(true);
        }
    }

    @Override
    public void stop2() {
        // Stops both buttons unconditionally, unlike resetButtonStates.
        yesButton.stopLoading(false);
        noButton.stopLoading(false);
    }

    /**
     * Creates a {@link ValueCallback} callback to be used for handling the response
     * of the SIM card update on the device.
     *
     * @param listener the listener to be called when a response is returned
     * @return a {@link ValueCallback}
     */
    @NonNull
    public final ValueCallback<SimCard2> createCallback(SimCardListener listener) {
        // onComplete without a value resets the buttons and reports null. onValue saves the card
        // first, so the listener sees the holder already updated.
        return new ValueCallback<SimCard2>() {
            @Override
            public void onComplete() {
                resetButtonStates();
                listener.onResult(null);
            }

            @Override
            public void onValue(SimCard2 value) {
                saveSimCard(value);
                listener.onResult(value);
            }
        };
    }

    /**
     * Receives null when the device update completes without a value.
     */
    public interface SimCardListener {
        void onResult(@Nullable SimCard2 simCard);
    }

    @Override
    public void pause() {
        yesButton.stopLoading(false);
        noButton.stopLoading(false);
        // A disposed CompositeDisposable disposes anything added to it later at once, so it is
        // replaced to let fetches started after resume run.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    @Override
    public void resume() {
    }

    /**
     * Called when the current SIM information could not be successfully fetched.
     * @param error the return error code
     */
    public final void onNoSimFetchFailed(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "getCurrentSim()::Failed: " + error.getMessage());
        resetButtonStates();
        // The null card makes handleSimCard log and open the default dashboard.
        handleSimCard(null);
    }

    /**
     * Called when the current SIM information was successfully fetched and
     * is to be ignored.
     * @param simCard the fetched SIM information which is to be processed
     */
    public final void onNoSimFetched(SimCard2 simCard) throws Exception {
        saveSimCard(simCard);
        handleSimCard(simCard);
    }

    public final boolean isNetworkAvailable() {
        // Decides whether handleSimCard updates the camera directly or through the remote SIM
        // service.
        return NetworkUtils2.isConnectedToNuboWifi(rootView.getContext());
    }

    /**
     * Ignores any changes to the SIM card. It instead marks the camera's current SIM card
     * as "Ignored"
     *
     */
    public final void handleSimCard(SimCard2 simCard) {
        if (simCard == null) {
            LogUtil.logFatal(TAG, "ignoreSimCard()::simCard is null");
            ScreenNavigator.INSTANCE.goToDefaultDashboard();
            return;
        }

        // Ignoring changes only the status, so no APN settings are sent.
        SimCardUpdate2 simCardUpdate = new SimCardUpdate2(null, "Ignored");
        String imsi = simCard.getImsi();
        // The local path is not tracked in disposables, so pause() does not cancel it, and both
        // its outcomes open the dashboard. The remote path has no observeOn, so onSimRegistered
        // and onSimUpdateFailed run on whatever thread updateSimCard emits on.
        if (isNetworkAvailable()) {
            // If on the local network LAN update the device
            M2Application.getServiceProvider().device().updateSimCard(imsi, simCardUpdate, createCallback(NewSimDetectedController::openDashboard));
        } else {
            // Otherwise update it remotely
            disposables.add(
                M2Application.getServiceProvider()
                    .getSimService()
                    .updateSim(cameraPropertiesHolder.getCameraId(), imsi, simCardUpdate)
                    .subscribe(this::onSimRegistered, this::onSimUpdateFailed));
        }
    }

    /**
     * Called when the SIM card information was successfully updated.
     * @param simCard the updated SIM information
     */
    public final void onSimRegistered(SimCard2 simCard) throws Exception {
        saveSimCard(simCard);
        // This event is posted non-sticky, so only current subscribers receive the new status.
        EventBus.BUS.post(new SimCardUpdateEvent(cameraPropertiesHolder.getCameraId(), simCard));
        ScreenNavigator.INSTANCE.goToDefaultDashboard();
    }

    /**
     * Called when the SIM card information could not be successfully updated.
     * @param error the return error code
     */
    public final void onSimUpdateFailed(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "updateSim()::Failed: " + error.getMessage());
        resetButtonStates();
        // A failed update still goes to the dashboard; the ignore is not retried.
        ScreenNavigator.INSTANCE.goToDefaultDashboard();
    }

    /**
     * Opens the default dashboard.
     *
     * @param simCard only used to satisfy the callback signature, not used.
     */
    public static void openDashboard(SimCard2 simCard) {
        ScreenNavigator.INSTANCE.goToDefaultDashboard();
    }
}
