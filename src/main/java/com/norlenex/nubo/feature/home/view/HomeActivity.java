/*
 * Runs the home screen: a ViewPager with dashboard, activity-feed and settings tabs, a zone title
 * that leads back to the zones list, a settings-tab upgrade badge and a slide-up feed filter
 * panel. onCreate reads the zone, camera and stream extras into fields, copies them into the tab
 * fragments' arguments and builds the presenter. onResume attaches the presenter, registers the
 * tab listener and then consumes the launch intent to pick a tab or open an event, clearing its
 * extras afterwards. Filter choices flow from the filter fragment's update stream through
 * applyFilters into the feed fragment and the filter button's activated state. The static builders
 * produce intents and argument bundles using the same extra keys that onCreate and processIntent
 * read back.
 */
package com.norlenex.nubo.feature.home.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.feed.ActivityFeedFragment;
import app.home.HomePresenter;
import app.home.Presenter;
import app.data.FeatureToggle;
import app.data.PreferenceStore;
import app.logging.LogUtil;
import app.settings.ui.SettingsFragment;
import app.setup.pager.WizardPagerAdapter;
import app.util3.AppUtils;
import callback.IdCallback;
import dashboard.DashboardFragment;
import feed.filter.ActivityFeedFilterFragment;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.google.android.material.tabs.TabLayout;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedFragmentActivity;
import com.norlenex.nubo.feature.setup.SetupActivity;
import com.norlenex.nubo.feature.timeline.TimelineActivity;
import com.norlenex.nubo.feature.zones.activity.ZonesDashboardActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Set;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class HomeActivity extends BaseTrackedFragmentActivity implements IdCallback
{
    /**
     * Read in onCreate and forwarded to the tab fragments only when the launch is not a play-event
     * launch.
     */
    public static final String START_STREAM_EXTRA = "START_STREAM";

    public static final String TAG = "HomeActivity";

    // tab positions
    public static final int TAB_HOME = 0;
    public static final int TAB_FEED = 1;
    public static final int TAB_SETTINGS = 2;
    public static final int TAB_LAST = TAB_SETTINGS;

    /**
     * EXTRA_EVENT carries a Parcelable CameraEvent; these keys are shared by the intent builders,
     * the argument bundles and processIntent.
     */
    public static final String EXTRA_EVENT = "Notification go to event";
    public static final String EXTRA_PLAY_EVENT = "Notification should play event";
    public static final String EXTRA_ACTIVE_TAB = "ACTIVE_TAB";

    /**
     * Each HomeActivity has its own three tab fragments. Their order must match TAB_HOME,
     * TAB_FEED, TAB_SETTINGS and tabIcons.
     */
    public final Fragment[] tabFragments =
            new Fragment[]{new DashboardFragment(), new ActivityFeedFragment(), new SettingsFragment()};
    /**
     * Indexed by tab position; setupViewPager walks this array, so its order must follow
     * tabFragments.
     */
    public static final int[] tabIcons =
            new int[]{R.drawable.tab_home_selector, R.drawable.tab_feed_selector, R.drawable.tab_settings_selector};

    public ViewPager viewPager;
    public TextView zoneBackView;
    public ImageView feedFilterButton;
    public TabLayout tabLayout;
    public Presenter presenter;

    /**
     * Built during field initialisation, before onCreate; it is only registered on the TabLayout
     * in onResume.
     */
    public TabLayout.OnTabSelectedListener tabChangeListener = createTabListener();
    /**
     * Set by showFilterFragment and cleared by dismissFilterFragment; while true, back presses are
     * ignored.
     */
    public boolean filterPanelShown = false;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public PreferenceStore filterStore;
    /**
     * Holds the subscription to the currently shown filter panel; replaced each time the panel is
     * opened.
     */
    public Disposable filterDisposable;
    /**
     * -1 when the launch intent carries no "ZONE_ID" extra.
     */
    public long zoneId;
    public long cameraId;
    public boolean startStream;
    /**
     * Static, so it is shared by every instance; onCreate sets it from the intent and onDestroy
     * resets it to -1.
     */
    public static long currentZoneId = -1;

    public static Intent createTabIntent(Context context, int tab)
    {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_ACTIVE_TAB, tab);

        return intent;
    }

    /**
     * The literal "ZONE_ID" and "ZONE_NAME" keys must stay in step with the ones onCreate reads.
     */
    public static Intent createZoneTabIntent(Context context, int activeTabId, long zoneId, String zoneLabel)
    {
        Intent intent = createTabIntent(context, activeTabId);

        intent.putExtra("ZONE_ID", zoneId);
        intent.putExtra("ZONE_NAME", zoneLabel);

        return intent;
    }

    public static Intent createCameraStreamIntent(Context context, int activeTabId, long zoneId, String zoneLabel, long cameraId, boolean startStream)
    {
        Intent intent = createZoneTabIntent(context, activeTabId, zoneId, zoneLabel);

        intent.putExtra("CAMERA_ID", cameraId);
        intent.putExtra(START_STREAM_EXTRA, startStream);

        return intent;
    }

    /**
     * Copies a whole extras bundle, so any key processIntent understands can be forwarded
     * unchanged.
     */
    public static Intent createIntentFromExtras(Context context, Bundle extras)
    {
        Intent intent = new Intent(context, HomeActivity.class);

        intent.putExtras(extras);

        return intent;
    }

    /**
     * Because processIntent checks EXTRA_EVENT before EXTRA_ACTIVE_TAB, an intent from this
     * builder opens the event and its tab extra is not used for navigation.
     */
    public static Intent createEventIntent(Context context, int tab, CameraEvent cameraEvent, boolean play)
    {
        Intent intent = createTabIntent(context, tab);
        intent.putExtra(EXTRA_EVENT, cameraEvent);
        intent.putExtra(EXTRA_PLAY_EVENT, play);

        return intent;
    }

    public static Intent createEventZoneIntent(Context context, int activeTabId, CameraEvent event, boolean play, long zoneId, String zoneLabel)
    {
        Intent intent = createEventIntent(context, activeTabId, event, play);

        intent.putExtra("ZONE_ID", zoneId);
        intent.putExtra("ZONE_NAME", zoneLabel);

        return intent;
    }

    /**
     * Fragment argument bundles use the same keys as the launch intents.
     */
    public static Bundle buildTabArguments(int selectedTabNumber, long cameraId)
    {
        Bundle tabArguments = new Bundle();
        tabArguments.putInt(EXTRA_ACTIVE_TAB, selectedTabNumber);
        tabArguments.putLong("CAMERA_ID", cameraId);

        return tabArguments;
    }

    public static Bundle buildZoneArguments(int selectedTabNumber, long cameraId, long zoneId, String zoneLabel)
    {
        Bundle tabArguments = buildTabArguments(selectedTabNumber, cameraId);

        tabArguments.putLong("ZONE_ID", zoneId);
        tabArguments.putString("ZONE_NAME", zoneLabel);

        return tabArguments;
    }

    public static Bundle buildEventArguments(int selectedTabNumber, CameraEvent cameraEvent, boolean play, long zoneId, String zoneLabel)
    {
        // The camera id is taken from the event's source id, so cameraEvent must not be null.
        Bundle tabArguments = buildTabArguments(selectedTabNumber, cameraEvent.getSourceId());

        tabArguments.putParcelable(EXTRA_EVENT, cameraEvent);
        tabArguments.putBoolean(EXTRA_PLAY_EVENT, play);

        tabArguments.putLong("ZONE_ID", zoneId);
        tabArguments.putString("ZONE_NAME", zoneLabel);

        return tabArguments;
    }

    public static long getCurrentZoneId()
    {
        return currentZoneId;
    }

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // filterStore must be assigned before setupFilterButton runs below, because that method
        // reads the saved filters from it.
        filterStore = M2Application.getAppComponents().getPreferenceStore();
        zoneId = getIntent().getLongExtra("ZONE_ID", -1);
        currentZoneId = zoneId;

        cameraId = getIntent().getLongExtra("CAMERA_ID", -1);
        startStream = getIntent().getBooleanExtra(START_STREAM_EXTRA, false);

        setupZoneBackView(getIntent().getStringExtra("ZONE_NAME"));
        // Passing the play flag makes setupViewPager leave the camera id and start-stream flag out
        // of the fragment arguments when the event will be played.
        setupViewPager(getIntent().getBooleanExtra(EXTRA_PLAY_EVENT, false));
        // The presenter gets the same zoneId that went into the fragment arguments; it is attached
        // only in onResume.
        presenter = new HomePresenter(M2Application.getEventCache(), M2Application.getStreamRepository(), M2Application.getZoneRepository(), zoneId);
        // Also called from onResume, which re-reads the saved filters each time the screen
        // returns.
        setupFilterButton();
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        currentZoneId = -1;
    }

    @Override public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent lets processIntent, which runs in the following onResume,
        // act on the new extras.
        setIntent(intent);

        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String searchQuery = intent.getStringExtra(SearchManager.QUERY);
            ActivityFeedFragment feedFragment = getFeedFragment();

            if (feedFragment != null)
            {
                feedFragment.setSearchQuery(String.valueOf(searchQuery));
            }
        }
    }

    @Override public void onPause()
    {
        super.onPause();
        // Detach and listener removal mirror onResume, keeping one attach and one registration per
        // visible period.
        presenter.detach();
        tabLayout.removeOnTabSelectedListener(tabChangeListener);
    }

    @Override public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume()");

        // The presenter must be attached before processIntent can trigger navigation or presenter
        // callbacks.
        presenter.attach(this);

        if (tabLayout != null)
        {
            tabLayout.addOnTabSelectedListener(tabChangeListener);
        }
        // Runs after the tab listener is registered, so a tab change requested by the intent also
        // refreshes the badge and the filter button visibility.
        processIntent();
        refreshUpgradeBadge();
        setupFilterButton();
        FeatureToggle featureToggle = M2Application.getAppComponents().getFeatureToggle();
        // The dialog is shown only when the feature is enabled but not yet configured.
        if (featureToggle.isEnabled() && !featureToggle.isConfigured())
        {
            featureToggle.showEnableDialog(this);
        }
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState)
    {
        try
        {
            // A failure while saving state is logged with a timestamp and recorded to Crashlytics
            // instead of propagating out of the lifecycle call.
            super.onSaveInstanceState(outState);
        }
        catch (Exception e)
        {
            AppUtils.logHomeScreenFragment("ActivityHome", System.currentTimeMillis());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override public void onStop()
    {
        super.onStop();
        // clear() disposes the badge subscriptions but keeps the container usable, so
        // refreshUpgradeBadge can add to it again after a restart.
        subscriptions.clear();
    }

    // endregion

    // region Events

    /**
     * While the filter panel is shown back does nothing
     * On any tab other than the HomeTab pressed back should go back to the HomeTab
     * In the HomeTab pressed back should exit the screen and open the zones list
     */
    @Override public void onBackPressed()
    {
        if (filterPanelShown)
        {
            return;
        }

        if (!isOnHomeTab())
        {
            viewPager.setCurrentItem(TAB_HOME);
        }
        else
        {
            super.onBackPressed();
            // The zones list is started after the default back handling has run.
            openZonesDashboard();
        }
    }

    @Override public void openCameraSetup(long cameraId)
    {
        // Presenter callbacks post to the UI thread before starting the setup activity.
        runOnUiThread(() -> openCameraSetupScreen(cameraId));
    }

    @Override public void showZoneName(String zoneName)
    {
        // A null or empty name leaves the current text in place.
        if (!TextUtils.isEmpty(zoneName))
        {
            zoneBackView.setText(zoneName);
        }
    }

    @Override public long getZoneId()
    {
        return zoneId;
    }

    @Override public void openCameraEdit(long cameraId)
    {
        runOnUiThread(() -> openCameraEditScreen(cameraId));
    }

    // endregion

    public final void tryToOpenEventFromNotification()
    {
        Log.d(TAG, "tryToOpenEventFromNotification()");

        // Takes the event from the current intent and either plays it in the timeline or shows it
        // in the feed, depending on EXTRA_PLAY_EVENT.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
        {
            // A missing event is logged and nothing is opened.
            CameraEvent event = intent.getExtras().getParcelable(EXTRA_EVENT);
            if (event == null)
            {
                LogUtil.logFatal(TAG, "tryToOpenEventFromNotification(): event is null");
                return;
            }

            boolean playEvent = intent.getBooleanExtra(EXTRA_PLAY_EVENT, false);
            if (playEvent)
            {
                // In the play path the camera id is dropped from the current intent before the
                // timeline starts.
                intent.removeExtra("CAMERA_ID");

                // The timeline opens on the event's source camera at the event's time.
                openTimelineForEvent(event);
            }
            else
            {
                openEventInFeed(event);
            }
        }
        else
        {
            LogUtil.logFatal(TAG, "tryToOpenEventFromNotification(): Intent is invalid");
        }
    }

    public final void openEventInFeed(final CameraEvent event)
    {
        // The lookup of the feed fragment is posted so that it runs after the page change to the
        // feed tab has been requested.
        viewPager.setCurrentItem(TAB_FEED);
        viewPager.post(() -> showEventInFeed(event));
    }

    public final void showEventInFeed(CameraEvent event)
    {
        ActivityFeedFragment feedFragment = getFeedFragment();
        if (feedFragment != null)
        {
            // If the adapter is not set, getFeedFragment returns null and the event is not shown.
            feedFragment.openEventAfterDelay(event);
        }
    }

    public final void openTimelineForEvent(final CameraEvent event)
    {
        startActivity(TimelineActivity.newIntentAtTimestamp(this, event.getSourceId(), event.getTimeMillis()));
        overridePendingTransition(R.anim.in_from_bottom, R.anim.do_nothing);
    }

    /**
     * Checks the extras in a fixed priority: "camera id", then an event, then an active tab; only
     * the first match acts.
     */
    public final void processIntent()
    {
        Intent intent = getIntent();
        LogUtil.logWarning(TAG, "processIntent: " + intent);

        if (intent == null)
        {
            return;
        }

        // This literal "camera id" key differs from the "CAMERA_ID" key used elsewhere in this
        // class.
        if (intent.hasExtra("camera id"))
        {
            LogUtil.logWarning(TAG, "processIntent: camera id");
            viewPager.setCurrentItem(TAB_HOME);
        }
        else if (intent.hasExtra(EXTRA_EVENT))
        {
            LogUtil.logWarning(TAG, "processIntent: event");
            tryToOpenEventFromNotification();
        }
        else if (intent.hasExtra(EXTRA_ACTIVE_TAB))
        {
            LogUtil.logWarning(TAG, "processIntent: tab " + intent.getIntExtra(EXTRA_ACTIVE_TAB, TAB_HOME));
            int activeTabId = intent.getIntExtra(EXTRA_ACTIVE_TAB, TAB_HOME);

            // ViewPager clamps the index to the page range, so with three pages a value of 5
            // selects tab 2.
            viewPager.setCurrentItem(activeTabId);
        }

        // Extras are cleared once handled so that a later onResume, for example on returning from
        // the timeline, does not repeat the same navigation.
        intent.replaceExtras(new Bundle());
    }

    public final void setTabActivated(int tab, boolean activated)
    {
        // A position outside the tab range gives null and the call does nothing.
        TabLayout.Tab tabAt = tabLayout.getTabAt(tab);
        if (tabAt == null)
        {
            return;
        }

        if (tabAt.getCustomView() != null)
        {
            // On the settings tab the activated state of the custom view marks that cameras can be
            // upgraded.
            tabAt.getCustomView().setActivated(activated);
        }
    }

    public final void setTabIcon(int tab, @DrawableRes int iconResource)
    {
        TabLayout.Tab tabAt = tabLayout.getTabAt(tab);

        if (tabAt == null)
        {
            return;
        }

        // The custom view comes from item_image, and the cast below assumes the root of that
        // layout is an ImageView.
        tabAt.setCustomView(R.layout.item_image);
        if (tabAt.getCustomView() != null)
        {
            ((ImageView) tabAt.getCustomView()).setImageResource(iconResource);
        }
    }

    public final void updateUpgradeBadge(List<?> upgradableCameras) throws Exception
    {
        // Any non-empty list lights the badge: 2 cameras gives true, 0 gives false.
        setTabActivated(TAB_SETTINGS, upgradableCameras.size() > 0);
    }

    public final void setupViewPager(boolean silentOptionEnabled)
    {
        Fragment[] tabs = tabFragments;
        int[] icons = tabIcons;

        // The same Bundle instance is given to each fragment that has no arguments yet.
        Bundle bundle = new Bundle();
        bundle.putLong("ZONE_ID", zoneId);
        if (!silentOptionEnabled)
        {
            bundle.putLong("CAMERA_ID", cameraId);
            bundle.putBoolean(START_STREAM_EXTRA, startStream);
        }

        for (Fragment fragment : tabs)
        {
            // Existing arguments are merged with putAll, so keys in the new bundle overwrite older
            // values.
            if (fragment.getArguments() != null)
            {
                LogUtil.logFatal(TAG, "Resetting arguments for " + fragment);

                fragment.getArguments().putAll(bundle);
            }
            else
            {
                LogUtil.logWarning(TAG, "Setting arguments for " + fragment);

                fragment.setArguments(bundle);
            }
        }

        WizardPagerAdapter pagerAdapter = new WizardPagerAdapter(getSupportFragmentManager(), tabs);

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps both non-visible pages alive alongside the current
        // one.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager rebuilds the tabs from the adapter, so the icons are set afterwards.
        tabLayout.setupWithViewPager(viewPager, false);

        for (int index = 0; index < icons.length; index++)
        {
            setTabIcon(index, icons[index]);
        }
    }

    public final void setupZoneBackView(String zoneName)
    {
        zoneBackView = findViewById(R.id.zone_back_view);
        // Tapping the zone title goes to the zones list, the same destination as back on the home
        // tab.
        zoneBackView.setOnClickListener(this::onZoneBackClicked);
        showZoneName(zoneName);
    }

    public final void setupFilterButton()
    {
        feedFilterButton = findViewById(R.id.ic_feed_filter);
        feedFilterButton.setOnClickListener(this::onFilterButtonClicked);

        // Index 0 holds the saved camera filter and index 1 the type filter, matching the keys
        // read in onFiltersSelected.
        applyFilters(filterStore.getSavedFilters(zoneId, 0), filterStore.getSavedFilters(zoneId, 1));
    }

    public final boolean isOnFeedTab()
    {
        // Unlike isOnHomeTab, this tolerates a viewPager that has not been created yet.
        return viewPager != null && viewPager.getCurrentItem() == TAB_FEED;
    }

    public final boolean isOnHomeTab()
    {
        return viewPager.getCurrentItem() == TAB_HOME;
    }

    public final void openCameraSetupScreen(long cameraId)
    {
        // Setup and edit differ only in the mode number passed to SetupActivity.
        startActivity(SetupActivity.createIntentForCamera(this, 7, cameraId));
    }

    public final void openCameraEditScreen(long cameraId)
    {
        startActivity(SetupActivity.createIntentForCamera(this, 8, cameraId));
    }

    public final void refreshUpgradeBadge()
    {
        // Called on every resume and tab selection; each subscription is added to the shared
        // container and released in onStop.
        subscriptions.add(M2Application.getAppComponents().getCameraListRepository().getCamerasInZone(true, zoneId)
                .subscribe(this::updateUpgradeBadge, HomeActivity::onUpgradableCamerasError));
    }

    public static void onUpgradableCamerasError(Throwable throwable) throws Exception
    {
        LogUtil.logDebug(TAG, "getUpgradableCameras()::Failed: " + throwable.getMessage());
    }

    public final void setFilterButtonActivated(boolean activated)
    {
        feedFilterButton.setActivated(activated);
    }

    //region Filtering
    @NonNull public final TabLayout.OnTabSelectedListener createTabListener()
    {
        return new TabLayout.OnTabSelectedListener()
        {
            @Override public void onTabSelected(TabLayout.Tab tab)
            {
                // Selecting the feed tab clears the activated state on its custom view.
                if (tab.getPosition() == TAB_FEED && tab.getCustomView() != null)
                {
                    tab.getCustomView().setActivated(false);
                }
                refreshUpgradeBadge();
                updateFilterButtonVisibility(tab);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override public void onTabReselected(TabLayout.Tab tab)
            {
            }
        };
    }

    public final void updateFilterButtonVisibility(TabLayout.Tab tab)
    {
        int visibility = View.VISIBLE;
        // INVISIBLE keeps the button's layout space on the other tabs.
        if (tab.getPosition() != TAB_FEED)
        {
            visibility = View.INVISIBLE;
        }
        feedFilterButton.setVisibility(visibility);
    }

    public final void openZonesDashboard()
    {
        startActivity(ZonesDashboardActivity.getIntent(this));
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
    }

    public final void onZoneBackClicked(View view)
    {
        openZonesDashboard();
    }

    public final void onFilterButtonClicked(View view)
    {
        showFilterFragment();
    }

    public final void showFilterFragment()
    {
        // Disposing the previous subscription ensures that only the newest panel's updates reach
        // onFiltersSelected.
        if (filterDisposable != null)
        {
            filterDisposable.dispose();
        }

        ActivityFeedFilterFragment filterFragment = ActivityFeedFilterFragment.newInstance(zoneId);

        // Each emission applies the filters, errors are only logged, and completion of the stream
        // closes this panel.
        filterDisposable = filterFragment.getFilterUpdates()
                .subscribe(this::onFiltersSelected,
                        HomeActivity::onFilterStreamError,
                        () -> onFilterSubscriptionComplete(filterFragment));

        // replace leaves at most one filter fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom)
                .replace(R.id.container_feed_filter, filterFragment)
                .commit();

        filterPanelShown = true;
    }

    public static void onFilterStreamError(Throwable throwable) throws Exception
    {
        LogUtil.logError(TAG, "Selected filters flowable failed", throwable);
    }

    public final void onFilterSubscriptionComplete(ActivityFeedFilterFragment filterFragment) throws Exception
    {
        dismissFilterFragment(filterFragment);
    }

    public final void dismissFilterFragment(Fragment filterFragment)
    {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom)
                .remove(filterFragment)
                .commit();

        filterPanelShown = false;
    }

    public final void onFiltersSelected(SparseArray<Set<String>> filters)
    {
        // Key 0 is the camera set and key 1 the type set, in the order applyFilters expects.
        applyFilters(filters.get(0), filters.get(1));
    }

    public final void applyFilters(Set<String> selectedCameras, Set<String> selectedTypes)
    {
        // The button lights when either set is non-empty: cameras {"a"} with no types gives true,
        // two empty sets give false.
        boolean activated = !selectedCameras.isEmpty() || !selectedTypes.isEmpty();

        setFilterButtonActivated(activated);

        ActivityFeedFragment feedFragment = getFeedFragment();
        if (feedFragment != null)
        {
            // Filters still update the button when the feed fragment cannot be found; only the
            // feed update is skipped.
            feedFragment.setFilters(selectedCameras, selectedTypes);
        }
    }

    @Nullable public final ActivityFeedFragment getFeedFragment()
    {
        WizardPagerAdapter pagerAdapter = (WizardPagerAdapter) viewPager.getAdapter();

        if (pagerAdapter == null)
        {
            return null;
        }

        // The adapter is asked for the page at TAB_FEED, and anything that is not an
        // ActivityFeedFragment yields null.
        Fragment fragment = pagerAdapter.getItem(TAB_FEED);

        return fragment instanceof ActivityFeedFragment ? ((ActivityFeedFragment) fragment) : null;
    }
    //endregion
}
