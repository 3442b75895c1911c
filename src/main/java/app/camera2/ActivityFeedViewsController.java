/*
 * Drives what a camera event feed screen shows: a RecyclerView of events, or one of several
 * placeholder panels for loading, missing storage, no events, offline, server error and empty
 * search results. New lists arrive through setEvents, which keeps a full copy in allEvents and
 * either passes the list straight to setData or first runs the saved filter on a computation
 * thread, then continues on the main thread. Searches go through filterEvents, which cancels the
 * previous run, records the filter in currentFilter and searchInProgress, and hands the filtered
 * copy to processFilteredEvents. The events field, latestTimestamp and the adapter's list together
 * decide whether the "see new events" button is shown. The constructor binds views, builds the
 * list and starts the dim loading overlay, which stays up until a later data or filter call hides
 * it.
 */
package app.camera2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.feature.common.recyclerview.layoutmanagers.CustomLinearLayoutManager;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;
import com.norlenex.nubo.feature.search.SearchViewWithSuggestions;

import app.util3.AppUtils;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.events.filter.EventFilter;

import app.logging.LogUtil;

import app.help.WebsiteUrlType;
import app.help.WebsiteUrls;

import app.ui.spacing.SpacingDecoration;

import decoration.HeaderDecoration;

import app.events2.IntEventListener;

import feed.ActivityFeedAdapter;

public class ActivityFeedViewsController implements CameraEventStore {

    public static final String TAG = "ActivityFeedViewsContro";
    /**
     * Gap between list items in dp, converted to pixels with AppUtils.dpToPx when the
     * SpacingDecoration is created, so it scales with screen density.
     */
    public static final int ITEM_SPACING_DP = 8;

    /**
     * True only while a non-null search filter is current; while it is set, showEvents returns
     * early and setData re-filters the new list instead of showing it as is.
     */
    public AtomicBoolean searchInProgress = new AtomicBoolean();

    /**
     * Holder for view references; every field except rootLayout is filled in once by bindViews.
     */
    public static class Views {

        public RecyclerView recyclerView;
        public View noStorageView;
        public View noEventView;
        public View noResultsView;
        public View offlineIndicator;
        public RelativeLayout scrollView;
        public SearchViewWithSuggestions searchView;
        public ImageView loadingImage;
        public TextView seeNewEventsButton;
        public TextView titleText;
        public TextView noInternetText;

        public RelativeLayout rootLayout;
        public View dimBackground;
        public AnimatedImageView loadingIcon;
    }

    /**
     * The list most recently given to setData; applyFilter and showAllEvents filter from it, and
     * updateLatestTimestamp and getEventTimestamp treat index 0 as the newest event.
     */
    public List<CameraEvent> events;
    /**
     * Newest timestamp, in milliseconds, the user has scrolled to or acknowledged; it starts at 0
     * so the first real timestamp always replaces it.
     */
    public long latestTimestamp = 0;
    public CustomLinearLayoutManager layoutManager;
    public ActivityFeedAdapter adapter;
    /**
     * Search filter most recently passed to filterEvents, or null when all events are shown;
     * setData reuses it to refresh search results.
     */
    public EventFilter currentFilter;
    /**
     * Persistent filter set by setFilter and applied to every list passing through setEvents.
     */
    public EventFilter savedFilter;
    public Views views = new Views();
    public IntEventListener clickListener;
    /**
     * Subscription of the latest search run; disposing it before the next run starts means an
     * older result is not delivered after a newer search begins.
     */
    public Disposable filterDisposable;

