/*
 * Lets the user pick cameras and event types that filter a zone's activity feed, saving each
 * choice and publishing the combined selection to subscribers. Slot 0 holds camera ids and slot 1
 * holds event-type keys, both in the preference store and in the emitted SparseArray. onResume
 * wires the buttons and calls refreshFilters, which reloads the saved selections and builds one
 * adapter per list. Each adapter's selection changes flow through onCamerasSelected or
 * onEventTypesSelected into publishFilters. onPause disposes those subscriptions, and tapping the
 * close icon completes the stream.
 */
package feed.filter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.model.Camera2;

import app.databinding.EventFilterBindingBase;

import app.logging.LogUtil;

import app.data.PreferenceStore;

import feed.filter.adapter.FilterAdapter;
import feed.filter.adapter.FilterItem;

import ui.dashboard.zone.SpacingItemDecoration;

import androidx.databinding.DataBindingUtil;

public class ActivityFeedFilterFragment extends Fragment {

    public static final String TAG = "ActivityFeedFilterFragm";

    /**
     * Shared value emitted when nothing is selected: both slots map to an empty set.
     */
    public static final SparseArray<Set<String>> DEFAULT_FILTERS = new SparseArray<>();

    static {
        DEFAULT_FILTERS.put(0, Collections.emptySet());
        DEFAULT_FILTERS.put(1, Collections.emptySet());
    }

    /**
     * Current selections, reloaded from the store by refreshFilters and replaced on each adapter
     * change; toCameraItem reads selectedCameraIds to mark items as checked.
     */
    public final Set<String> selectedCameraIds = new HashSet<>();
    public final Set<String> selectedEventTypes = new HashSet<>();
    /**
     * Reused container that publishFilters fills with the two live sets above and emits, so
     * receivers get these same set objects rather than copies.
     */
    public final SparseArray<Set<String>> selectedFilters = new SparseArray<>();

    /**
     * Source of getFilterUpdates; after onComplete from the close icon it emits nothing further,
     * including later resets.
     */
    public final PublishSubject<SparseArray<Set<String>>> filterSubject = PublishSubject.create();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public PreferenceStore filterStore;

    public EventFilterBindingBase binding;
    public long zoneId;

    public static void logCameraFilterError(Throwable e) throws Exception {
        LogUtil.logError(TAG, "Cameras filter flowable failed", e);
    }

    public static void logEventTypeFilterError(Throwable e) throws Exception {
        LogUtil.logError(TAG, "Event types filter flowable failed", e);
    }

    private void onResetClicked(View view) {
        // Drops the current adapter subscriptions first, because refreshFilters below adds new
        // ones for fresh adapters.
        disposables.clear();
        filterStore.saveFilters(zoneId, 0, Collections.emptySet());
        filterStore.saveFilters(zoneId, 1, Collections.emptySet());
        // Emits the defaults directly rather than through publishFilters; refreshFilters then
        // reloads the now-empty saved selections.
        filterSubject.onNext(DEFAULT_FILTERS);
        refreshFilters();
    }

    private void onApplyClicked(View view) {
        // Completion is the only signal the close icon sends, since each selection was already
        // emitted when it changed.
        filterSubject.onComplete();
    }

