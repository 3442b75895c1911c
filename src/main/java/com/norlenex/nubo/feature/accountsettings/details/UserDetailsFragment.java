/*
 * Shows the user's first and last name, phone, company and country in form rows, loads their
 * current values and saves edits through the user service. When the view is created, the account
 * and profile requests are zipped, and the combiner binds the fields as a side effect. A separate
 * feature-flag request decides whether the form can be edited. The country row asks the host,
 * which must implement CountryChangeListener, to open a picker, and the host sends the chosen code
 * back through setCountryCode. Saving validates the four text fields and shows a loading dialog
 * until the update succeeds or fails.
 */
package com.norlenex.nubo.feature.accountsettings.details;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.network.service.user.UserService;

import app.dialog.AlertBuilder;
import app.dialog.LoadingBuilder;
import app.logging.LogUtil;
import app.model.UserFeatureFlags;
import app.databinding.FragmentUserDetailsBinding;
import app.util3.ColorUtils;
import app.util3.ZoneNameValidator;

import androidx.databinding.DataBindingUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ui.form.InputField;

import user.model.Account;
import user.model.Profile;

import java.util.Locale;

public class UserDetailsFragment extends Fragment {

    public static final String FRAGMENT_TAG = "UserDetailsFragment";

    public static final String ARG_NEW_COUNTRY_CODE = "NEW_COUNTRY_CODE";

    /**
     * Holds the load, flag and save requests, and is cleared in onDestroyView.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public FragmentUserDetailsBinding binding;

    public UserService userService;
    public Dialog savingDialog;
    public Dialog errorDialog;
    public CountryChangeListener countryListener;
    /**
     * Code passed in the arguments. bindContactFields uses it once and then sets it to null.
     */
    public String initialCountryCode;
    /**
     * Country code now shown in the country row, and the one sent on save.
     */
    public String countryCode;

    /**
     * These fields stay null until both user requests succeed and the fields are bound.
     */
    public InputField firstNameField;
    public InputField lastNameField;
    public InputField phoneField;
    public InputField companyField;

    /**
     * Creates a new instance of this Fragment.
     *
     * @param countryCode (Optional) Country code to display on load.
     * @return New instance of this Fragment.
     */
    public static UserDetailsFragment newInstance(@Nullable String countryCode) {
        Bundle args = new Bundle();
        // A null or empty code leaves the argument out, so onCreateView reads null from the
        // default.
        if (!TextUtils.isEmpty(countryCode)) {
            args.putString(ARG_NEW_COUNTRY_CODE, countryCode);
        }

        UserDetailsFragment fragment = new UserDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //region Lifecycle methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement CountryChangeListener.
        countryListener = (CountryChangeListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_details, container, false);

        // Check if a new Country Code is also passed
        initialCountryCode = getArguments().getString(ARG_NEW_COUNTRY_CODE, null);

        // Built here so that saveUserDetails and onDestroyView can show and dismiss it.
        savingDialog = new LoadingBuilder(getContext())
                .setMessage(getString(R.string.SavingChanges))
                .build();

        userService = M2Application.getServiceProvider().getUserService();
        // zip waits for both requests. Both observe on the main thread, so combineUserData, which
        // touches views, runs there. If either request fails, only a log line is written and the
        // fields stay unbound.
        disposables.add(
                Single.zip(userService.getUser()
                                .observeOn(AndroidSchedulers.mainThread()),
                        userService.getDetails()
                                .observeOn(AndroidSchedulers.mainThread()),
                        this::combineUserData)
                        .subscribe(
                                UserDetailsFragment::onUserDetailsLoaded,
                                UserDetailsFragment::onUserDetailsLoadError)
        );

        // Passing true disables every row and the Continue button, so the form starts locked. It
        // unlocks only if the flag request succeeds and reports that editing is allowed.
        setFieldsEnabled(true);
        disposables.add(
                M2Application.getServiceProvider().getUserService()
                        .getFeatureFlags()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onFeatureFlagsLoaded,
                                UserDetailsFragment::onFeatureFlagsError)
        );

