package app.carrier;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.camera.ui.CameraFragment;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.AccessPointName;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;
import com.google.android.material.textfield.TextInputLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.util3.AppUtils;
import app.util3.ColorUtils;
import app.util3.SpannableStringUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;

import consumer.ItemConsumer;

import executor.BackgroundExecutor;

/**
 * This class acts a view representing a list of country, carrier, and APNs available for
 * configuring the user's mobile connectivity. Checking the manual switch shows fields for
 * manual entry of an APN
 */
public class MobileSelectFragment extends CameraFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String MOBILE_OPTION_KEY = "MobileOption";
    public static final String CARRIER_LIST_KEY = "CarrierList";

    public int mobileOption;

    public View rootView;

    public Spinner countrySpinner;
    public Spinner carrierSpinner;
    public Spinner apnSpinner;

    /** Views that can be toggled to hide manual carrier settings behind a switch */
    public View manualSettingsContainer;
    public TextInputLayout apnInput;
    public TextInputLayout usernameInput;
    public TextInputLayout passwordInput;
    public SwitchCompat manualSwitch;

    /** CarrierIndex allows the carrier list to be reorganized into maps so that they are easier to
     * search through according the the desired country, and then carrier. It also pairs APNs with
     * Carriers and provides getters.
     */
    public CarrierIndex carrierIndex;
    public LoadingButtonView connectButton;

    /** Carrier list passed in the fragment arguments */
    public List<Carrier> carriers;

    /** Consumer that receives the APN chosen when the user taps the connect button */
    public ItemConsumer<AccessPointName> apnConsumer;

    /**
     * Creates the fragment with its arguments
     * @param mobileOption The mobile option stored in the arguments
     * @param carrierList The list of carriers to choose from
     */
    @SuppressWarnings("SameParameterValue")
    public static MobileSelectFragment newInstance(int mobileOption, ArrayList<Carrier> carrierList) {
        // The carrier list travels through the Bundle as a parcelable ArrayList.
        MobileSelectFragment fragment = new MobileSelectFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(MOBILE_OPTION_KEY, mobileOption);
        bundle.putParcelableArrayList(CARRIER_LIST_KEY, carrierList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the mobile option and the carrier list from the arguments
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was made through newInstance.
        mobileOption = getArguments().getInt(MOBILE_OPTION_KEY);
        carriers = getArguments().getParcelableArrayList(CARRIER_LIST_KEY);
    }

    /**
     * Sets up views to be displayed correctly on first fragment view creation
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_select, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Method responsible for handling the creating and setup of any UI elements related to the MobileSelectFragment
     */
    private void setupViews() {
        // The manual fields must be set up before the switch, because its listener shows or hides
        // them. The country listener uses connectButton only when a selection is reported, which
        // happens after setupConnectButton has run.
        setupCarrierSpinners();
        setupManualFields();
        setupManualSwitch();
        setupHelpText();
        setupConnectButton();
    }

    /**
     * Sets the apn consumer that will handle the result of user interconnect actions
     * @param apn Consumer that receives the APN chosen by the user
     * @return Return this class' instance for explicit method chaining
     */
    public MobileSelectFragment setApnConsumer(ItemConsumer<AccessPointName> apn) {
        // Must be set before the connect button is clicked, because onConnectClicked calls the
        // consumer without a null check.
        this.apnConsumer = apn;
        return this;
    }

    /**
     * Passes the given APN to the consumer
     */
    private void submitApn(AccessPointName apn) {
        apnConsumer.accept(apn);
    }

    /**
     * Starts the loading animation of the connect button and passes either the manually entered
     * or the selected APN to the consumer.
     *
     * @param v The view representing the loading button view for connecting
     */
    public final void onConnectClicked(View v) {
        // In this class, loading stops only when the country spinner reports a selection or no
        // selection.
        connectButton.startLoading();
        AccessPointName apn;
        // A checked switch always wins over the spinner selection.
        if (manualSwitch.isChecked()) {
            apn = buildManualApn();
        } else {
            // Null when the APN spinner has no items.
            apn = getSelectedApn();
        }
        apnConsumer.accept(apn);
    }

    /**
     * Shows the manual settings when the switch is checked and hides them otherwise
     *
     * @param buttonView The view representing the actual switch
     * @param isChecked Boolean to determine whether or not the optional manual input is checked
     */
    public final void onManualSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showManualFields();
        } else {
            hideManualFields();
        }
    }

    /**
     * Sets up the switch that toggles the manual apn entry.
     */
    public final void setupManualSwitch() {
        manualSwitch = (SwitchCompat) rootView.findViewById(R.id.select_carrier_manual_switch);
        manualSwitch.setOnCheckedChangeListener(this::onManualSwitchChanged);
    }

    /**
     * Sets up the help text with a highlighted link to the APN guidelines.
     */
    public final void setupHelpText() {
        View v = rootView;
        TextView helpText = (TextView) v.findViewById(R.id.select_carrier_bottom_text);
        String leadText = v.getResources().getString(R.string.DontKnowApnSettings);
        String actionText = v.getResources().getString(R.string.ApnGuidelines);
        String fullText = leadText + actionText;

        // indexOf finds the first match, so the span starts at actionText's first occurrence in
        // fullText. For example, a lead of "Need help? " (11 characters) plus "Guide" gives start
        // 11 and length 5.
        int actionTextStart = fullText.indexOf(actionText);
        int actionTextLengh = actionText.length();

        SpannableString spannableString = new SpannableString(fullText);
        SpannableStringUtils.setForegroundColorSpan(spannableString, actionTextStart, actionTextLengh, ColorUtils.getColor(R.color.light));

        helpText.setText(spannableString);
        // A tap anywhere on the text opens the page, not only on the highlighted part.
        helpText.setOnClickListener(MobileSelectFragment::onHelpClicked);
    }

    /**
     * Opens the apn settings guidelines page.
     *
     * @param v The view representing the text
     */
    public static void onHelpClicked(View v) {
        // Uses the application context because this static handler holds no fragment reference.
        Context context = M2Application.getContext();
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, WebsiteUrlType.APN_GUIDELINES));
    }

    /**
     * Creates a loading button that allows for the user requests to be indicated with loading
     */
    public final void setupConnectButton() {
        connectButton = (LoadingButtonView) rootView.findViewById(R.id.select_carrier_button);
        connectButton.setOnClickListener(connectButton -> onConnectClicked(connectButton));
    }

    /**
     * Sets up the country, carrier and APN spinners
     */
    public final void setupCarrierSpinners() {
        countrySpinner = (Spinner) rootView.findViewById(R.id.select_carrier_country_spinner);
        carrierSpinner = (Spinner) rootView.findViewById(R.id.select_carrier_carrier_spinner);
        apnSpinner = (Spinner) rootView.findViewById(R.id.select_carrier_apn_spinner);

        // Build the CarrierIndex on first use, otherwise reuse the existing one
        if (carrierIndex == null) {
            buildCarrierIndex(carriers);
        } else {
            populateCountrySpinner();
        }
    }

    /**
     * Creates a lookup table of organized, searchable carriers, and APNs
     */
    public final void buildCarrierIndex(List<Carrier> carriers) {
        // The index is built on the calling thread before the country spinner is filled.
        carrierIndex = new CarrierIndex(carriers);

        BackgroundExecutor.runOnMainThread(()-> {
            populateCountrySpinner();
        });
    }

    public final void populateCountrySpinner() {
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(countrySpinner.getContext(), android.R.layout.simple_spinner_item, carrierIndex.getCountries());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        // The listener is attached after setSelection. The spinner reports its initial selection
        // after layout, which fills the carrier spinner for the first country.
        countrySpinner.setSelection(0);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps into getCountries, which has the same sorted order as the
                // adapter.
                populateCarrierSpinner(carrierIndex.getCountries().get(i));
                connectButton.stopLoading(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                connectButton.stopLoading(true);
            }
        });
    }

    public final void populateCarrierSpinner(String country) {
        // Carriers are shown through their toString.
        ArrayAdapter<Carrier> carrierAdapter = new ArrayAdapter<Carrier>(carrierSpinner.getContext(), android.R.layout.simple_spinner_item, carrierIndex.getCarriers(country));
        carrierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carrierSpinner.setAdapter(carrierAdapter);
        carrierSpinner.setSelection(0);
        carrierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The carrier comes from the adapter, so its name is used for the APN lookup.
                populateApnSpinner(country, carrierAdapter.getItem(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public final void populateApnSpinner(String country, Carrier carrier) {
        ArrayAdapter<AccessPointName> apnAdapter = new ArrayAdapter<AccessPointName>(apnSpinner.getContext(), android.R.layout.simple_spinner_item, carrierIndex.getAccessPointNames(country, carrier.getName()));
        apnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        apnSpinner.setAdapter(apnAdapter);
        // The APN spinner follows every carrier change.
        apnSpinner.setSelection(0);
    }

    /**
     * Hides (non-destructively) the apnInput, usernameInput, and passwordInput text fields and
     * enables the country, carrier and apn spinners.
     */
    public final void hideManualFields() {
        // INVISIBLE keeps the layout space and any text already typed.
        manualSettingsContainer.setVisibility(View.INVISIBLE);
        countrySpinner.setEnabled(true);
        carrierSpinner.setEnabled(true);
        apnSpinner.setEnabled(true);
    }

    /**
     * Shows the apnInput, usernameInput, and passwordInput and disables the country, carrier and
     * apn spinners.
     */
    public final void showManualFields() {
        manualSettingsContainer.setVisibility(View.VISIBLE);
        countrySpinner.setEnabled(false);
        carrierSpinner.setEnabled(false);
        apnSpinner.setEnabled(false);
    }

    /**
     * Initializes views for manual settings
     */
    public final void setupManualFields() {
        manualSettingsContainer = rootView.findViewById(R.id.manual_settings_container);

        apnInput = (TextInputLayout) rootView.findViewById(R.id.select_carrier_apn_input);
        usernameInput = (TextInputLayout) rootView.findViewById(R.id.select_carrier_username_input);
        passwordInput = (TextInputLayout) rootView.findViewById(R.id.select_carrier_password_input);

        // Starts in spinner mode, with the manual fields hidden and the spinners enabled.
        hideManualFields();
    }

    /**
     * Builds an AccessPointName using the apn input, username, and password Text views. Used when
     * the manualSwitch switch is flipped on.
     *
     * @return custom built apn
     */
    public final AccessPointName buildManualApn() {
        // Fields are read as typed, so empty fields give empty strings. Each TextInputLayout must
        // contain an EditText, and the argument order is APN, username, password.
        AccessPointName apn = new AccessPointName(
                apnInput.getEditText().getText().toString(),
                usernameInput.getEditText().getText().toString(),
                passwordInput.getEditText().getText().toString()
        );
        return apn;
    }

    public final AccessPointName getSelectedApn() {
        // Null when nothing is selected.
        return (AccessPointName) apnSpinner.getSelectedItem();
    }
}