    public static ActivityFeedFilterFragment newInstance(long zoneId) {
        Bundle args = new Bundle();
        args.putLong("ZONE_ID", zoneId);
        ActivityFeedFilterFragment fragment = new ActivityFeedFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindListeners() {
        binding.textClearAll.setOnClickListener(this::onResetClicked);
        binding.icClose.setOnClickListener(this::onApplyClicked);
        // Runs on every onResume; layout managers are replaced each time, while addItemDecorations
        // guards against stacking spacing.
        setupLayoutManagers();
        addItemDecorations();
        refreshFilters();
    }

    public final void onCamerasSelected(Set<String> selectedCameras) throws Exception {
        selectedCameraIds.clear();
        selectedCameraIds.addAll(selectedCameras);
        // Saved under slot 0 for this zone before publishing, so a later refreshFilters restores
        // the same selection.
        filterStore.saveFilters(zoneId, 0, selectedCameraIds);
        publishFilters();
    }

    public final void onCamerasLoaded(List<FilterItem> filterItems) throws Exception {
        FilterAdapter adapter = new FilterAdapter(filterItems);
        // Kept in disposables so that onPause or a reset stops this adapter's callbacks.
        disposables.add(adapter.selectionChanges()
                .subscribe(this::onCamerasSelected, ActivityFeedFilterFragment::logCameraFilterError));
        binding.recyclerCameras.setAdapter(adapter);
    }

    public final void onEventTypesSelected(Set<String> selectedEventTypeKeys) throws Exception {
        selectedEventTypes.clear();
        selectedEventTypes.addAll(selectedEventTypeKeys);
        filterStore.saveFilters(zoneId, 1, selectedEventTypes);
        publishFilters();
    }

    public final void publishFilters() {
        // Example: selecting camera "12" with no event types emits slot 0 = {"12"} and slot 1 =
        // {}; clearing both emits DEFAULT_FILTERS instead.
        if (selectedCameraIds.isEmpty() && selectedEventTypes.isEmpty()) {
            filterSubject.onNext(DEFAULT_FILTERS);
        } else {
            selectedFilters.put(0, selectedCameraIds);
            selectedFilters.put(1, selectedEventTypes);
            filterSubject.onNext(selectedFilters);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_activity_feed_filter, container, false);
        if (getArguments() != null) {
            // Without arguments zoneId stays 0, and every store and cache lookup uses that zone.
            zoneId = getArguments().getLong("ZONE_ID");
        }
        filterStore = M2Application.getAppComponents().getPreferenceStore();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindListeners();
    }

    public Flowable<SparseArray<Set<String>>> getFilterUpdates() {
        // LATEST keeps only the newest pending selection when a subscriber falls behind.
        return filterSubject.toFlowable(BackpressureStrategy.LATEST);
    }

    public final void refreshFilters() {
        selectedCameraIds.clear();
        // Must be loaded before the camera pipeline below runs, because toCameraItem marks items
        // as checked from this set.
        selectedCameraIds.addAll(filterStore.getSavedFilters(zoneId, 0));

        // Camera items are built on the computation scheduler and attached on the main thread in
        // onCamerasLoaded; the event-type items below are built synchronously.
        disposables.add(Observable.fromIterable(M2Application.getCameraCache().getCamerasInZone(zoneId))
                .map(this::toCameraItem)
                .toList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCamerasLoaded));

        selectedEventTypes.clear();
        selectedEventTypes.addAll(filterStore.getSavedFilters(zoneId, 1));

        List<FilterItem> eventTypeItems = new ArrayList<>();
        // Every key listed for slot 1 becomes an item, labelled by getFilterName and checked when
        // the key is in the saved selection.
        List<String> eventTypeIds = filterStore.loadFilters(zoneId, 1);
        for (String key : eventTypeIds) {
            String label = filterStore.getFilterName(1, key);
            FilterItem item = new FilterItem(key, label, null, selectedEventTypes.contains(key));
            eventTypeItems.add(item);
        }
        FilterAdapter adapter = new FilterAdapter(eventTypeItems);
        disposables.add(adapter.selectionChanges()
                .subscribe(this::onEventTypesSelected, ActivityFeedFilterFragment::logEventTypeFilterError));
        binding.recyclerEventTypes.setAdapter(adapter);

        // The event-type heading is hidden when the zone has no event-type keys.
        binding.textEventTypesTitle.setVisibility(eventTypeIds.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void addItemDecorations() {
        int marginPx = getResources().getDimensionPixelSize(R.dimen.feed_filter_item_spacing);

        // Checking the count keeps repeated onResume calls from adding the spacing a second time.
        if (binding.recyclerCameras.getItemDecorationCount() == 0) {
            binding.recyclerCameras.addItemDecoration(new SpacingItemDecoration(marginPx, true));
        }

        if (binding.recyclerEventTypes.getItemDecorationCount() == 0) {
            binding.recyclerEventTypes.addItemDecoration(new SpacingItemDecoration(marginPx, true));
        }
    }

    public final void setupLayoutManagers() {
        FlexboxLayoutManager camerasLayoutManager = new FlexboxLayoutManager(getActivity());
        camerasLayoutManager.setFlexDirection(FlexDirection.ROW);
        camerasLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        camerasLayoutManager.setAlignItems(AlignItems.FLEX_START);
        binding.recyclerCameras.setLayoutManager(camerasLayoutManager);

        FlexboxLayoutManager eventTypesLayoutManager = new FlexboxLayoutManager(getActivity());
        eventTypesLayoutManager.setFlexDirection(FlexDirection.ROW);
        eventTypesLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        eventTypesLayoutManager.setAlignItems(AlignItems.FLEX_START);

        binding.recyclerEventTypes.setLayoutManager(eventTypesLayoutManager);
    }

    public final FilterItem toCameraItem(Camera2 camera2) throws Exception {
        // Camera ids become decimal strings so they match the string keys saved for slot 0.
        String key = Long.toString(camera2.getCameraId());
        String label = filterStore.getFilterName(0, key);
        return new FilterItem(key, label, camera2.getThumbnail(), selectedCameraIds.contains(key));
    }
}
