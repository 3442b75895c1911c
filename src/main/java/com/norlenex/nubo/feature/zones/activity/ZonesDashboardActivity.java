package com.norlenex.nubo.feature.zones.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.klinker.android.peekview.PeekViewActivity;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsActivity;
import com.norlenex.nubo.feature.home.view.HomeActivity;
import com.norlenex.nubo.feature.setup.zone.ZoneWizardActivity;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import app.network.NetworkStatusPresenter;

import dashboard.ZonesDashboardView;

import app.databinding.ActivityZonesDashboardBinding;

import app.data.FeatureToggle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.logging.LogUtil;

import user.model.Account;

import app.util3.ViewUtils;

import zones.ZonesDashboardFragment;

/**
 * The Zones dashboard activity.
 */
public class ZonesDashboardActivity extends PeekViewActivity implements ZonesDashboardView {

    /**
     * The constant TAG.
     */
    public static final String TAG = "ZonesDashboardActivity";

    /**
     * The constant EXIT_DELAY.
     */
    public static final int EXIT_DELAY = 1000;

    /**
     * The Binding.
     */
    public ActivityZonesDashboardBinding binding;

    /**
     * The Dashboard fragment.
     */
    public ZonesDashboardFragment dashboardFragment;

    /**
     * The Network presenter.
     */
    public NetworkStatusPresenter networkPresenter;

    /**
     * The Subscriptions.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * The user name subscription, kept until the activity is destroyed.
     */
    private final CompositeDisposable userNameSubscriptions = new CompositeDisposable();

    /**
     * The Active state.
     */
    public boolean backPressedOnce = false;

