/*
 * Shows the camera events of one zone by combining the event cache with that zone's cameras and
 * keeping only events whose source camera belongs to the zone. Visibility drives a
 * subscribe/unsubscribe cycle: when the fragment becomes visible (onResume or setUserVisibleHint)
 * it registers on the bus, the download broadcast receiver and the Rx streams, and when hidden or
 * paused it drops all three. Connection events set feedState and tell the list controller to show
 * a server error or hide events. Sticky camera notifications fetch the full event, then either
 * scroll to it after a delay or open the timeline. One dialog field is shared by the error,
 * unavailable and more-menu dialogs, and each checks it before showing.
 */
package app.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.download.DownloadEventReceiver;
import com.norlenex.nubo.data.model.DownloadProgress;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.feature.search.SearchViewWithSuggestions;
import com.norlenex.nubo.feature.timeline.TimelineActivity;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import app.util3.AppUtils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.camera2.CameraEventStore;
import app.camera2.ActivityFeedViewsController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.ui.dialog.MoreMenuDialog;
import app.dialog.AlertBuilder;

import app.api.model.Camera2;
import app.api.model.CameraNotification;

import app.events.filter.EventFilter;
import app.events.filter.CameraEventFilter;
import app.events.filter.SearchEventFilter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.logging.LogUtil;

import app.download.DownloadTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import events.InternetConnectionState;

import bus.EventBus;

import executor.BackgroundExecutor;

import ui.widgets.LoadingButton;

import app.events2.IntEventListener;

public class ActivityFeedFragment extends Fragment {
    public static final String TAG = "ActivityFeedFragment";
    /**
     * Quiet window for the combined event stream in subscribeEvents: only the last emission of a
     * burst arriving within 500 ms reaches updateEventList.
     */
    public static final int DEBOUNCE_MS = 500;
    /**
     * Delay before openEventAfterDelay scrolls the list to a notified event.
     */
    public static final int POST_DELAY_MS = 500;
    /**
     * In updateEventList, more than this many events shows the list before the cache has synced; 6
     * events are shown, 5 are not.
     */
    public static final int EVENT_COUNT_THRESHOLD = 5;

    public View rootView;
    public ImageView loadingIcon;
    public ImageView dimBackground;