    @Override
    public void setEvents(List<CameraEvent> events) {
        // allEvents keeps the full unfiltered list, so setFilter can re-run a new filter from
        // it later.
        allEvents.clear();
        allEvents.addAll(events);
        // With a saved filter, the list is filtered on the computation scheduler and setData runs
        // on the main thread, receiving the same list object that was handed to the filter;
        // without one, the list goes straight to setData.
        if (savedFilter != null) {
            createFilterCompletable(events, savedFilter).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> onFilteredEventsReady(events), ActivityFeedViewsController::onFilterError);
        } else {
            setData(events);
        }
    }

    @Override
    public void scrollToTop() {
        views.recyclerView.scrollToPosition(0);
    }

    /**
     * Scroll to the event with the specified ID
     * If there are no events yet then when they are added automatically scroll to the event with this ID
     */
    @Override
    public void scrollToEvent(long eventId) {

        // With no items yet, the scroll is deferred to an adapter observer that stays registered
        // until the adapter first has items.
        if (adapter.getItemCount() == 0) {
            scrollAfterItemsAreAdded(eventId);
        } else {
            // The index comes from the adapter's shown list, so an event hidden by the current
            // filter is not found and only a debug line is logged.
            int pos = indexOfEvent(eventId);

            if (pos > -1) {
                scrollToPosition(pos);
            } else {
                LogUtil.logDebug(TAG, "scrollToEvent()::Failed to find event with ID = " + eventId);
            }
        }

    }

    /**
     * Notify the adapter that the event with the specified ID changed
     */
    @Override
    public void notifyEventChanged(long eventId) {
        int pos = indexOfEvent(eventId);

        if (pos > -1) {

            if (pos < adapter.getItemCount()) {
                adapter.notifyItemChanged(pos);
            }

        } else {
            LogUtil.logDebug(TAG, "notifyItemChanged()::Failed to find event with ID = " + eventId);
        }
    }

    /**
     * Show all events without a search filter
     */
    @Override
    public void showAllEvents() {
        // A null filter clears the search; with isCancelable true, updateLoadingState briefly
        // shows the overlay, and the null branch of filterEvents hides it again at once.
        filterEvents(events, null, true);
    }

    @Override
    public void showNoStorage() {
        // Stopping through a post keeps it ordered after any start posted earlier to the same
        // view, so the last posted request wins.
        stopLoadingAnimationDeferred();
        views.recyclerView.setVisibility(View.GONE);
        views.noEventView.setVisibility(View.GONE);
        views.offlineIndicator.setVisibility(View.GONE);
        views.searchView.setVisibility(View.GONE);
        views.noStorageView.setVisibility(View.VISIBLE);
        views.scrollView.setVisibility(View.VISIBLE);
        // The title is reset each time because showNoStorageWithoutEvents replaces it after
        // calling this method.
        views.titleText.setText(M2Application.getContext().getString(R.string.NoEventsYet));
    }

    @Override
    public void showNoEvents() {
        stopLoadingAnimationDeferred();
        views.recyclerView.setVisibility(View.GONE);
        views.noStorageView.setVisibility(View.GONE);
        views.offlineIndicator.setVisibility(View.GONE);
        views.searchView.setVisibility(View.GONE);
        views.scrollView.setVisibility(View.VISIBLE);
        views.noEventView.setVisibility(View.VISIBLE);
        views.rootLayout.invalidate();
    }

    @Override
    public void showLoading() {
        views.recyclerView.setVisibility(View.GONE);
        views.noStorageView.setVisibility(View.GONE);
        views.noEventView.setVisibility(View.GONE);
        views.offlineIndicator.setVisibility(View.GONE);
        views.searchView.setVisibility(View.GONE);
        views.scrollView.setVisibility(View.VISIBLE);
        // The frame animation starts through a post, keeping it in order with deferred stops from
        // the other show methods.
        startLoadingAnimationDeferred();
    }

    @Override
    public void hideEvents() {
        // Only the list and the two empty-state panels are hidden; the scroll container, offline
        // indicator and search view keep their current visibility.
        views.recyclerView.setVisibility(View.GONE);
        views.noEventView.setVisibility(View.GONE);
        views.noStorageView.setVisibility(View.GONE);
        stopLoadingAnimationDeferred();
    }

    /**
     * Show the event list unless a search is in progress
     */
    @Override
    public void showEvents() {

        // During a search the current results stay on screen, so a late call from elsewhere cannot
        // switch the screen back to the plain list.
        if (this.searchInProgress.get()) {
            return;
        }

        stopLoadingAnimationDeferred();
        views.noStorageView.setVisibility(View.GONE);
        views.noEventView.setVisibility(View.GONE);
        views.scrollView.setVisibility(View.GONE);
        views.offlineIndicator.setVisibility(View.GONE);
        views.recyclerView.setVisibility(View.VISIBLE);
        views.searchView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up initial view properties
     */
    public ActivityFeedViewsController(RelativeLayout layout, final IntEventListener clickListener) {
        // Order matters: rootLayout must be set before bindViews looks views up, and clickListener
        // must be set before setupRecyclerView hands it to the adapter.
        views.rootLayout = layout;
        this.clickListener = clickListener;
        this.events = new ArrayList<>();
        bindViews();
        setupRecyclerView();
        // The dim overlay starts visible and stays until setData, processFilteredEvents or a
        // null-filter filterEvents hides it.
        startLoadingIndicator();
    }

    public void bindViews() {
        final int rid;

        rid = R.id.activity_feed_recycler_view;

        //Populated RecyclerView
        views.recyclerView = (RecyclerView) views.rootLayout.findViewById(rid);

        // Scroll view
        views.scrollView = (RelativeLayout) views.rootLayout.findViewById(R.id.activity_feed_scroll_view);

        views.loadingImage = (ImageView) views.rootLayout.findViewById(R.id.activity_feed_loading);

        //No events detected text
        views.noEventView = views.rootLayout.findViewById(R.id.activity_feed_no_event_detected);

        //No storage text
        views.noStorageView = views.rootLayout.findViewById(R.id.activity_feed_no_storage);

        views.offlineIndicator = views.rootLayout.findViewById(R.id.fragment_feed_offline_indicator);

        // Looked up inside the offline indicator; showOffline and showServerError change only this
        // text.
        views.noInternetText = views.offlineIndicator.findViewById(R.id.layout_no_internet_connection_text);

        views.titleText = (TextView) views.rootLayout.findViewById(R.id.no_storage_title);

        views.searchView = (SearchViewWithSuggestions) views.rootLayout.findViewById(R.id.view_search);

        views.noResultsView = views.rootLayout.findViewById(R.id.activity_feed_no_results);

        views.dimBackground = views.rootLayout.findViewById(R.id.dim_background);

        views.loadingIcon = (AnimatedImageView) views.rootLayout.findViewById(R.id.icon_loading);

        views.seeNewEventsButton = (TextView) views.rootLayout.findViewById(R.id.btn_see_new_events);
        // Tapping the button marks the newest event as seen, then scrolls to the top.
        views.seeNewEventsButton.setOnClickListener(this::onNewEventsClick);
    }

    public void setupRecyclerView() {

        // Vertical and not reversed, so adapter position 0 is at the top of the list.
        layoutManager = new CustomLinearLayoutManager(M2Application.getContext(), LinearLayoutManager.VERTICAL, false);
        views.recyclerView.setLayoutManager(layoutManager);

        adapter = new ActivityFeedAdapter(M2Application.getContext(), this.clickListener);
        views.recyclerView.setAdapter(adapter);
        views.recyclerView.addItemDecoration(new SpacingDecoration(AppUtils.dpToPx(ITEM_SPACING_DP, M2Application.getContext())));
        views.recyclerView.addItemDecoration(new HeaderDecoration(adapter));

        RecyclerView.ItemAnimator animator = views.recyclerView.getItemAnimator();
        if (animator != null) {
            // A zero change duration lets notifyItemChanged from notifyEventChanged redraw an item
            // without a change animation.
            animator.setChangeDuration(0);
        }

        views.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {

                    // Only the idle state is handled, so latestTimestamp and the new-events button
                    // update once when a scroll settles, not on every frame.
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        updateLatestTimestamp();
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Storage buttons are wired here because bindViews has already found noStorageView.
        setupStorageButtons();
    }

    /**
     * Error callback for saved-filter runs started by setEvents; it only logs, leaving the list
     * and overlay unchanged.
     */
    public static void onFilterError(Throwable e) throws Exception {
        LogUtil.logError(TAG, "filterEventsAsync()::Global filter failed", e);
    }

    public void processFilteredEvents(List<CameraEvent> filteredEvents) {
        // The overlay is hidden first, so it clears even when the list turns out unchanged.
        updateLoadingState(false);
        // When the list equals the adapter's current list, only the loading indicator is
        // cleared. The adapter and the no-results state are left unchanged.
        if (filteredEvents.equals(adapter.getEvents())) {
            LogUtil.logVerbose(TAG, "processFilteredEvents()::No new events should be added to the filtered events");
            return;
        }

        LogUtil.logWarning(TAG, "processFilteredEvents()::Filtered events = " + filteredEvents.size());
        // After the swap, the no-results panel is shown for an empty list and hidden otherwise.
        adapter.swapItems(filteredEvents);
        updateNoResults(filteredEvents.isEmpty());
    }

    /**
     * True shows the dim overlay and animated icon; false hides them.
     */
    public void updateLoadingState(boolean isFilterOn) {
        if (isFilterOn) {
            startLoadingIndicator();
        } else {
            stopLoadingIndicator();
        }
    }

    public void stopLoadingIndicator() {
        views.dimBackground.setVisibility(View.GONE);
        views.loadingIcon.stopFrames();
        views.loadingIcon.setVisibility(View.GONE);
    }

    public void startLoadingIndicator() {
        views.dimBackground.setVisibility(View.VISIBLE);
        views.loadingIcon.setVisibility(View.VISIBLE);
        views.loadingIcon.playFrames();
    }

    public void setData(List<CameraEvent> events) {
        // The field is stored before updateLatestTimestamp, which reads this.events.
        this.events = events;
        updateLatestTimestamp();
        // Without a search, the list is shown as given and the overlay is hidden.
        if (!searchInProgress.get()) {
            LogUtil.logWarning(TAG, "setData()::New events = " + events.size());
            adapter.swapItems(events);
            updateLoadingState(false);
        } else {
            LogUtil.logWarning(TAG, "setData()::Search in progress, updating search results...");
            // During a search, the new list goes through currentFilter again with isCancelable
            // false, so the overlay is hidden rather than shown, and any earlier search run is
            // disposed.
            filterEvents(events, currentFilter, false);
        }
    }

    public void filterEvents(List<CameraEvent> events, EventFilter eventFilter, boolean isCancelable) {

        if (filterDisposable != null) {
            filterDisposable.dispose();
        }

        // A search counts as in progress only while a non-null filter is current; showEvents and
        // setData both check this flag.
        searchInProgress.set(eventFilter != null);

        currentFilter = eventFilter;

        updateLoadingState(isCancelable);

        if (eventFilter != null) {
            // The background run gets its own list, and that same copy object is what
            // processFilteredEvents receives on the main thread.
            List<CameraEvent> eventsCopy = new ArrayList<>(events);

            filterDisposable = createFilterCompletable(eventsCopy, eventFilter).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> onFilterCompleted(eventsCopy));
        } else {
            // No filter: the full list goes to the adapter, the no-results panel and its container
            // are hidden, and the overlay is cleared.
            LogUtil.logWarning(TAG, "filterEvents()::Show all events");
            adapter.swapItems(events);
            views.scrollView.setVisibility(View.GONE);
            views.noResultsView.setVisibility(View.GONE);
            updateLoadingState(false);
        }
    }

    public void onNewEventsClick(View view) {
        // Example: if events[0] has timestamp 5000 and latestTimestamp was 3000, it becomes 5000;
        // on the next idle scroll 5000 > 5000 is false, so the button stays hidden until a newer
        // event arrives.
        latestTimestamp = getEventTimestamp(0);
        views.seeNewEventsButton.setVisibility(View.GONE);
        scrollToTop();
    }

    public void scrollToPosition(int pos) {
        // The item is placed one header height below the top edge of the list instead of at the
        // very top.
        final int headerHeight = (int) views.recyclerView.getContext().getResources().getDimension(R.dimen.height_activity_feed_header);
        layoutManager.scrollToPositionWithOffset(pos, headerHeight);
    }

    /**
     * At most one deferred scroll waits; each new request unregisters the previous observer, so
     * only the most recent event ID is scrolled to.
     */
    private RecyclerView.AdapterDataObserver pendingSeekObserver;

    public void scrollAfterItemsAreAdded(final long eventId) {
        if (pendingSeekObserver != null) {
            adapter.unregisterAdapterDataObserver(pendingSeekObserver);
        }
        pendingSeekObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // Only onChanged is overridden, so the observer reacts to whole data-set changes;
                // if the adapter is still empty, it stays registered and keeps waiting.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                // The observer unregisters itself so it runs once, and it clears the field only if
                // it is still the current one, so a newer observer registered meanwhile is kept.
                adapter.unregisterAdapterDataObserver(this);
                if (pendingSeekObserver == this) {
                    pendingSeekObserver = null;
                }

                int position = indexOfEvent(eventId);
                if (position > -1) {
                    if (adapter.getItemCount() >= position) {
                        scrollToPosition(position);
                    }
                } else {
                    LogUtil.logDebug(TAG, "scrollAfterItemsAreAdded()::Failed to find event with ID = " + eventId);
                }
            }
        };
        adapter.registerAdapterDataObserver(pendingSeekObserver);
    }

    public void setupStorageButtons() {
        // The handlers are static and use the application context, not the clicked view's context.
        views.noStorageView.findViewById(R.id.no_storage_button).setOnClickListener(ActivityFeedViewsController::onStorageButtonClick);
        views.noStorageView.findViewById(R.id.no_storage_link).setOnClickListener(ActivityFeedViewsController::onStorageLinkClick);
    }

    @Override
    public void showOffline() {
        stopLoadingAnimationDeferred();
        views.recyclerView.setVisibility(View.GONE);
        views.noStorageView.setVisibility(View.GONE);
        views.noEventView.setVisibility(View.GONE);
        views.searchView.setVisibility(View.GONE);
        views.scrollView.setVisibility(View.VISIBLE);
        // Same layout as showServerError except for the message text.
        views.noInternetText.setText(R.string.NoInternetConnection);
        views.offlineIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoStorageWithoutEvents() {
        // Shows the no-storage state, then replaces the title text that showNoStorage set.
        showNoStorage();
        views.titleText.setText(M2Application.getContext().getString(R.string.NoEvents));
    }

    /**
     * Track the newest visible event and toggle the new events button
     */
    public void updateLatestTimestamp() {

        // The layout manager reports adapter positions, so the visible item is read from the
        // adapter's list. Index 0 of the events field is treated as the newest event.
        if (!events.isEmpty()) {
            // The range check covers findLastVisibleItemPosition returning -1 when nothing is laid
            // out, and an adapter list shorter than events during a search.
            final int lastPosition = layoutManager.findLastVisibleItemPosition();
            final List<CameraEvent> shownEvents = adapter.getEvents();

            if (lastPosition >= 0 && lastPosition < shownEvents.size()) {
                final long timestampOfLastItem = shownEvents.get(lastPosition).getTimestampMillis();

                // Example: events[0] is 9000, latestTimestamp is 7000 and the last visible item is
                // 8000; latestTimestamp becomes 8000, and since 9000 > 8000 the button is shown.
                if (timestampOfLastItem > latestTimestamp) {
                    latestTimestamp = timestampOfLastItem;
                }

                if (getEventTimestamp(0) > latestTimestamp) {
                    views.seeNewEventsButton.setVisibility(View.VISIBLE);
                } else {
                    views.seeNewEventsButton.setVisibility(View.GONE);
                }
            } else {
                // With nothing visible, latestTimestamp jumps to the newest event so the button
                // stays hidden.
                latestTimestamp = events.get(0).getTimestampMillis();
            }
        }

    }

    @Override
    public CameraEvent getEvent(int pos) {
        // Positions refer to the adapter's shown list, which may be filtered, not to the events
        // field.
        return adapter.getEvent(pos);
    }

    /**
     * Search event index by the specified event ID
     */
    public int indexOfEvent(long eventId) {
        final List<CameraEvent> events = adapter.getEvents();
        final int count = events.size();
        // Linear scan that returns the first matching index, or -1 when there is no match or the
        // list is empty.
        final int index = -1;

        for (int i = 0; i < count; i++) {
            CameraEvent event = events.get(i);

            if (event.getId() == eventId) {
                return i;
            }
        }

        return index;
    }

    /**
     * Get the timestamp for the specified index
     */
    public long getEventTimestamp(int pos) {
        // Reads the events field rather than the adapter, so index 0 is the newest of the full
        // list even while a search shows fewer; the list must not be empty.
        return events.get(pos).getTimestampMillis();
    }

    @Override
    public void showServerError() {
        stopLoadingAnimationDeferred();
        views.recyclerView.setVisibility(View.GONE);
        views.noStorageView.setVisibility(View.GONE);
        views.noEventView.setVisibility(View.GONE);
        views.searchView.setVisibility(View.GONE);
        views.scrollView.setVisibility(View.VISIBLE);
        views.noInternetText.setText(R.string.ServerError);
        views.offlineIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyFilter(EventFilter eventFilter) {
        // Filters from the events field; isCancelable true keeps the overlay up while the run is
        // in progress.
        filterEvents(events, eventFilter, true);
    }

    @Override
    public void setFilter(EventFilter eventFilter) {
        // The unfiltered list is replayed as a new copy because setEvents clears allEvents before
        // copying from its argument, and passing allEvents itself would leave it empty.
        savedFilter = eventFilter;
        setEvents(new ArrayList<>(allEvents));
    }

    public void startLoadingAnimation() {
        // The loading image's drawable must be an AnimationDrawable, otherwise the cast fails.
        views.loadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) views.loadingImage.getDrawable()).start();
    }

    public void stopLoadingAnimation() {
        views.loadingImage.setVisibility(View.GONE);
        ((AnimationDrawable) views.loadingImage.getDrawable()).stop();
    }

    public void startLoadingAnimationDeferred() {
        // Posting to the view's queue runs the start after work already queued, in the same order
        // as deferred stops.
        views.loadingImage.post(this::startLoadingAnimation);
    }

    public void stopLoadingAnimationDeferred() {
        views.loadingImage.post(this::stopLoadingAnimation);
    }

    public void updateNoResults(boolean isNoResults) {

        // The no-results panel sits inside the scroll container, so both are shown or hidden
        // together.
        if (isNoResults) {
            views.scrollView.setVisibility(View.VISIBLE);
            views.noResultsView.setVisibility(View.VISIBLE);
        } else {
            views.scrollView.setVisibility(View.GONE);
            views.noResultsView.setVisibility(View.GONE);
        }
    }

    /**
     * Written only by setEvents and read by setFilter.
     */
    public final List<CameraEvent> allEvents = new ArrayList<>();
    /**
     * Completable.create runs nothing until subscription, so the filtering runs on whatever
     * scheduler subscribeOn names.
     */
    public Completable createFilterCompletable(List<CameraEvent> eventsCopy, EventFilter eventFilter) {
        return Completable.create(emitter -> filterEventsAsync(eventsCopy, eventFilter, emitter));
    }

    public void onFilterCompleted(List<CameraEvent> tempEvents) throws Exception {
        processFilteredEvents(tempEvents);
    }

    /**
     * After the list is shown, the no-results panel follows whether that same list is empty.
     */
    public void onFilteredEventsReady(List<CameraEvent> filteredEvents) throws Exception {
        setData(filteredEvents);
        updateNoResults(filteredEvents.isEmpty());
    }

    public static void filterEventsAsync(List<CameraEvent> events, EventFilter eventFilter, CompletableEmitter emitter) throws Exception {
        LogUtil.logWarning(TAG, "filterEventsAsync()::List size = " + events.size());
        long startTime = System.currentTimeMillis();
        eventFilter.filter(events, M2Application.getCameraCache());
        // Milliseconds are converted to seconds for the log, for example 1250 ms becomes 1.25 s.
        double duration = (System.currentTimeMillis() - startTime) / 1000.0;
        LogUtil.logWarning(TAG, "filterEventsAsync()::Spent " + duration + " s.");

        // A run disposed by a newer filterEvents call does not emit completion, so its result
        // never reaches the main thread.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        } else {
            LogUtil.logDebug(TAG, "filterEventsAsync()::Request was cancelled");
        }
    }

    public static void onStorageLinkClick(View view) {
        Context context = M2Application.getContext();
        // The link opens the LEARN_MORE page resolved by WebsiteUrls.
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, WebsiteUrlType.LEARN_MORE));
    }

    public static void onStorageButtonClick(View view) {
        Context context = M2Application.getContext();
        // The button passes a numeric type to the same URL lookup and opens the result with the
        // application context.
        AppUtils.openUrl2(context, WebsiteUrls.getWebsiteUrl(context, 0));
    }
}
