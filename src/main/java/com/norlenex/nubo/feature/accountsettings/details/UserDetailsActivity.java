package com.norlenex.nubo.feature.accountsettings.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.accountsettings.base.BaseUserSettingsActivity;

import app.util3.AppUtils;

/**
 * Fragment hosting controller for a Fragment that display User details and a Fragment that allows
 * the User to change their Country.
 * <p>
 * Implements {@link UserDetailsFragment.CountryChangeListener} and {@link ChooseCountryFragment.CountrySelectionListener}
 * so the two Fragments can communicate with this Activity to hot-swap the Fragment being hosted as
 * well as updating the country when the User picks a new one.
 */
public class UserDetailsActivity extends BaseUserSettingsActivity implements
        UserDetailsFragment.CountryChangeListener,
        ChooseCountryFragment.CountrySelectionListener {
    public static final String TAG = "UserDetailsActivity";

    public static Intent createIntent(Context context) {
        return new Intent(context, UserDetailsActivity.class);
    }

    //region BaseUserSettingsActivity

    @Override
    public String getToolbarTitle() {
        return getString(R.string.PersonalDetails);
    }

    @Override
    public boolean shouldAnimateBack() {
        // True only while a UserDetailsFragment occupies the container. The country list gives
        // false.
        return getCurrentFragment() instanceof UserDetailsFragment;
    }

    /**
     * This screen ignores authentication results.
     */
    @Override
    public void onAuthResult(boolean authSuccessful) {
        // Not used.
    }

    //endregion

    //region UserDetailsFragment.CountryChangeListener

    @Override
    public void onCountryChanged(String currentCountryCode) {
        showChooseCountry(currentCountryCode);
        // The keyboard is hidden because the next screen is a list with no text input.
        AppUtils.hideKeyboard(this);
    }

    //endregion

    //region ChooseCountryFragment.CountrySelectionListener

    @Override
    public void onCountrySelected(String newCountryCode) {
        // The country is pushed into the details fragment before going back, so the new value is
        // already shown on return.
        updateCountry(newCountryCode);
        onBackPressed();
    }

    //endregion

    //region Activity Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh creation; on recreation the fragment manager restores the details.
        if (savedInstanceState == null) {
            showUserDetails();
        }
    }

    //endregion

    public final void showChooseCountry(String currentCountryCode) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.container_fragment, ChooseCountryFragment.newInstance(currentCountryCode),
                        ChooseCountryFragment.FRAGMENT_TAG)
                .addToBackStack(null);

        // If there is an instance of UserDetailsFragment, take it out of view
        UserDetailsFragment existingInstance = (UserDetailsFragment) fragmentManager.findFragmentByTag(UserDetailsFragment.FRAGMENT_TAG);
        // The details fragment is looked up by tag. When present, it is handled in the same
        // transaction as the chooser, so both changes commit together.
        if (existingInstance != null) {
            transaction.hide(existingInstance);
        }

        transaction.commit();
    }

    public final void showUserDetails() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .add(R.id.container_fragment, UserDetailsFragment.newInstance(null),
                        UserDetailsFragment.FRAGMENT_TAG)
                .commit();
    }

    public final void updateCountry(String newCountryCode) {
        // Update the country at the UserDetails Fragment
        UserDetailsFragment userDetailsFragment =
                (UserDetailsFragment) fragmentManager.findFragmentByTag(UserDetailsFragment.FRAGMENT_TAG);
        // Null when no details fragment is registered under its tag. The new code is then dropped.
        if (userDetailsFragment != null) {
            userDetailsFragment.setCountryCode(newCountryCode);
        }
    }
}
