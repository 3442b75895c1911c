package app.jaldatra.controller;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.setup.SetupActivity;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.camera.state.DeviceInfo;
import executor.BackgroundExecutor;
import app.help.WebsiteUrls;
import app.login.ValueCallback;
import app.logging.LogUtil;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;
import sim.ApnSettings;
import sim.Carrier2;
import sim.CarrierList;
import sim.SimCard2;
import sim.SimCardUpdate2;
import app.task.MobileConnectionChecker;
import app.util3.AppUtils;
import app.util3.ColorUtils;
import app.util3.NetworkUtils2;
import app.util3.SpannableStringUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Controller of the "select carrier" step. It fills country, carrier and APN spinners from either
 * the current SIM's carrier or the full backend list, or takes APN settings typed by hand. It then
 * sends the chosen settings to the camera and polls for a connection.
 */
public class SelectCarrierController implements PlaybackControl {
    public static final String TAG = "SelectCarrierController";

    public DeviceInfo cameraPropertiesHolder;
    public TextInputLayout apnInput;
    public TextInputLayout usernameInput;
    public TextInputLayout passwordInput;
    public CompositeDisposable disposables = new CompositeDisposable();
    public Spinner countrySpinner;
    public Spinner carrierSpinner;
    public Spinner apnSpinner;
    public SwitchCompat manualSwitch;
    public View manualSettingsContainer;
    public LoadingButtonView selectButton;
    public SimCard2 simCard;
    public CarrierList carrierList;
    public View container;
    public Player screenChanger;
    public boolean hasMultipleApns;

    /**
     * Creates the controller of the "select carrier" step.
     *
     * @param rootView the root view which holds the views of this step.
     * @param screenChanger the screen changer which is used to move to the next step of the setup process.
     */
    public SelectCarrierController(View rootView, Player screenChanger, DeviceInfo cameraPropertiesHolder, boolean hasMultipleApns) {
        this.screenChanger = screenChanger;
        this.hasMultipleApns = hasMultipleApns;
        // reset runs before any view of this step is set up.
        this.screenChanger.enableBack();
        this.cameraPropertiesHolder = cameraPropertiesHolder;
        // Both layouts are searched only through container, so each must hold every child id used
        // below.
        if (hasMultipleApns) {
            this.container = rootView.findViewById(R.id.select_carrier_container);
        } else {
            this.container = rootView.findViewById(R.id.select_other_carrier_container);
        }

        // May be null or lack a carrier; setupSpinners then fetches the current SIM instead.
        simCard = cameraPropertiesHolder.getSimCard();

        setupViews();
    }

    /**
     * Setup all the required views.
     */
    private void setupViews() {
        // setupSpinners must run before setupManualInputs, whose hideManualSettings call enables
        // the spinners found there.
        setupTitle();
        setupSpinners();
        setupManualInputs();
        setupManualSwitch();
        setupApnGuidelines();
        setupSelectButton();
    }

    /**
     * Setup the title text.
     * The title is only shown when the carrier has multiple APNs, asking the user to select the
     * correct one.
     */
    public final void setupTitle() {
        container.findViewById(R.id.select_carrier_title).setVisibility(hasMultipleApns ? View.VISIBLE : View.GONE);
    }

    /**
     * Setup the manual APN input fields
     */
    public final void setupManualInputs() {
        manualSettingsContainer = container.findViewById(R.id.manual_settings_container);
        apnInput = container.findViewById(R.id.select_carrier_apn_input);
        usernameInput = container.findViewById(R.id.select_carrier_username_input);
        passwordInput = container.findViewById(R.id.select_carrier_password_input);
        hideManualSettings();
    }

    /**
     * Setup the manual APN input switch
     */
    public final void setupManualSwitch() {
        manualSwitch = container.findViewById(R.id.select_carrier_manual_switch);
        manualSwitch.setOnCheckedChangeListener(this::onManualSwitchChanged);
    }

