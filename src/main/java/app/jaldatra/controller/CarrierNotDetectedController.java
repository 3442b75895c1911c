package app.jaldatra.controller;

import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.setup.SetupActivity;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import executor.BackgroundExecutor;
import bus.EventBus;
import app.logging.LogUtil;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import sim.Carrier2;
import sim.CarrierList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A class which holds the logic when displaying the view which displays a message telling that the user's
 * SIM card carrier could not be automatically determined.
 */
public class CarrierNotDetectedController implements PlaybackControl {

    public static final String TAG = "CarrierNotDetectedContr";

    public CompositeDisposable disposables = new CompositeDisposable();
    public View rootView;
    public LoadingButtonView continueButton;
    public Player screenChanger;

    /**
     * Creates the controller of the "carrier not detected" step.
     *
     * @param rootView    the root view which holds the views of this step.
     * @param screenChanger the screen changer which is used to move to the next step of the setup process.
     */
    public CarrierNotDetectedController(View rootView, Player screenChanger) {
        this.rootView = rootView;
        this.screenChanger = screenChanger;

        bindViews();
    }

    /**
     * Binds all the views to the view.
     */
    private void bindViews() {
        continueButton = rootView.findViewById(R.id.carrier_not_detected_button);
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    /**
     * The callback which is called when the user clicks on the "Continue" button. Once clicked
     * the list of supported carriers is fetched.
     *
     * @param view the view which was tapped
     */
    private void onContinueClicked(View view) {
        // Both the success and the failure path stop the loading started here.
        continueButton.startLoading();
        fetchCarriers();
    }

    /**
     * Fetches the list of supported carriers and their APNs so that the user can
     * choose which combination they should configure their SIM card with.
     */
    public final void fetchCarriers() {
        // Observed on the computation scheduler, so both the success and the failure path
        // return to the main thread with runOnMainThread.
        disposables.add(M2Application.getServiceProvider().getSimService().getCarriers()
            .observeOn(Schedulers.computation())
            .subscribe(carriers -> BackgroundExecutor.runOnMainThread(() -> onCarriersFetched(carriers)),
                this::onCarriersFetchFailed));
    }

    /**
     * Called when the list of supported SIM card carriers and their APNs were successfully fetched.
     *
     * @param carriers the list of supported carriers
     */
    public final void onCarriersFetched(Carrier2[] carriers) {
        CarrierList carrierList = new CarrierList(carriers);
        continueButton.stopLoading(true);
        // Posted sticky before the step changes, so the list is already held when the next step is
        // built.
        EventBus.BUS.postSticky(carrierList);
        screenChanger.goToScreen(SetupActivity.SCREEN_CARRIER_CHOICE_C);
    }

    /**
     * Called when the list of supported SIM card carriers and their APNs could not be successfully fetched.
     *
     * @param error the return error code
     */
    public final void onCarriersFetchFailed(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "getCarriers()::Failed: " + error.getMessage());
        // The user stays on this step with the button restored, and tapping Continue fetches
        // again.
        BackgroundExecutor.runOnMainThread(this::stopLoading);
    }

    /**
     * Exits the loading animation state.
     */
    public final void stopLoading() {
        continueButton.stopLoading(true);
    }

    @Override
    public void stop2() {
    }

    @Override
    public void pause() {
        // Replaced after dispose, so a fetch started after resume is not cancelled at once.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    @Override
    public void resume() {
    }
}
