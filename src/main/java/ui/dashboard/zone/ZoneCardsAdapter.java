/*
 * Shows one card per zone from dashboardModel and fills each card with camera thumbnails, either
 * as a grid in the card's RecyclerView or, for more than eight tiles, as pages in its pager.
 * Thumbnail taps are mapped to Zone objects and pushed to zoneSubject, while taps on the label,
 * the go-to button or empty grid space go to clickSubject. Each zone keeps one live thumbnail
 * subscription in thumbnailSubscriptions; rebinding disposes the old one, and disposing the stream
 * from observeZoneClicks disposes them all. The add, insert and remove methods change the model
 * list and pendingZones at once, then post the matching notify call to the UI thread.
 */
package ui.dashboard.zone;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.klinker.android.peekview.PeekViewActivity;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import dashboard.ZoneDashboardModel2;

import app.api.model.Camera2;

public class ZoneCardsAdapter extends RecyclerView.Adapter<ZoneViewHolder> {

    public static final String TAG = "ZoneCardsAdapter";

    /**
     * Largest number of columns in the thumbnail grid.
     */
    public static final int MAX_THUMBNAILS = 4;
    /**
     * Smallest number of columns in the thumbnail grid.
     */
    public static final int MIN_THUMBNAILS = 2;
    /**
     * Receives the Zone for every thumbnail tap, from both the grid subscriptions and the pager
     * subscriptions.
     */
    public final PublishSubject<Zone> zoneSubject = PublishSubject.create();

    /**
     * Held weakly, so get() returns null once the activity has been collected, and that null is
     * passed on to the thumbnail and pager adapters.
     */
    public WeakReference<PeekViewActivity> activityRef;
    /**
     * Set on every card's thumbnail list in onCreateViewHolder, so thumbnail views can be reused
     * across cards.
     */
    public RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();
    public ZoneDashboardModel2 dashboardModel;
    /**
     * Keyed by zone id and holding at most one subscription per zone, because each bind disposes
     * the previous entry before storing a new one.
     */
    public LongSparseArray<Disposable> thumbnailSubscriptions;
    public SparseArray<Disposable> pageSubscriptions;
    public PublishSubject<Zone> clickSubject;
    /**
     * Supplied by the caller; a zone id is set to false when the zone is added or inserted and to
     * true when it is removed.
     */
    public final LongSparseArray<Boolean> pendingZones;
    /**
     * Keyed by adapter because a recycled card can keep its adapter while being bound to another
     * zone. The weak keys drop entries once an adapter is collected.
     */
    private final Map<CameraThumbnailAdapter, Disposable> adapterSubscriptions = new WeakHashMap<>();

    public ZoneCardsAdapter(PeekViewActivity activity, LongSparseArray<Boolean> pendingZones) {
        activityRef = new WeakReference<>(activity);
        dashboardModel = new ZoneDashboardModel2(Collections.emptyList());
        thumbnailSubscriptions = new LongSparseArray<>();
        pageSubscriptions = new SparseArray<>();
        clickSubject = PublishSubject.create();
        this.pendingZones = pendingZones;
    }

    @Override public void onBindViewHolder(@NonNull ZoneViewHolder viewHolder, int position) {
        Zone zone = dashboardModel.getZones().get(position);
        String zoneName = zone.getName();

        // An empty or null name hides the label with GONE, so it takes no space on the card.
        if (TextUtils.isEmpty(zoneName)) {
            viewHolder.zoneNameLabel.setVisibility(View.GONE);
        } else {
            viewHolder.zoneNameLabel.setVisibility(View.VISIBLE);
            viewHolder.zoneNameLabel.setText(zoneName);
        }

        viewHolder.statusIcon.setImageResource(R.drawable.tab_feed);
        // Listeners are set again on each bind because holders are recycled, and each lambda
        // captures the zone at this position.
        viewHolder.zoneNameLabel.setOnClickListener(view -> onZoneLabelClicked(zone, view));
        viewHolder.gotoZoneButton.setOnClickListener(view -> onZoneImageClicked(zone, view));

        bindThumbnails(viewHolder, zone);
    }