    /**
     * Gets intent.
     *
     * @param context the context
     * @return the intent
     */
    public static Intent getIntent(Context context)
    {
        // No extras are added, so onCreate forwards nothing to HomeActivity when the activity is
        // started this way.
        return new Intent(context, ZonesDashboardActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The binding must exist before configureUi, which reads its views and subscribes to the
        // user name.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_zones_dashboard);
        networkPresenter = new NetworkStatusPresenter();

        configureUi();

        // onResume dereferences dashboardFragment, so it has to be created here in onCreate,
        // before any resume.
        replaceDashboardFragment();

        if(getIntent() != null)
        {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // An ACTIVE_TAB extra hands the whole extras bundle on to HomeActivity. This
                // activity is not finished and stays underneath.
                if (extras.containsKey("ACTIVE_TAB")) {
                    LogUtil.logWarning(TAG, "onCreate()::Extras bundle indicates that it should be passed to HomeActivity");
                    startActivity(HomeActivity.createIntentFromExtras(this, extras));
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);

            // String.valueOf turns a missing query into the text "null" rather than passing null
            // to the view.
            binding.viewSearch.setQuery(String.valueOf(query));
        }
    }

    @Override
    public void onBackPressed()
    {
        // Double back to exit. The first press shows a toast and arms the flag. A second press
        // within EXIT_DELAY (1000 ms) moves the task to the back without finishing the activity.
        if(backPressedOnce)
            moveTaskToBack(true);
        else
        {
            ViewUtils.showToast(this, getString(R.string.PressAgainToExit), ViewUtils.ToastDuration.Short);

            backPressedOnce = true;

            // The reset is posted to the main looper and never cancelled. Presses at 0 and 900 ms
            // exit; presses at 0 and 1100 ms show the toast twice.
            new Handler().postDelayed(this::resetBackPress, EXIT_DELAY);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // A framework exception while saving state is logged to analytics and Crashlytics instead
        // of crashing. outState may then be incomplete.
        try
        {
            super.onSaveInstanceState(outState);
        }
        catch(Exception e)
        {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "zones_dashboard_activity_screen_test");
            bundle.putString("screen_class", "ZonesDashboardActivityTest");

            M2Application.getFirebaseAnalytics().logEvent("screen_view", bundle);

            FirebaseCrashlytics.getInstance().log("ZonesDashboardActivityTest");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Subscribe to connectivity observers
        networkPresenter.attachView(this);

        // Listen for zone-clicks
        subscriptions.add(dashboardFragment
                .getZoneSelections()
                .subscribe(zone -> openZone(zone)));

        // These subscriptions are added on every resume and disposed in onPause, so clicks are
        // only handled while the activity is in the foreground.
        subscriptions.add(dashboardFragment
                .getZoneUpdates()
                .subscribe(zoneWithStreamingCameras -> openZoneCamera(zoneWithStreamingCameras)));

        FeatureToggle featureToggle = M2Application.getAppComponents().getFeatureToggle();

        // The feature toggle is shown at most once: only when it is enabled and has not been shown
        // yet. It is checked on every resume.
        if (featureToggle.isEnabled() && !featureToggle.isConfigured())
        {
            featureToggle.showEnableDialog(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Detach from the presenter before the subscriptions go, so no connectivity callback
        // reaches a paused view.
        networkPresenter.detachView();

        subscriptions.dispose();

        // A disposed CompositeDisposable immediately disposes anything added later, so a fresh one
        // is needed for the next onResume.
        subscriptions = new CompositeDisposable();

        // Clear focus from the search view, so that when the activity is next opened
        //  the Search View can be opened.
        binding.viewSearch.clearFocus();
    }

    @Override
    public void onDestroy()
    {
        userNameSubscriptions.dispose();
        super.onDestroy();
    }

    @Override
    public void onNoInternetConnection()
    {
        // Notify the user, that there is no internet connection
        ThreadUtils.runOnUiThread(this::showNoInternetConnection);
    }

    @Override
    public void onConnectionRestored()
    {
        // Views may only be changed on the UI thread, so every connectivity callback is posted
        // there.
        ThreadUtils.runOnUiThread(this::hideConnectionError);
    }

    @Override
    public void onServerError()
    {
        // Notify the user, that there was a server error.
        ThreadUtils.runOnUiThread(this::showServerError);
    }

    /*
     * UI Configuration
     */

    /**
     * Configure search.
     */
    public final void configureSearch() {
        binding.viewSearch.setComponentName(getComponentName());

        // Receive search changes from the view
        binding.viewSearch.getOnQueryChangedObservable()
                .subscribe(query ->
                        updateSearchQuery(query));

        // Some default properties for the custom search view
        binding.viewSearch.setHintText(getString(R.string.SearchZoneOrCamera));
    }

    /**
     * Update search query.
     *
     * @param query the query object
     */
    public final void updateSearchQuery(String query)
    {
        // Toggle search mode when the query is not empty
        dashboardFragment.setFiltering(!TextUtils.isEmpty(query));

        // Send query to the dashboard
        dashboardFragment.filterZones(query);
    }

    /**
     * Updates the UI label to the current user's name.
     *
     * @param userName the user name
     */
    public final void updateUserName(String userName)
    {
        // TextUtils.isEmpty covers both null and "", and either one shows the plain greeting.
        if (TextUtils.isEmpty(userName))
        {
            binding.labelToolbarTitle.setText(getString(R.string.Hello));
        }
        else
        {
            binding.labelToolbarTitle.setText(String.format(getString(R.string.HelloWithName), userName));
        }
    }

    /**
     * Returns the user's first name, or the full name if the first name is empty.
     *
     * @param user the user
     * @return the name to display
     */
    @NonNull
    public final String getDisplayName(Account user)
    {
        // fullName leaves out an empty first name and its space. First "" and last "Lee" returns
        // "Lee"; first "Ann" returns "Ann".
        String fullName = (TextUtils.isEmpty(user.getFirstName()) ? "" : user.getFirstName() + " ") + user.getLastName();
        String name = TextUtils.isEmpty(fullName) ? "" : fullName;
        String firstName = user.getFirstName();
        return TextUtils.isEmpty(firstName) ? name : firstName;
    }

    /**
     * Replace dashboard fragment.
     */
    public final void replaceDashboardFragment() {
        // Each call creates a new fragment and repoints the field at it, so later calls always
        // reach the one being shown.
        dashboardFragment = new ZonesDashboardFragment();
        showFragment(dashboardFragment);
    }

    /**
     * Returns whether the zone has no cameras.
     *
     * @param zoneObject the zone
     */
    public final boolean isZoneEmpty(Zone zoneObject)
    {
        long zoneId = zoneObject.getZoneId();

        // A zone counts as empty only when both counts are zero. Empty zones open the wizard
        // instead of HomeActivity.
        return dashboardFragment.getDashboardModel().getCamerasForZone(zoneId).size() == 0
                && dashboardFragment.getDashboardModel().getZoneDeviceCount(zoneId) == 0;
    }

    /*
     * Listeners
     */

    public static void onUserNameError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "Failed to fetch user's name: ", throwable);
    }

    /*
     * UI Events
     */

    /**
     * Handle zone click.
     *
     * @param zoneObject the zone object
     */
    public final void openZone(Zone zoneObject)
    {
        // Open specific zone or open Zone wizard if zone is empty
        Intent intent = isZoneEmpty(zoneObject)
                ? ZoneWizardActivity.createIntentWithZone(this, 1, zoneObject.getZoneId(), zoneObject.getName())
                : HomeActivity.createZoneTabIntent(this, HomeActivity.TAB_HOME, zoneObject.getZoneId(), zoneObject.getName());

        startActivity(intent);

        // The transition must follow startActivity directly to apply to that launch.
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Opens the Single Camera-View that correlates to the provided
     * Zone object that was selected on-screen.
     *
     * @param zoneObject Zone object that contains a camera that will be shown
     *                   in the parent activity.
     */
    public final void openZoneCamera(Zone zoneObject)
    {
        // Requires a non-empty camera id list whose first element is a Long. Only that first id is
        // used, and a negative id opens the zone instead of a camera.
        long cameraId = zoneObject.getCameraIds().get(0);

        Intent intent = null;

        if(cameraId < 0)
            intent = HomeActivity.createZoneTabIntent(this, HomeActivity.TAB_SETTINGS, zoneObject.getZoneId(), zoneObject.getName());
        else
            intent = HomeActivity.createCameraStreamIntent(this, HomeActivity.TAB_HOME, zoneObject.getZoneId(), zoneObject.getName(), cameraId, zoneObject.isStreamStarted());

        startActivity(intent);

        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Handle account settings button click.
     */
    public final void openAccountSettings()
    {
        startActivity(AccountSettingsActivity.createIntent(this));
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Handle add zone button click.
     */
    public final void openZoneWizard()
    {
        startActivity(ZoneWizardActivity.createIntent(this, 3));
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Handle network button click.
     *
     * @param view the view object
     */
    public static void onNetworkButtonClick(View view)
    {
        // Static so that it can be passed as a method reference to the click listener.
        NetworkChangeReceiver.retryConnection();
    }

    /*
     * Fragments
     */

    /**
     * Show fragment.
     *
     * @param fragment the fragment object
     */
    public final void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_zones_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    /*
     * UI Updates
     */

    /**
     * Updates the UI when the internet connection is lost.
     */
    public final void showNoInternetConnection()
    {
        // The server error screen reuses this container and differs only in the label text.
        // hideConnectionError restores both.
        binding.noInternetLabel.setText(R.string.NoInternetConnection);
        binding.containerNoInternetConnection.setVisibility(View.VISIBLE);
        binding.viewSearch.setVisibility(View.GONE);
        binding.containerZonesFragment.setVisibility(View.GONE);
    }

    /**
     * Updates the UI when the connectivity has been regained.
     */
    public final void hideConnectionError()
    {
        binding.containerNoInternetConnection.setVisibility(View.GONE);
        binding.viewSearch.setVisibility(View.VISIBLE);
        binding.containerZonesFragment.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the UI when a server error has been thrown.
     */
    public final void showServerError()
    {
        binding.noInternetLabel.setText(R.string.ServerError);
        binding.containerNoInternetConnection.setVisibility(View.VISIBLE);
        binding.viewSearch.setVisibility(View.GONE);
        binding.containerZonesFragment.setVisibility(View.GONE);
    }

    /**
     * Handle back confirmation.
     */
    public final void resetBackPress()
    {
        backPressedOnce = false;
    }

    /**
     * Configures the toolbar buttons, the user name label and the search view.
     */
    private void configureUi()
    {
        // The add button is hidden only for non-managed accounts without canAddZones. INVISIBLE
        // keeps its space in the toolbar. Managed accounts always get the listener.
        if(!M2Application.getNetworkRepository().isDemoAccount() && !M2Application.getAlertRepository().getConfiguration().canAddZone())
        {
            binding.btnAddZone.setVisibility(View.INVISIBLE);
        }
        else
        {
            binding.btnAddZone.setOnClickListener(this::onAddZoneClick);
        }

        binding.btnAccountSettings.setOnClickListener(this::onAccountSettingsClick);
        binding.noInternetButton.setOnClickListener(ZonesDashboardActivity::onNetworkButtonClick);

        observeUserName();
        configureSearch();
    }

    public final void onAddZoneClick(View view)
    {
        openZoneWizard();
    }

    public final void onAccountSettingsClick(View view)
    {
        openAccountSettings();
    }

    /**
     * Shows the user's name in the title bar.
     */
    public final void observeUserName()
    {
        // The display name is built on the io scheduler and applied on the main thread. Errors are
        // only logged.
        Disposable userNameSubscription = M2Application.getNetworkRepository().getUser()
                .map(this::getDisplayName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUserName,
                        throwable -> onUserNameError(throwable));
        // Kept apart from the resume subscriptions and disposed only in onDestroy.
        userNameSubscriptions.add(userNameSubscription);
    }
}