        binding.btnContinue.setOnClickListener(this::onSaveClicked);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Stops pending requests so that no callback touches this binding after the view is gone.
        disposables.clear();
        savingDialog.dismiss();
        super.onDestroyView();
    }

    //endregion

    public final void bindNameFields(Account user) {
        // First name
        binding.rowFirstName.editField.setText(user.getFirstName());
        binding.rowFirstName.editField.setHint(R.string.FirstName);
        firstNameField = new InputField(binding.rowFirstName.ivTag, binding.rowFirstName.editField,
                binding.rowFirstName.underline, binding.rowFirstName.textError,
                null);
        firstNameField.configure(ZoneNameValidator.FieldType.NAME_FIELD, true,
                UserDetailsFragment::onFirstNameValidated);
        // A first name needs 2 to 32 characters, and getString supplies the message shown when the
        // length is wrong.
        firstNameField.setLengthLimits(2, 32, getString(R.string.FirstNameError));

        // Last name
        binding.rowLastName.editField.setText(user.getLastName());
        binding.rowLastName.editField.setHint(R.string.LastName);
        lastNameField = new InputField(binding.rowLastName.ivTag, binding.rowLastName.editField,
                binding.rowLastName.underline, binding.rowLastName.textError,
                null);
        lastNameField.configure(ZoneNameValidator.FieldType.NAME_FIELD, true,
                UserDetailsFragment::onLastNameValidated);
        // A last name uses the same 2 to 32 range with its own message.
        lastNameField.setLengthLimits(2, 32, getString(R.string.LastNameError));
    }

    public final void bindContactFields(Profile userDetails) {
        // Phone
        binding.rowPhone.editField.setText(userDetails.getPhone());
        binding.rowPhone.editField.setHint(R.string.Telephone);
        phoneField = new InputField(binding.rowPhone.ivTag, binding.rowPhone.editField,
                binding.rowPhone.underline, binding.rowPhone.textError,
                null);
        phoneField.configure(ZoneNameValidator.FieldType.PHONE_FIELD, true,
                UserDetailsFragment::onPhoneFieldValidated);
        // A minimum of 0 lets the phone be empty, up to 32 characters.
        phoneField.setLengthLimits(0, 32, getString(R.string.TelephoneError));

        // Company
        binding.rowCompanyName.editField.setText(userDetails.getCompanyName());
        binding.rowCompanyName.editField.setHint(R.string.Company);
        companyField = new InputField(binding.rowCompanyName.ivTag, binding.rowCompanyName.editField,
                binding.rowCompanyName.underline, binding.rowCompanyName.textError,
                null);
        companyField.configure(ZoneNameValidator.FieldType.COMPANY_NAME_FIELD, true,
                UserDetailsFragment::onCompanyFieldValidated);
        // The company may also be empty, up to 128 characters.
        companyField.setLengthLimits(0, 128, getString(R.string.CompanyNameError));

        // For example, if the arguments carried "FR", then "FR" wins over the profile's country.
        // Otherwise the profile's code is used.
        countryCode = TextUtils.isEmpty(initialCountryCode) ? userDetails.getCountry() : initialCountryCode;
        // Cleared so that only the first bind uses the argument.
        initialCountryCode = null;
        // Builds a locale with only a country, so getDisplayCountry gives that country's name in
        // the default locale.
        String countryName = new Locale("", countryCode).getDisplayCountry();
        binding.rowCountry.postContentText(countryName, ColorUtils.getColor(R.color.dark));
        binding.rowCountry.setOnClickListener(this::onCountryFieldClicked);
    }

    //region Public Methods

    public void setCountryCode(String newCountryCode) {
        // Needs the binding, so this is called only while the view exists. The host calls it after
        // the picker returns a code.
        countryCode = newCountryCode;
        String countryName = new Locale("", countryCode).getDisplayCountry();
        binding.rowCountry.postContentText(countryName, ColorUtils.getColor(R.color.dark));
        // Resets the click handler, which opens the picker with the new code just like
        // onCountryFieldClicked.
        binding.rowCountry.setOnClickListener(this::onCountryFieldTapped);
    }

    public final void saveUserDetails(String firstName, String lastName, String phone,
                                      String company, String country) {
        // Shown before the request. Both onSaveSuccess and onSaveError dismiss it.
        savingDialog.show();

        disposables.add(userService.updateProfile(firstName, lastName, phone, company, country)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSaveSuccess,
                        this::onSaveError)
        );
    }

    //endregion

    //region Private Methods

    public final void dismissErrorDialog() {
        errorDialog.dismiss();
    }

    public final void submitIfValid() {
        // Validation stops at the first invalid field, so later fields are not validated on that
        // click. The country is not validated.
        // companyField is bound last, so null means the user data never loaded.
        if (companyField == null) {
            return;
        }
        if (firstNameField.validate()
                && lastNameField.validate()
                && phoneField.validate()
                && companyField.validate()) {
            // Saves the current text of each field together with the chosen country code.
            saveUserDetails(firstNameField.getText(),
                    lastNameField.getText(),
                    phoneField.getText(),
                    companyField.getText(),
                    countryCode);
        }
    }

    private void setFieldsEnabled(Boolean readOnly) {
        // A null flag counts as false, so the form stays editable.
        if (readOnly == null) {
            readOnly = false;
        }

        binding.rowFirstName.editField.setEnabled(!readOnly);
        binding.rowLastName.editField.setEnabled(!readOnly);
        binding.rowPhone.editField.setEnabled(!readOnly);
        binding.rowCompanyName.editField.setEnabled(!readOnly);
        binding.rowCountry.setEnabled(!readOnly);
        binding.btnContinue.setEnabled(!readOnly);
    }

    //endregion

    //region Callbacks

    public final void onCountryFieldClicked(View view) {
        // Passes the current code so the picker can mark it and scroll to it.
        countryListener.onCountryChanged(countryCode);
    }

    public final void onCountryFieldTapped(View view) {
        countryListener.onCountryChanged(countryCode);
    }


    /**
     * These four callbacks do nothing. They exist only to be passed to InputField.configure.
     */
    public static void onCompanyFieldValidated() {
    }

    public static void onFirstNameValidated() {
    }

    public static void onLastNameValidated() {
    }

    public static void onPhoneFieldValidated() {
    }

    /**
     * The Boolean result is used only to complete the zip. Binding happens here, and anything
     * thrown goes to onUserDetailsLoadError.
     */
    public final Boolean combineUserData(Account user,
                                         Profile userDetails) throws Exception {
        bindNameFields(user);
        bindContactFields(userDetails);

        return true;
    }

    public static void onUserDetailsLoadError(Throwable error) throws Exception {
        // Writes only a debug log; the user sees no message.
        LogUtil.logDebug(FRAGMENT_TAG, "loadUserDetails()::" + error.getMessage());
    }

    public static void onUserDetailsLoaded(Boolean success) throws Exception {
    }

    public static void onFeatureFlagsError( Throwable error) throws Exception {
        LogUtil.logDebug(FRAGMENT_TAG, "getUserFeatureFlags()::" + error.getMessage());
    }

    public final void onFeatureFlagsLoaded( UserFeatureFlags flags) throws Exception {
        // A flag of true makes the form read-only, and false makes it editable.
        setFieldsEnabled(flags.getPreventEditUserDetails());
    }

    public final void onSaveClicked(View view) {
        submitIfValid();
    }

    public final void onSaveError( Throwable error) throws Exception {
        savingDialog.dismiss();
        // Shows the error's message in a dimmed dialog, and its button dismisses it through
        // dismissErrorDialog.
        errorDialog = new AlertBuilder(getActivity())
                .setDimBackground()
                .setTitle(getString(R.string.Error))
                .setMessage(error.getMessage())
                .setOkText(getString(R.string.GotIt))
                .setOkListener(this::dismissErrorDialog)
                .build();
        errorDialog.show();
    }

    public final void onSaveSuccess() throws Exception {
        // A successful save only closes the loading dialog, and the user stays on this screen.
        savingDialog.dismiss();
    }

    //endregion

    //region Listeners

    /**
     * Listener used to notify when the User wants to change their Country.
     */
    public interface CountryChangeListener {
        /**
         * Invoked when the User wants to change their Country.
         *
         * @param currentCountry Code of the currently selected country
         */
        void onCountryChanged(String currentCountry);
    }

    //endregion

}