    @Override @NonNull public ZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard_zone_card, parent, false);
        ZoneViewHolder viewHolder = new ZoneViewHolder(rootView);
        viewHolder.cameraThumbnails.setRecycledViewPool(sharedViewPool);
        viewHolder.cameraThumbnails.setHasFixedSize(true);
        viewHolder.cameraThumbnails.setItemAnimator(null);

        RecyclerView.ItemAnimator itemAnimator = viewHolder.cameraThumbnails.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        return viewHolder;
    }

    /**
     * Counts the tiles and picks the layout. For example, 8 cameras with 1 offline give 9 tiles
     * and the pager; 8 cameras with none offline give 8 tiles and the grid.
     */
    public final void bindThumbnails(ZoneViewHolder viewHolder, Zone zone) {
        List<Camera2> allCamerasInZone = dashboardModel.getCamerasForZone(zone.getZoneId());
        int maxItems = allCamerasInZone.size();
        int offlineCount = dashboardModel.getOfflineCount(zone.getZoneId());

        boolean hasOfflineCameras = offlineCount > 0;

        // Offline cameras share a single extra tile, however many there are.
        if (hasOfflineCameras) {
            maxItems++;
        }

        if (maxItems > 8) {
            // too many tiles for the grid, show them in pages
            bindPagedThumbnails(viewHolder, zone);
        } else {
            bindGridThumbnails(viewHolder, zone, maxItems);
        }
    }

    public void addZone(Zone zone) {
        pendingZones.put(zone.getZoneId(), false);
        dashboardModel.getZones().add(zone);

        // The list is changed on the calling thread, but the refresh is posted to the UI thread.
        ThreadUtils.runOnUiThread(this::notifyDataSetChanged);
    }

    public void insertZone(Zone zone, int index) {
        pendingZones.put(zone.getZoneId(), false);
        dashboardModel.getZones().add(index, zone);
        ThreadUtils.runOnUiThread(() -> onItemInserted(index));
    }

    public void onZonesChanged() {
        ThreadUtils.runOnUiThread(this::notifyDataSetChanged);
    }

    public void removeZone(int index) {
        // remove returns the zone, so its id can be marked as removed in pendingZones.
        Zone removed = dashboardModel.getZones().remove(index);
        pendingZones.put(removed.getZoneId(), true);

        ThreadUtils.runOnUiThread(() -> onItemRemoved(index));
    }

    public final void bindZoneThumbnails(ZoneViewHolder viewHolder, Zone zone) {
        CameraThumbnailAdapter thumbnailAdapter;

        // A recycled holder keeps its adapter, which is reused here; the cast expects only
        // CameraThumbnailAdapter to be set on this list.
        if (viewHolder.cameraThumbnails.getAdapter() != null) {
            thumbnailAdapter = (CameraThumbnailAdapter) viewHolder.cameraThumbnails.getAdapter();
        } else {
            thumbnailAdapter = createThumbnailAdapter();
            viewHolder.cameraThumbnails.setAdapter(thumbnailAdapter);
        }

        Long zoneId = zone.getZoneId();
        thumbnailAdapter.setCameras(dashboardModel.getCamerasForZone(zoneId), dashboardModel.getOfflineCount(zoneId));

        // Subscriptions are keyed by zone id and by adapter, so rebinding first drops the previous
        // one. Otherwise one tap would emit more than once.
        if (thumbnailSubscriptions.get(zone.getZoneId()) != null) {
            thumbnailSubscriptions.get(zone.getZoneId()).dispose();
        }
        Disposable previous = adapterSubscriptions.get(thumbnailAdapter);
        if (previous != null) {
            previous.dispose();
        }

        Disposable subscription = subscribeThumbnails(zone, thumbnailAdapter);
        adapterSubscriptions.put(thumbnailAdapter, subscription);
        thumbnailSubscriptions.put(zone.getZoneId(), subscription);
    }

    /**
     * Unlike the insert and remove helpers, this notifies on the calling thread.
     */
    public void onItemChanged(int index) {
        notifyItemChanged(index);
    }

    public final void onItemInserted(int index) {
        notifyItemInserted(index);
    }

    public final void onItemRemoved(int index) {
        notifyItemRemoved(index);
    }

    public final void addSpacingDecoration(ZoneViewHolder viewHolder) {
        if (viewHolder.cameraThumbnails.getItemDecorationCount() == 0) {
            viewHolder.cameraThumbnails.addItemDecoration(new SpacingItemDecoration(ThumbnailSizer.ZONE_CARD_SPACING, true));
        }
    }

    public final void updateSpanCount(ZoneViewHolder viewHolder, int spanCount) {
        RecyclerView thumbnailList = viewHolder.cameraThumbnails;

        GridLayoutManager layoutManager = (GridLayoutManager) thumbnailList.getLayoutManager();
        // Clamps the column count to the range 2 to 4. For example, 1 tile gives 2 columns, 3
        // gives 3 and 7 gives 4.
        int newGridSize = Math.max(Math.min(spanCount, MAX_THUMBNAILS), MIN_THUMBNAILS);

        if (layoutManager == null) {
            thumbnailList.setLayoutManager(createGridLayoutManager(newGridSize));
        } else {
            layoutManager.setSpanCount(newGridSize);
        }
    }

    @NonNull
    public final Disposable subscribeThumbnails(Zone zone, CameraThumbnailAdapter thumbnailAdapter) {
        // Every camera id that is tapped becomes a single-camera copy of the zone, so grid taps
        // never emit the whole zone.
        return thumbnailAdapter.getClicks()
            .map(cameraId -> toSingleZone(zone, cameraId))
            .subscribe(zoneSubject::onNext);
    }

    @Override public int getItemCount() {
        return dashboardModel.getZones().size();
    }

    @Override public long getItemId(int position) {
        // The zone id serves as the item id for each position.
        return dashboardModel.getZones().get(position).getZoneId();
    }

    public void setDashboardModel(ZoneDashboardModel2 zoneDashboardModel) {
        dashboardModel = zoneDashboardModel;
        // Called directly rather than posted, so the refresh runs on the caller's thread.
        notifyDataSetChanged();
    }

    public final void bindPagedThumbnails(ZoneViewHolder viewHolder, Zone zone) {
        List<Camera2> allCamerasInZone = dashboardModel.getCamerasForZone(zone.getZoneId());

        // INVISIBLE rather than GONE keeps the grid's space in the layout while the pager is
        // shown.
        viewHolder.cameraThumbnails.setVisibility(View.INVISIBLE);
        viewHolder.cameraPager.setVisibility(View.VISIBLE);

        PeekViewActivity activity = activityRef.get();
        // A new pager adapter is built on every bind, from the current camera list and offline
        // count.
        CameraPagerAdapter pagerAdapter = new CameraPagerAdapter(activity, allCamerasInZone, dashboardModel.getOfflineCount(zone.getZoneId()));

        // Disposes the zone's previous subscription so a tap is not emitted twice.
        if (thumbnailSubscriptions.get(zone.getZoneId()) != null) {
            thumbnailSubscriptions.get(zone.getZoneId()).dispose();
        }

        thumbnailSubscriptions.put(zone.getZoneId(),
            pagerAdapter.getPageClicks()
                .map(cameraId -> mapThumbnailZone(zone, cameraId))
                .subscribe(zoneSubject::onNext)
        );

        viewHolder.cameraPager.setAdapter(pagerAdapter);
        viewHolder.pageIndicator.setViewPager(viewHolder.cameraPager);
        viewHolder.pageIndicator.setVisibility(View.VISIBLE);
    }

    public final void bindGridThumbnails(ZoneViewHolder viewHolder, Zone zone, int maxItems) {
        // Tile count sets the columns, then spacing, data and the empty-area tap are bound, and
        // the pager views shown by bindPagedThumbnails are hidden.
        updateSpanCount(viewHolder, maxItems);
        addSpacingDecoration(viewHolder);
        bindZoneThumbnails(viewHolder, zone);
        viewHolder.cameraThumbnails.setOnNoChildClickListener(() -> onNoChildClicked(zone));
        viewHolder.pageIndicator.setVisibility(View.GONE);
        viewHolder.cameraPager.setVisibility(View.GONE);
        viewHolder.cameraThumbnails.setVisibility(View.VISIBLE);
    }

    public static Zone mapThumbnailZone(Zone zone, Long cameraId) throws Exception {
        // -2 selects the whole zone instead of a single camera
        if (cameraId == CameraThumbnailAdapter.ID_NONE) {
            return zone;
        }

        // Builds a new Zone holding only the id and name, so the caller's zone keeps its camera
        // list.
        Zone singleZone = new Zone(zone.getZoneId(), zone.getName());
        singleZone.setCameraIds(Collections.singletonList(cameraId));
        singleZone.setStreamStarted(true);
        return singleZone;
    }

    /**
     * Disposes every stored page subscription, then clears the array so it cannot dispose them
     * twice.
     */
    public void disposePageSubscriptions() {
        for (int i = 0; i < pageSubscriptions.size(); i++) {
            pageSubscriptions.valueAt(i).dispose();
        }

        pageSubscriptions.clear();
    }

    @NonNull public final CameraThumbnailAdapter createThumbnailAdapter() {
        CameraThumbnailAdapter thumbnailAdapter = new CameraThumbnailAdapter(false, activityRef.get());
        // Stable ids let the thumbnail list match items across setCameras updates.
        thumbnailAdapter.setHasStableIds(true);
        return thumbnailAdapter;
    }

    @NonNull public final GridLayoutManager createGridLayoutManager(int spanCount) {
        // Uses the application context, not the weakly held activity.
        return new GridLayoutManager(M2Application.getContext(), spanCount, RecyclerView.VERTICAL, false);
    }

    public static Zone toSingleZone(Zone zone, Long cameraId) throws Exception {
        Zone singleZone = new Zone(zone.getZoneId(), zone.getName());
        singleZone.setCameraIds(Collections.singletonList(cameraId));
        singleZone.setStreamStarted(true);
        return singleZone;
    }

    public Observable<Zone> observeZoneClicks() {
        // Disposing the returned stream disposes and clears every thumbnail subscription, but
        // zoneSubject itself stays open for later subscribers.
        return zoneSubject.doOnDispose(this::disposeThumbnailSubscriptions);
    }

    public PublishSubject<Zone> getClickSubject() {
        return clickSubject;
    }

    public final void onZoneImageClicked(Zone zone, View view) {
        clickSubject.onNext(zone);
    }

    /**
     * A tap on empty grid space emits the whole zone rather than a single camera.
     */
    public final void onNoChildClicked(Zone reusableZone) {
        clickSubject.onNext(reusableZone);
    }

    public final void onZoneLabelClicked(Zone zone, View view) {
        clickSubject.onNext(zone);
    }

    /**
     * Declared to throw Exception to match the action that observeZoneClicks passes to
     * doOnDispose.
     */
    public final void disposeThumbnailSubscriptions() throws Exception {
        for (int i = 0; i < thumbnailSubscriptions.size(); i++) {
            thumbnailSubscriptions.valueAt(i).dispose();
        }

        thumbnailSubscriptions.clear();
    }

}