    // 1 = online, 2 = offline, 3 = server down
    public int feedState = 1;
    /**
     * Read from the fragment arguments on every onCreateView and used by subscribeEvents to choose
     * which cameras to observe.
     */
    public long zoneId;
    public SearchViewWithSuggestions searchView;
    public CameraEventStore adapter;
    public Dialog dialog;
    /**
     * Maps camera id to camera name; rebuilt on each combined emission and only checked for a
     * non-null entry when filtering.
     */
    public final LongSparseArray<String> cameraNames = new LongSparseArray<>();
    /**
     * Written in filterEventsByCameras off the main thread and read in updateEventList on the main
     * thread, so both access it under its own lock.
     */
    public final List<Camera2> cameras = new ArrayList<>();
    /**
     * Null means no camera or event-type filter is applied.
     */
    public EventFilter filters;
    /**
     * Cleared, not disposed, in unsubscribeAll so it can take new subscriptions the next time the
     * fragment becomes visible.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public DownloadEventReceiver downloadReceiver;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the cached-view check so zoneId is refreshed even when the
        // existing view is returned.
        if (getArguments() != null) {
            zoneId = getArguments().getLong("ZONE_ID");
        }

        // The view is built once and reused across the detach/attach in setUserVisibleHint, so
        // initViews and the list controller are created only on the first call.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_activity_feed, container, false);
        initViews();
        return rootView;
    }

    /**
     * Delivered on the main thread, and only while registered, which is between subscribeOnVisible
     * and unsubscribeAll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnectionEvent(InternetConnectionState internetConnectionEvent) {
        LogUtil.logWarning(TAG, "onInternetConnectionEvent() called with: internetConnectionEvent = [" + internetConnectionEvent + "]");
        switch (internetConnectionEvent) {
            case Online:
                onOnline();
                break;
            case Offline:
                onOffline();
                break;
            case ServerDown:
                onServerDown();
                break;
            default:
                break;
        }
    }

    /**
     * Also called directly with the sticky event after becoming visible; that value can be null,
     * hence the early return.
     */
    @Subscribe
    public void onNotificationEvent(CameraNotification notificationEvent) {
        if (notificationEvent == null) {
            return;
        }
        handleNotification(notificationEvent);
        // Removing the sticky event after handling keeps the next resume from handling the same
        // notification again.
        EventBus.BUS.removeStickyEvent(CameraNotification.class);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a visible fragment holds subscriptions, so a hidden one has nothing to release
        // here.
        if (getUserVisibleHint()) {
            unsubscribeAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logHomeScreenFragmentResume(TAG, System.currentTimeMillis());

        // Resuming while visible re-subscribes and replays any sticky notification that arrived
        // while the fragment was away.
        if (getUserVisibleHint()) {
            subscribeOnVisible();
            onNotificationEvent(EventBus.BUS.getStickyEvent(CameraNotification.class));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // An exception from the superclass is logged and reported instead of crashing the app.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception ex) {
            AppUtils.logHomeScreenFragment(TAG, System.currentTimeMillis());
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refresh tab contents when fragment is shown
            if (getFragmentManager() != null && isAdded()) {
                // Detaching and reattaching rebuilds the fragment's view state; onCreateView then
                // returns the cached rootView.
                getFragmentManager()
                        .beginTransaction()
                        .detach(this)
                        .attach(this)
                        .commit();
            }

            subscribeOnVisible();
            onNotificationEvent(EventBus.BUS.getStickyEvent(CameraNotification.class));
        } else {
            unsubscribeAll();
        }
    }

    /**
     * The event result may arrive off the main thread, so routing is posted to it before touching
     * views or starting activities.
     */
    public final void postNotification(final CameraEvent event, @CameraNotification.NotificationType final int notification) {
        BackgroundExecutor.runOnMainThread(() -> routeNotification(notification, event));
    }

    /**
     * TYPE_ONE scrolls to the event inside this list after a delay; every other type goes through
     * openEvent and may launch the timeline.
     */
    public final void routeNotification(int notificationType, CameraEvent event) {
        if (notificationType == CameraNotification.TYPE_ONE) {
            openEventAfterDelay(event);
        } else {
            openEvent(event);
        }
    }

    public void setSearchQuery(String text) {
        searchView.setQueryTextSilently(text);
    }

    /**
     * Two empty sets clear filtering entirely; otherwise each id is resolved to a stored name,
     * group 0 for cameras and group 1 for event types. If the controller does not exist yet,
     * initViews applies the stored filter when it is created.
     */
    public void setFilters(Set<String> cameraFilters, Set<String> eventTypeFilters) {
        if (cameraFilters.isEmpty() && eventTypeFilters.isEmpty()) {
            this.filters = null;
        } else {
            this.filters = new CameraEventFilter(
                    resolveFilterIds(0, cameraFilters),
                    resolveFilterIds(1, eventTypeFilters));
        }

        if (adapter != null) {
            adapter.setFilter(this.filters);
        }
    }

    public final void handleNotification(final CameraNotification notification) {
        final CameraEvent event = notification.getCameraEvent();
        // The full event is fetched by id; the disposable is kept so unsubscribeAll cancels a
        // pending request, and a failure shows the unavailable dialog.
        disposables.add(M2Application.getServiceProvider().getEventService().getEvent(event.getId())
                .subscribe(
                        notificationResult -> onNotificationResult(notification, notificationResult),
                        this::onNotificationError));
    }

    public final void onNotificationResult(CameraNotification notification, CameraEvent event) throws Exception {
        postNotification(event, notification.getNotificationType());
    }

    public final void onNotificationError(Throwable throwable) throws Exception {
        LogUtil.logWarning(TAG, "onError: " + throwable);
        showUnavailableDialog();
    }

    public void onServerDown() {
        LogUtil.logWarning(TAG, "serverDown()::");
        // Matches value 3 in applyFeedState.
        feedState = 3;
        if (adapter != null) {
            adapter.showServerError();
        }
    }


    public void onOnline() {
        LogUtil.logWarning(TAG, "isOnline::");
        feedState = 1;
    }

    public void onOffline() {
        LogUtil.logWarning(TAG, "isOffline()::");
        // Events are hidden while offline; going online only resets the state value.
        feedState = 2;
        if (adapter != null) {
            adapter.hideEvents();
        }
    }

    public void openEventAfterDelay(final CameraEvent event) {
        // Requires rootView, so it must follow onCreateView; the runnable runs on the UI thread
        // after POST_DELAY_MS.
        rootView.postDelayed(() -> openEventById(event), POST_DELAY_MS);
    }

    public final boolean isEventTypeAllowed(String type) {
        // Accepts every type, so openEvent never rejects an event by type.
        return true;
    }

    /**
     * Maps each id synchronously through the preference store; the HashSet collapses ids that
     * resolve to the same name.
     */
    public final Set<String> resolveFilterIds(int type, Set<String> originalFilterIds) {
        return new HashSet<>(
                Observable.fromIterable(originalFilterIds)
                        .map(id -> resolveFilterId(type, id))
                        .toList()
                        .blockingGet());
    }

    public static String resolveFilterId(int filterGroup, String originalFilterId) throws Exception {
        return M2Application.getAppComponents()
                .getPreferenceStore()
                .getFilterName(filterGroup, originalFilterId);
    }

    /**
     * Stops bus delivery and download broadcasts first, then cancels every Rx stream, including
     * search and pending notification fetches.
     */
    public final void unsubscribeAll() {
        unregisterBus();
        unregisterDownloadReceiver();
        disposables.clear();
    }

    public final void subscribeOnVisible() {
        registerBus();
        // The connection state is read fresh on each visibility, e.g. a value of 3 leads
        // applyFeedState to call onServerDown and show the server error.
        feedState = M2Application.getEnvironmentSource().connectionState();
        applyFeedState();
        registerDownloadReceiver();

        disposables.add(subscribeEvents());

        // The search stream and loading overlay need the controller; the overlay stays until
        // updateEventList decides there is something to show.
        if (adapter != null) {
            disposables.add(searchView.getOnQueryChangedObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSearchQueryChanged));
            showLoading();
        }
    }