    /**
     * Setup the spinners responsible for displaying the available countries, carriers and APNs
     */
    public final void setupSpinners() {
        countrySpinner = container.findViewById(R.id.select_carrier_country_spinner);
        carrierSpinner = container.findViewById(R.id.select_carrier_carrier_spinner);
        apnSpinner = container.findViewById(R.id.select_carrier_apn_spinner);
        if (simCard == null || simCard.getCarrier() == null) {
            fetchCurrentSim();
        } else {
            onCurrentSimLoaded(simCard);
        }
    }

    /**
     * Fetches the user's current SIM card information
     */
    public final void fetchCurrentSim() {
        // Observed on the computation scheduler; filling the spinners is posted back to the main
        // thread.
        disposables.add(M2Application.getServiceProvider().getSimService()
            .getCurrentSim(cameraPropertiesHolder.getCameraId())
            .observeOn(Schedulers.computation())
            .subscribe(this::onCurrentSimLoaded, this::onCurrentSimFetchFailed));
    }

    /**
     * Called when the user's current SIM card information was successfully returned.
     * @param simCard the user's current SIM card information
     */
    public final void onCurrentSimLoaded(SimCard2 simCard) {
        // A card already on the holder wins, so its IMSI is the one sent on Select.
        if (this.simCard == null) {
            this.simCard = simCard;
        }

        // The list holds only this card's carrier, so the spinners offer just its country, name
        // and APNs. For a carrier with three APNs, the APN spinner shows three entries.
        Carrier2[] value = new Carrier2[] {
            simCard.getCarrier()
        };

        carrierList = new CarrierList(value);

        BackgroundExecutor.runOnMainThread(this::populateCountrySpinner);
    }