    public final void applyFeedState() {
        // Values outside 1 to 3 leave the controller untouched.
        switch (feedState) {
            case 1:
                onOnline();
                break;
            case 2:
                onOffline();
                break;
            case 3:
                onServerDown();
                break;
        }
    }

    public final Disposable subscribeEvents() {
        Observable<List<Camera2>> zoneCameras = M2Application.getCameraCache().observeZoneCameras(zoneId);
        // combineLatest emits only after both sources have emitted once, then on every change of
        // either, so filterEventsByCameras runs off the main thread while updateEventList is
        // delivered on the main thread.
        return Observable.combineLatest(
                M2Application.getEventCache().observeEvents(),
                zoneCameras,
                this::filterEventsByCameras)
                .debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::updateEventList);
    }

    public final void registerBus() {
        // The check makes repeated calls from onResume and setUserVisibleHint harmless.
        if (!EventBus.BUS.isRegistered(this)) {
            EventBus.BUS.register(this);
        }
    }

    public final void unregisterBus() {
        if (EventBus.BUS.isRegistered(this)) {
            EventBus.BUS.unregister(this);
        }
    }

    private void registerDownloadReceiver() {
        if (getContext() == null) {
            return;
        }
        // Any earlier receiver is removed first so repeated visibility changes leave just one
        // registered.
        unregisterDownloadReceiver();
        downloadReceiver = new DownloadEventReceiver(this::onDownloadStatus);
        IntentFilter filter = new IntentFilter(DownloadTask.ACTION_DOWNLOAD_STATUS);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        getContext().registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterDownloadReceiver() {
        if (downloadReceiver == null || getContext() == null) {
            return;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is only logged.
        try {
            getContext().unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException ex) {
            LogUtil.logDebug(TAG, "unregisterDownloadReceiver(): " + ex.getMessage());
        }
    }

    public static void onRefreshClicked(View view) {
        NetworkChangeReceiver.retryConnection();
    }

    private void initViews() {
        LogUtil.logWarning(TAG, "initViews: ");
        searchView = rootView.findViewById(R.id.view_search);
        // getActivity is expected to be non-null while the view is being created.
        searchView.setComponentName(getActivity().getComponentName());
        searchView.setSuggestionsEnabled(true);
        searchView.setHintText(getString(R.string.SearchCameraEventTypeDate));

        dimBackground = rootView.findViewById(R.id.dim_background);
        loadingIcon = rootView.findViewById(R.id.icon_loading);

        initRefreshButton();

        final RelativeLayout rootLayout = rootView.findViewById(R.id.activity_feed_root_view);
        adapter = new ActivityFeedViewsController(rootLayout, createItemListener());
        // Filters set before the view existed take effect here.
        adapter.setFilter(this.filters);
    }

    /**
     * Indexes are list positions from the controller, resolved back to events through
     * adapter.getEvent.
     */
    public final IntEventListener createItemListener() {
        return new IntEventListener() {
            @Override
            public void onIndexSelected(int index) {
                onEventClick(ActivityFeedFragment.this, index);
            }

            @Override
            public void onMoreClicked(int index) {
                onEventMoreClick(ActivityFeedFragment.this, index);
            }
        };
    }

    public static void onEventClick(ActivityFeedFragment feed, int index) {
        feed.openEventAt(index);
    }

    public static void onEventMoreClick(ActivityFeedFragment feed, int index) {
        feed.showEventMenu(index);
    }

    private void onSearchQueryChanged(String query) {
        // A null or empty query shows all events; any other text applies a search filter.
        if (!TextUtils.isEmpty(query)) {
            adapter.applyFilter(new SearchEventFilter(query));
        } else {
            adapter.showAllEvents();
        }
    }

    private void onDownloadStatus(DownloadProgress status) {
        // Errors open a dialog directly; other statuses refresh that event's row on the main
        // thread.
        if (status.getStatus() == DownloadTask.DownloadStatus.Error) {
            showErrorDialog(status.getError());
        } else {
            BackgroundExecutor.runOnMainThread(() -> updateDownloadProgress(status));
        }
    }

    private void showErrorDialog(String error) {
        // Nothing is shown while another dialog is open or the fragment is hidden.
        if (isDialogShowing()) return;

        // A null or empty error falls back to a generic message.
        this.dialog = new AlertBuilder(getActivity())
                .setTitle(getString(R.string.UnableToSaveVideo))
                .setMessage(TextUtils.isEmpty(error) ? getString(R.string.AnIssueOccured) : error)
                .setOkText(getString(R.string.Continue))
                .build();
        dialog.show();
    }

    public final void updateDownloadProgress(DownloadProgress status) {
        adapter.notifyEventChanged(status.getCameraEventId());
    }

    public final void openEventAt(int index) {
        CameraEvent event = adapter.getEvent(index);
        openEvent(event);
    }

    public final void showEventMenu(int index) {
        if (!isDialogShowing() && getActivity() != null) {
            this.dialog = new MoreMenuDialog(getActivity(), adapter.getEvent(index));
            this.dialog.show();
        }
    }

    public final void showUnavailableDialog() {
        if (isDialogShowing()) return;

        this.dialog = new AlertBuilder(getActivity())
                .setTitle(getString(R.string.EventRecordingUnavailable))
                .setMessage(getString(R.string.TheEventYouAreTryingToViewIsUnavailable))
                .setOkText(getString(R.string.Continue))
                .build();
        this.dialog.show();
    }

    // Also true while the fragment is not visible to the user
    public final boolean isDialogShowing() {
        // Because a hidden fragment counts as showing, dialogs and openEvent do nothing while the
        // fragment is not visible.
        return !getUserVisibleHint() || (dialog != null && dialog.isShowing());
    }

    public final void initRefreshButton() {
        ViewGroup button = rootView.findViewById(R.id.layout_purple_button_container);
        LoadingButton.setButtonText(button, getString(R.string.Refresh));
        button.findViewById(R.id.layout_purple_button_view).setOnClickListener(ActivityFeedFragment::onRefreshClicked);
    }

    public final void openEvent(CameraEvent event) {
        LogUtil.logWarning(TAG, "openEvent()::Event = [" + event + "]");
        // A null event is ignored.
        if (!isDialogShowing() && event != null && isEventTypeAllowed(event.getType())) {
            launchTimeline(event);
        }
    }

    public final void openEventById(CameraEvent event) {
        // Only the event id is used, to scroll the list to that row.
        scrollToEvent(event.getId());
    }

    public final void scrollToEvent(long id) {
        if (this.adapter != null) {
            this.adapter.scrollToEvent(id);
        }
    }

    public final void launchTimeline(CameraEvent event) {
        // The timeline opens at the event's source camera and its timestamp.
        startActivity(TimelineActivity.newIntentAtTimestamp(getActivity(), event.getSourceId(), event.getTimeMillis()));
    }

    /**
     * Keeps events whose source is one of the zone's cameras; with one camera of id 7 and events
     * from sources 7 and 9, only the source-7 event is returned.
     */
    public final List<CameraEvent> filterEventsByCameras(List<CameraEvent> events, List<Camera2> cameras) {
        synchronized (this.cameras) {
            this.cameras.clear();
            this.cameras.addAll(cameras);
        }
        cameraNames.clear();
        List<CameraEvent> result = new ArrayList<>();
        for (Camera2 camera : cameras) {
            cameraNames.put(camera.getCameraId(), camera.getName());
        }

        for (CameraEvent event : events) {
            if (cameraNames.get(event.getSourceId()) != null) {
                result.add(event);
            }
        }
        return result;
    }

    public final void updateEventList(List<CameraEvent> events) {
        if (adapter == null) return;

        List<Long> cameraIds;
        synchronized (cameras) {
            // The camera list is copied under the lock so mapping to ids cannot race with
            // filterEventsByCameras.
            cameraIds = Observable.fromIterable(new ArrayList<>(cameras))
                    .map(Camera2::getCameraId)
                    .toList()
                    .blockingGet();
        }

        // Tells whether the event cache holds data for every camera of the zone, which decides if
        // an empty or short list is final.
        boolean hasCompletedSync = M2Application.getEventCache().hasCameras(cameraIds);

        // Zero events after sync shows the empty state; otherwise the list is shown once synced or
        // above the threshold. For example, 3 events before sync change nothing and the loading
        // overlay stays.
        if (events.size() == 0 && hasCompletedSync) {
            adapter.setEvents(events);
            adapter.showNoEvents();
            hideLoading();
        } else if (events.size() > EVENT_COUNT_THRESHOLD || hasCompletedSync) {
            adapter.setEvents(events);
            adapter.showEvents();
            hideLoading();
        }
    }

    public final void showLoading() {
        // The loading icon's drawable must be an AnimationDrawable, or the cast fails.
        dimBackground.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingIcon.getDrawable()).start();
    }

    public final void hideLoading() {
        dimBackground.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        ((AnimationDrawable) loadingIcon.getDrawable()).stop();
    }
}