    /**
     * Called when the user's current SIM card information could not be returned.
     * @param error the return error code
     */
    public final void onCurrentSimFetchFailed(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "getCurrentSimCard()::Failed: " + error.getMessage());
        // Without the current SIM, the full carrier list from the backend is offered instead.
        fetchCarriers();
    }

    /**
     * Fetches the carriers supported by the backend.
     */
    private void fetchCarriers() {
        disposables.add(M2Application.getServiceProvider().getSimService().getCarriers()
            .observeOn(Schedulers.computation())
            .subscribe(this::onCarriersFetched, this::onCarriersFetchFailed));
    }

    /**
     * Called when the carriers were successfully fetched.
     * @param carriers the carrier list returned by the backend
     */
    private void onCarriersFetched(Carrier2[] carriers) {
        carrierList = new CarrierList(carriers);
        BackgroundExecutor.runOnMainThread(this::populateCountrySpinner);
    }

    /**
     * Called when the carriers were unsuccessfully fetched.
     * @param error the return error code
     */
    public final void onCarriersFetchFailed(Throwable error) throws Exception {
        // When both fetches fail, the manual switch is turned on. Through its listener, that shows
        // the manual fields and disables the spinners.
        LogUtil.logDebug(TAG, "getCarriers()::Failed: " + error.getMessage());
        // The switch is a view, so it is toggled on the main thread
        BackgroundExecutor.runOnMainThread(() -> manualSwitch.setChecked(true));
    }

    /**
     * Called when the user manually toggles on the input fields
     * @param buttonView the switch toggle that was tapped
     * @param isChecked if it is toggled on or off
     */
    public final void onManualSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showManualSettings();
        } else {
            hideManualSettings();
        }
    }

    /**
     * Hides the manual APN input fields and enables the Carrier, Country and APN spinners
     */
    public final void hideManualSettings() {
        // INVISIBLE keeps the container's space in the layout, so toggling does not shift the
        // views around it.
        this.manualSettingsContainer.setVisibility(View.INVISIBLE);
        this.countrySpinner.setEnabled(true);
        this.carrierSpinner.setEnabled(true);
        this.apnSpinner.setEnabled(true);
    }

    /**
     * Shows the manual APN input fields and disabled the Carrier, Country and APN spinners
     */
    public final void showManualSettings() {
        this.manualSettingsContainer.setVisibility(View.VISIBLE);
        this.countrySpinner.setEnabled(false);
        this.carrierSpinner.setEnabled(false);
        this.apnSpinner.setEnabled(false);
    }

    /**
     * Called when the user taps on the "Select" button, which sends the chosen APN settings
     * @param view the select button
     */
    public final void onSelectClicked(View view) {
        selectButton.startLoading();

        SimCardUpdate2 simCardUpdate;
        // The switch picks the source: the typed fields when checked, otherwise the selected APN
        // entry.
        if (manualSwitch.isChecked()) {
            simCardUpdate = buildManualApn();
        } else {
            simCardUpdate = buildSpinnerUpdate();
        }
        long cameraId = cameraPropertiesHolder.getCameraId();
        // Requires simCard to be set by now.
        String imsi = simCard.getImsi();
        ValueCallback<SimCard2> listener = createSimCallback();

        // The local path is not tracked in disposables, so pause() does not cancel it; the remote
        // one is.
        if (NetworkUtils2.isConnectedToNuboWifi(M2Application.getContext())) {
            sendSimUpdate(imsi, simCardUpdate, listener);
        } else {
            updateSimRemotely(cameraId, imsi, simCardUpdate);
        }
    }

    /**
     * Creates a {@link ValueCallback} callback to be used for when we get a response
     * of the SIM card update on the device.
     * @return a {@link ValueCallback}.
     */
    @NonNull
    public final ValueCallback<SimCard2> createSimCallback() {
        // Both callbacks check the step, so a response that arrives after the user has left does
        // not move the flow.
        return new ValueCallback<SimCard2>() {

            @Override
            public void onComplete() {
                // Completing without a value passes 60 only while still on this step.
                if (isInSetupStep(SelectCarrierController.this)) {
                    getScreenChanger(SelectCarrierController.this).goToScreen(SetupActivity.SCREEN_ERROR_A);
                }
            }

            @Override
            public void onValue(SimCard2 simCard) {
                LogUtil.logWarning(TAG, "onResponse() called with: simCard = [" + simCard + "]");
                onSimUpdatedSuccessfully(SelectCarrierController.this);
            }
        };
    }

    /**
     * Starts the polling to see if the camera was able to connect to LTE if the controller is still on the select carrier step.
     * @param selectCarrierController the controller
     */
    private static void onSimUpdatedSuccessfully(SelectCarrierController selectCarrierController) {
        selectCarrierController.startPollingIfInSetup();
    }

    /**
     * Builds the manually configured {@link SimCardUpdate2}
     * @return the {@link SimCardUpdate2} which contains the APN settings that the user has set manually.
     */
    public final SimCardUpdate2 buildManualApn() {
        // Each input layout must contain an EditText, and empty fields are sent as empty strings.
        ApnSettings apnSettings = new ApnSettings(apnInput.getEditText().getText().toString(), usernameInput.getEditText().getText().toString(), passwordInput.getEditText().getText().toString());
        return new SimCardUpdate2(apnSettings, "Confirmed");
    }

    /**
     * Builds the {@link SimCardUpdate2} which contains the APN setting choosen by the user on the spinner.
     * @return the {@link SimCardUpdate2} which contains the APN settings choosen by the user on the spinner.
     */
    public final SimCardUpdate2 buildSpinnerUpdate() {
        // Null when the APN spinner is empty or nothing is selected.
        ApnSettings apnSettings = (ApnSettings) apnSpinner.getSelectedItem();
        return new SimCardUpdate2(apnSettings, "Confirmed");
    }

    /**
     * Sends the SIM card update directly to the device.
     * @param imsi the IMSI of the current SIM.
     * @param simCardUpdate the SIM card information to send.
     * @param listener the listener to call.
     */
    public final void sendSimUpdate(String imsi, SimCardUpdate2 simCardUpdate, ValueCallback<SimCard2> listener) {
        M2Application.getServiceProvider()
            .device()
            .updateSimCard(imsi, simCardUpdate, listener);
    }

    /**
     * Sends the SIM card update remotely.
     * @param cameraId the id of the camera.
     * @param imsi the IMSI of the current SIM.
     * @param simCardUpdate the SIM card information to send.
     */
    public final void updateSimRemotely(long cameraId, String imsi, SimCardUpdate2 simCardUpdate) {
        disposables.add(M2Application.getServiceProvider()
            .getSimService()
            .updateSim(cameraId, imsi, simCardUpdate)
            .subscribe(this::onSimUpdateSuccess, this::onSimUpdateFailure));
    }

    private static CarrierList getCarrierList(SelectCarrierController selectCarrierController) {
        return selectCarrierController.carrierList;
    }

    private static LoadingButtonView getSelectButton(SelectCarrierController selectCarrierController) {
        return selectCarrierController.selectButton;
    }

    /**
     * Called when the update of the SIM card information was successfully updated.
     * @param updatedSim the updated SIM information
     */
    public final void onSimUpdateSuccess(SimCard2 updatedSim) throws Exception {
        LogUtil.logWarning(TAG, "updateSim()::Success: SimCard = " + updatedSim);
        startPollingIfInSetup();
    }

    /**
     * Called when the SIM card information could not be successfully updated.
     * @param error the return error code
     */
    public final void onSimUpdateFailure(Throwable error) throws Exception {
        LogUtil.logDebug(TAG, "updateSim()::Failed: " + error.getMessage());
        // Moves on only while still on this step.
        if (isSetupStepActive()) {
            screenChanger.goToScreen(SetupActivity.SCREEN_ERROR_A);
        }
    }

    /**
     * Polling starts only while this step is still active.
     */
    public final void startPollingIfInSetup() {
        if (isSetupStepActive()) {
            startPolling();
        }
    }

    /**
     * Starts polling to see if the camera was able to connect to LTE.
     */
    private void startPolling() {
        new MobileConnectionChecker(TIMEOUT_MS, cameraPropertiesHolder.getCameraId(), this::onPollResult).run();
    }

    /**
     * When we are polling to check is the APN Settings have been successfully applied based on the SIM card's recently updated carrier,
     * country and APN.
     * @param connected a boolean to indicate if we are connected to LTE or not.
     */
    public final void onPollResult(Boolean connected) {
        // Results that arrive after the user has left this step are dropped. connected is unboxed,
        // so a null result throws.
        if (!isSetupStepActive()) {
            return;
        }
        if (connected) {
            screenChanger.goToScreen(SetupActivity.SCREEN_SUCCESS_A);
        } else {
            screenChanger.goToScreen(SetupActivity.SCREEN_ERROR_A);
        }
    }

    private static boolean isInSetupStep(SelectCarrierController selectCarrierController) {
        return selectCarrierController.isSetupStepActive();
    }

    /**
     * Tells if the setup process is currently on one of the carrier selection steps or not
     * @return true if the current step is a carrier selection step, false if not.
     */
    private boolean isSetupStepActive() {
        // Matches the values other controllers pass before this step. CarrierNotDetectedController
        // and NewSimDetectedController pass 58, and the "Other" button in
        // CarrierDetectedController passes 56.
        return screenChanger.getStepIndex() == SetupActivity.SCREEN_CARRIER_CHOICE_C || screenChanger.getStepIndex() == SetupActivity.SCREEN_CARRIER_CHOICE_B;
    }

    private static Player getScreenChanger(SelectCarrierController selectCarrierController) {
        return selectCarrierController.screenChanger;
    }

    /**
     * Populates the Country spinner with the countries that have SIM carriers in them.
     */
    public final void populateCountrySpinner() {
        // Selecting a country refills the carrier spinner, and selecting a carrier refills the APN
        // spinner; each is reset to its first entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(countrySpinner.getContext(), android.R.layout.simple_spinner_item, carrierList.getCountries());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setSelection(0);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The country is read back by position from the same getCountries() list the
                // adapter shows. Any selection also stops the select button's loading.
                onCountrySelected(SelectCarrierController.this, (String) getCarrierList(SelectCarrierController.this).getCountries().get(position));
                getSelectButton(SelectCarrierController.this).stopLoading(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                getSelectButton(SelectCarrierController.this).stopLoading(true);
            }
        });
    }

    /**
     * Called when the user chooses a new country from the spinner
     * @param selectCarrierController the controller
     * @param country the chosen country
     */
    private static void onCountrySelected(SelectCarrierController selectCarrierController, String country) {
        selectCarrierController.populateCarrierSpinner(country);
    }

    /**
     * Populates the Carrier spinner with the carriers of the country selected from the Country spinner
     * @param country the country chosen from the Country spinner
     */
    public final void populateCarrierSpinner(String country) {
        ArrayAdapter<Carrier2> adapter = new ArrayAdapter<>(carrierSpinner.getContext(), android.R.layout.simple_spinner_item, carrierList.getCarriers(country));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carrierSpinner.setAdapter(adapter);
        carrierSpinner.setSelection(0);
        carrierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is captured, so the carrier passed on matches the entry shown at
                // that position.
                onCarrierChosen(SelectCarrierController.this, country, adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Called when the user chooses a new carrier from the spinner
     * @param selectCarrierController the controller
     * @param country the chosen country
     * @param carrier the chosen carrier
     */
    private static void onCarrierChosen(SelectCarrierController selectCarrierController, String country, Carrier2 carrier) {
        selectCarrierController.populateApnSpinner(country, carrier);
    }

    /**
     * Populates the APN spinner with the APNs of the carrier selected from the Carrier spinner
     * @param country the country chosen from the Country spinner
     * @param carrier the carrier chosen from the Carrier spinner
     */
    public final void populateApnSpinner(String country, Carrier2 carrier) {
        // APNs are looked up by country and carrier name together.
        ArrayAdapter<ApnSettings> adapter = new ArrayAdapter<>(apnSpinner.getContext(), android.R.layout.simple_spinner_item, carrierList.getApnSettings(country, carrier.getName()));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        apnSpinner.setAdapter(adapter);
        apnSpinner.setSelection(0);
    }

    /**
     * Setup the correct indicators so that the user knows that they can click on a link to see the guideliness of what APN settings they should use.
     */
    public final void setupApnGuidelines() {
        TextView guideliness = container.findViewById(R.id.select_carrier_bottom_text);
        String normal = container.getResources().getString(R.string.DontKnowApnSettings);
        String clickable = container.getResources().getString(R.string.ApnGuidelines);
        String text = normal + clickable;
        // indexOf finds the first match, so if normal already contains the clickable text, the
        // span starts inside normal. For example, a 10-character normal and a 5-character
        // clickable give start 10 and length 5.
        int start = text.indexOf(clickable);
        int length = clickable.length();
        SpannableString spannableText = new SpannableString(text);
        SpannableStringUtils.setForegroundColorSpan(spannableText, start, length, ColorUtils.getColor(R.color.light));
        guideliness.setText(spannableText);

        // The whole text view opens the guidelines, not only the colored part.
        guideliness.setOnClickListener(SelectCarrierController::openApnGuidelines);
    }

    /**
     * Opens the APN guidelines web page.
     * @param view the view which was tapped to trigger the opening of the webpage.
     */
    public static void openApnGuidelines(View view) {
        Context context = M2Application.getContext();
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, 9));
    }

    /**
     * Binds the select button and attaches a {@link View.OnClickListener} to it.
     */
    public final void setupSelectButton() {
        selectButton = container.findViewById(R.id.select_carrier_button);
        selectButton.setOnClickListener(this::onSelectClicked);
    }

    @Override
    public void stop2() {
        selectButton.stopLoading(true);
    }

    @Override
    public void pause() {
        selectButton.stopLoading(false);
        // Replaced after dispose because a disposed CompositeDisposable cancels anything added to
        // it later.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    @Override
    public void resume() {
    }

    /**
     * 120000 ms gives the connection check two minutes.
     */
    private static final int TIMEOUT_MS = 120000;
}
