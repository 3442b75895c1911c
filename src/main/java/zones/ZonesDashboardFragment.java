/*
 * Shows the user's zones as cards and keeps them in step with the zone and camera repositories.
 * The zone stream is debounced and has hidden zones removed, then combined with the camera list
 * into a ZoneDashboardModel2. That model is stored in dashboardModel and pushed to
 * ZoneCardsAdapter unless a search is running. Searches filter a clone of the stored model off the
 * main thread. A right swipe on an empty zone removes its card at once and queues the zone in
 * pendingDeletes. The repository delete runs only when the Snackbar is dismissed without UNDO, and
 * a failure restores the zone and shows an error dialog. Sources are created in onCreate, views
 * once in onCreateView, and all subscriptions are made in onResume and cleared in onPause.
 */
package zones;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.klinker.android.peekview.PeekViewActivity;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

import app.util3.ColorUtils;

import androidx.annotation.NonNull;

import app.data.CameraCache;
import app.data.CameraListRepository;
import app.data.DialogManager;
import app.data.ZoneRepository;

import app.dialog.AlertBuilder;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import ui.dashboard.zone.ZoneCardsAdapter;
import ui.dashboard.zone.ZoneSwipeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import dashboard.ZoneDashboardModel2;

import app.api.model.Camera2;

import app.logging.LogUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import navigation.ScreenDef;
import navigation.ScreenNavigator;

import executor.BackgroundExecutor;

public class ZonesDashboardFragment extends Fragment {
    /**
     * Debounce of the zone and dashboard streams.
     */
    public static final int DEBOUNCE_MS = 500;
    public static final String TAG = "ZonesDashboardFragment";

    /**
     * Relays the adapter's click subject to outside subscribers through getZoneSelections.
     */
    public final PublishSubject<Zone> zoneSelectSubject = PublishSubject.create();
    /**
     * Carries both the adapter's zone clicks and the single-camera zone copies built in
     * emitZoneForCamera.
     */
    public PublishSubject<Zone> zoneUpdateSubject = PublishSubject.create();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public AnimatedImageView loadingView;
    public TextView noResultsText;

    public ZoneCardsAdapter zoneAdapter;
    public ZoneRepository zoneSource;
    public CameraListRepository zoneRepository;
    /**
     * Keyed by zone id, and the same instance is handed to ZoneCardsAdapter. A missing key means
     * the zone is shown.
     */
    public LongSparseArray<Boolean> hiddenZoneIds;
    public ZoneDashboardModel2 dashboardModel;
    /**
     * While true, updateZones ignores new models and the empty-zones path only hides the loading
     * view, so search results stay on screen.
     */
    public boolean filtering;

    public DialogManager zoneActions;

    public ZoneSwipeCallback swipeCallback;

    public CameraCache dashboardSource;
    public Dialog errorDialog;

    /**
     * Swipes push at the head. A Snackbar dismissal deletes from the tail (the oldest), and UNDO
     * removes from the head (the newest). For example, swiping A and then B gives [B, A], and A's
     * dismissal deletes A.
     */
    public Deque<Zone> pendingDeletes = new LinkedBlockingDeque<>();
    public Dialog zoneNotEmptyDialog;
    public View rootView;

    public ItemTouchHelper itemTouchHelper;

    /**
     * 获得摄像头列表的流
     * @return the camera list stream
     */
    private Observable<List<Camera2>> dashboardModels() {
        return dashboardSource.observeCameras();
    }

    /**
     * 获得对应zone source{@code ZoneRepository}的Zone流,
     * 防抖后滤掉所有被隐藏的Zone
     * @return the zones without the ones in hiddenZoneIds
     */
    private Observable<List<Zone>> zoneStream() {
        // A burst of zone emissions less than 500 ms apart yields only the last one.
        return zoneSource.observeZones()
                .debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .map(this::filterHiddenZones);
    }

    /**
     * 滤掉zone组中所有被隐藏的zone;
     * 若剩下的zone都没有摄像头, 直接刷新模型
     *
     * @param zones the raw zone signals
     * @return the filtered zones
     */
    public final List<Zone> filterHiddenZones(List<Zone> zones) {
        List<Zone> filteredZones = excludeHidden(zones);
        // An empty list also counts as all empty. In that case a model is built from the zones
        // alone and applied on the UI thread, since the debounced stream emits off the main
        // thread. This happens apart from the combined stream.
        if (this.allZonesEmpty(filteredZones)) {
            final ZoneDashboardModel2 emptyModel = new ZoneDashboardModel2(filteredZones);
            ThreadUtils.runOnUiThread(() -> {
                this.dashboardModel = emptyModel;
                if (filtering) {
                    hideLoading();
                } else {
                    refreshModel();
                }
            });
        }
        return filteredZones;
    }

    /**
     * 检查Zones中是否有zone包含摄像设备
     * @param zones a collection of zones
     * @return true if no zone has cameras; false if at least one zone has cameras.
     */
    public final boolean allZonesEmpty(List<Zone> zones) {
        // Stops at the first zone with any camera id. For example, camera lists [] and [4] return
        // false at the second zone.
        for (Zone zone : zones) {
            if (!zone.getCameraIds().isEmpty()) {
                return false;
            }
        }

        return true;
    }

    @NonNull
    public final List<Zone> excludeHidden(List<Zone> zones) {
        List<Zone> nonHiddenZones = new ArrayList<>();
        for (Zone zone : zones) {
            // Looks up with a default of FALSE, so only zones stored with TRUE are dropped.
            if (!hiddenZoneIds.get(zone.getZoneId(), Boolean.FALSE)) {
                nonHiddenZones.add(zone);
            }
        }

        return nonHiddenZones;
    }

    public final void refreshModel() {
        hideLoading();
        zoneAdapter.setDashboardModel(dashboardModel);
    }

    private void hideLoading() {
        loadingView.stopFrames();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Runs through doOnNext, so every combined model is kept for filterZones and onZoneSwiped even
     * while updateZones skips it.
     */
    public final void storeModel(final ZoneDashboardModel2 camerasModel) throws Exception {
        dashboardModel = camerasModel;
    }

    /**
     * doOnEach also delivers error and completion notifications, whose value is null.
     * onModelLoaded then only hides the loading view, because showEmptyStateIfNeeded skips null.
     */
    public final void onModelNotification(final Notification<ZoneDashboardModel2> notification) throws Exception {
        onModelLoaded(notification.getValue());
    }

    /**
     * Hides the loading view and shows the empty state when there are no zones
     * @param zoneDashboardModel the zones model taking in
     */
    public final void onModelLoaded(ZoneDashboardModel2 zoneDashboardModel) {
        hideLoading();
        showEmptyStateIfNeeded(zoneDashboardModel);
    }

    /**
     * Skipping while filtering keeps the adapter on the filtered model. The full model is still
     * stored by storeModel.
     */
    public final void updateZones(ZoneDashboardModel2 model) throws Exception {
        if (filtering) {
            LogUtil.logWarning(TAG, "Skip model update as zones are being filtered");
            return;
        }

        zoneAdapter.setDashboardModel(model);
    }

    /**
     * Filters a clone so the stored model is not changed. The clone is taken at call time,
     * filtered on the io scheduler and applied on the main thread. The subscription sits in
     * disposables, so onPause cancels a search still running.
     */
    public void filterZones(final String query) {
        disposables.add(
                Observable.just(dashboardModel.clone())
                        .map((model) -> filterModel(query, model))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(model -> applyFilter(query, model)));

    }

    public static ZoneDashboardModel2 filterModel(String query, ZoneDashboardModel2 model) throws Exception {
        return model.filter(query);
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    /**
     * An error ends the combined subscription, and updates stop until onResume subscribes again.
     */
    public static void logZonesError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "GET Zones: ", throwable);
    }

    private Disposable subscribeDashboard() {
        // combineLatest emits only after both sources have emitted once, then on each new
        // emission. Zones are debounced here and in zoneStream, so a zone change waits for at
        // least 500 ms plus 500 ms before reaching the adapter. Each model is stored, then
        // reported to onModelNotification, then handed to updateZones, in that order.
        return Observable.combineLatest(zoneStream(), this.dashboardModels(), ZoneDashboardModel2::new)
                .debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::storeModel)
                .doOnEach(this::onModelNotification)
                .subscribe(this::updateZones, ZonesDashboardFragment::logZonesError);
    }

    private void setupViews(View rootView) {
        loadingView = rootView.findViewById(R.id.loading_view);
        // The animation runs until hideLoading stops it, on the first model or on the empty-zones
        // path.
        loadingView.playFrames();

        noResultsText = rootView.findViewById(R.id.text_no_results);

        // The host activity must be a PeekViewActivity, or the cast throws a ClassCastException.
        zoneAdapter = new ZoneCardsAdapter((PeekViewActivity) getActivity(), this.hiddenZoneIds);
        zoneAdapter.setHasStableIds(true);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_zones_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(zoneAdapter);
        // Swipe-to-delete is attached only when the account may delete.
        boolean m2DeviceClaimed = M2Application.getAlertRepository().getConfiguration().canDelete();
        if (m2DeviceClaimed) {
            // itemTouchHelper exists because onCreate runs before onCreateView.
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    public final Disposable subscribeSwipe() {
        // The swipe callback's subject emits the swiped ViewHolder.
        return this.swipeCallback.getSwipeSubject().subscribe(this::onZoneSwiped);
    }

    public final void onZoneSwiped(RecyclerView.ViewHolder viewHolder) {
        // The adapter position indexes the zones the adapter shows, which a search may narrow.
        final int position = viewHolder.getAdapterPosition();
        // Camera and device counts come from the full stored model, while the zone itself comes
        // from the adapter's model.
        ZoneDashboardModel2 model = this.getDashboardModel();
        final Zone deletedZone = zoneAdapter.dashboardModel.getZones().get(position);

        Long zoneId = deletedZone.getZoneId();
        // A zone with cameras or devices is kept, and onItemChanged redraws the card so the swipe
        // is undone.
        if (model.getZoneCameras(zoneId).size() > 0 || (model.getZoneDeviceCount(zoneId)) > 0) {
            this.showZoneNotEmptyDialog();
            this.zoneAdapter.onItemChanged(position);
            return;
        }

        View rootLayout = this.getView();
        // Nothing has been removed or queued yet at this point, so stopping here leaves the data
        // unchanged.
        if (rootLayout == null) {
            LogUtil.logFatal(TAG, "Layout is null");
            return;
        }

        // removing the item from the dataset
        zoneAdapter.removeZone(position);
        // queue the item so it is deleted once the snackbar is dismissed
        pendingDeletes.push(deletedZone);

        final String zoneName = deletedZone.getName();
        LogUtil.logWarning(TAG, "Requested to delete [" + zoneName + "], index: " + position);

        // Each swipe gets its own Snackbar and callback. All of them share pendingDeletes.
        Snackbar deleteMessageSnackBar = Snackbar.make(rootLayout, "Deleting " + deletedZone.getName() + "...", Snackbar.LENGTH_LONG);
        // if undo action fired, we don't do anything, just restore the dataset
        deleteMessageSnackBar.setAction("UNDO", v -> undoDelete(zoneName, position, deletedZone, v));
        deleteMessageSnackBar.setActionTextColor(Color.YELLOW);
        View snackBarView = deleteMessageSnackBar.getView();

        ((TextView) snackBarView.findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(ColorUtils.getColor(R.color.cool_gray));
        deleteMessageSnackBar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            // A false result is handled like a failure, and the zone is put back.
            private void onDeleted(Zone zone, Boolean deleted) throws Exception {
                LogUtil.logWarning(TAG, "Deleted [" + zone.getName() + "]: " + deleted);

                if (deleted) {
                    zoneAdapter.onZonesChanged();
                }
                else {
                    ZonesDashboardFragment.this.onDeleteError(zone);
                }
            }

            private void onDeleteFailed(Zone zone, Throwable throwable) throws Exception {
                ZonesDashboardFragment.this.onDeleteError(zone);
            }

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                final Zone zone;
                // An empty queue means there is nothing to delete, so the callback stops after
                // logging.
                final Zone nullZone = (pendingDeletes.peekLast());
                if (nullZone == null) {
                    LogUtil.logFatal(TAG, "onDismissed()::No zones to delete");
                    return;
                }
                // On UNDO, undoDelete has already dequeued and restored the zone, so nothing is
                // polled here.
                if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    LogUtil.logWarning(TAG, "onDismissed()::Dismissed by clicking ACTION button, restoring...");
                    return;
                }
                // Removes the oldest queued zone, which is the swiped one when only one Snackbar
                // is pending.
                zone = pendingDeletes.pollLast();
                LogUtil.logWarning(TAG, "onDismissed()::Dismiss event is NOT action, deleting...");
                disposables.add(

                        zoneSource.deleteZone(zone.getZoneId())
                                .subscribe(b -> onDeleted(zone, b), throwable -> onDeleteFailed(zone, throwable))
                );
            }

        });
        deleteMessageSnackBar.show();
    }

    public final void onDeleteError(Zone deletedZone) {
        // The dialog is posted to the UI thread because the delete result can arrive on another
        // thread.
        ThreadUtils.runOnUiThread(this::showErrorDialog);
        LogUtil.logWarning(TAG, "onDeleteZoneError()::About to restore [" + deletedZone.getName() + "]...");
        // put the zone back into the list
        zoneAdapter.addZone(deletedZone);
    }

    public final void undoDelete(String zoneName, int index, Zone item, View v) {
        LogUtil.logWarning(TAG, "About to restore [" + zoneName + "], index: " + index);
        // undo is selected, restore the deleted item
        pendingDeletes.pollFirst();
        zoneAdapter.insertZone(item, index);
    }

    public Observable<Zone> getZoneUpdates() {
        // Exposed as a plain Observable, so callers can only subscribe.
        return this.zoneUpdateSubject;
    }

    public PublishSubject<Zone> getZoneSelections() {
        return this.zoneSelectSubject;
    }

    public ZoneDashboardModel2 getDashboardModel() {
        return this.dashboardModel;
    }

    public final Disposable subscribeZoneUpdates() {
        return zoneAdapter.observeZoneClicks()
                .subscribe(zoneUpdateSubject::onNext);
    }

    public final Disposable subscribeZoneSelections() {
        return zoneAdapter.getClickSubject()
                .subscribe(zoneSelectSubject::onNext);
    }

    public final void applyFilter(String query, ZoneDashboardModel2 dataModel) throws Exception {
        updateEmptyView(query, dataModel);
        zoneAdapter.setDashboardModel(dataModel);
    }

    public final void updateEmptyView(String query, ZoneDashboardModel2 dataModel) {
        // The no-results text shows only for a non-empty query with no matches. With an empty
        // query it stays hidden, because an empty zone list is handled by the zone wizard instead.
        if (dataModel.getZones().isEmpty() && !TextUtils.isEmpty(query)) {
            noResultsText.setVisibility(View.VISIBLE);
        }
        else {
            noResultsText.setVisibility(View.GONE);
        }
    }
    public final void showEmptyStateIfNeeded(final ZoneDashboardModel2 zoneDashboardModel) {
        // Runs for each model notification, so every model that has no zones starts the zone
        // wizard again.
        if (zoneDashboardModel!=null && zoneDashboardModel.getZones().isEmpty()) {
            // An empty zone list opens the zone wizard instead of showing an empty list.
            ScreenNavigator.INSTANCE.startScreen(ScreenDef.ZONE_WIZARD);
        }
    }

    /**
     * Runs on each resume. The repository's camera list is handed to applyHiddenZones.
     */
    public final void refreshHiddenZones() {
        disposables.add(
        zoneRepository.getCameras(false)
                .subscribe(this::applyHiddenZones)
        );
    }

    /**
     * Hands the camera ids to the dialog manager; each camera reported back
     * with {@code true} gets its zone re-emitted
     * @param showHidden the camera ids from the repository
     */
    public final void applyHiddenZones(final List showHidden) throws Exception {
        // The raw list is copied into a HashSet of Camera2, so duplicate cameras collapse into
        // one.
        this.zoneActions.showNextUpgradeDialog(this.getActivity(), new HashSet<Camera2>(showHidden), true, this::onZoneHiddenChanged);
    }

    public final void onZoneHiddenChanged(long zoneId, boolean hidden) {
        // Only a true flag acts. The reported id is passed to loadZonesForCamera, which looks for
        // it among the zones' camera ids.
        if (hidden)
            this.loadZonesForCamera(zoneId);
    }

    public final void showErrorDialog() {
        // A new dialog is built on each call and kept, so that dismissErrorDialog closes the
        // latest one.
        this.errorDialog = new AlertBuilder(this.getContext())
                .setTitle(this.getString(R.string.Error))
                .setMessage(this.getString(R.string.SomethingWentWrong))
                .setOkText(this.getString(R.string.GotIt))
                .setOkListener(this::dismissErrorDialog)
                .setBottomDialog()
                .build();

        this.errorDialog.show();
    }

    public final void dismissErrorDialog() {
        this.errorDialog.dismiss();
    }

    public final void showZoneNotEmptyDialog() {
        this.zoneNotEmptyDialog = new AlertBuilder(this.getContext())
                .setTitle(this.getString(R.string.ZoneNotEmpty))
                .setMessage(this.getString(R.string.ThezoneYouWantToDeleteIsNotEmpty))
                .setOkText(this.getString(R.string.GotIt))
                .setOkListener(this::dismissNotEmptyDialog)
                .setBottomDialog()
                .build();

        this.zoneNotEmptyDialog.show();
    }

    public final void dismissNotEmptyDialog() {
        this.zoneNotEmptyDialog.dismiss();
    }

    public final void loadZonesForCamera(final long deviceId) {
        // Subscribes to the raw zone stream, with no debounce and no hidden filter. Each later
        // emission runs emitZoneForCamera again until onPause clears disposables.
        disposables.add(
            this.zoneSource.observeZones()
                    .subscribe(zones -> emitZoneForCamera(deviceId, zones))
        );
    }

    /**
     * Emits one copy of the first zone holding deviceId, limited to that one camera and with
     * streaming off, then stops. No match emits nothing. For example, a zone with cameras [3, 8]
     * and deviceId 8 emits that zone's id and name with cameras [8].
     */
    public final void emitZoneForCamera(long deviceId, List zones) throws Exception {
        for (Zone zone : (List<Zone>) zones) {
            List<Long> deviceIds = zone.getCameraIds();
            for (long id : deviceIds) {
                if (id != deviceId)
                    continue;
                Zone update = new Zone(zone.getZoneId(), zone.getName());
                update.setCameraIds(Collections.singletonList(deviceId));
                update.setStreamStarted(false);
                this.zoneUpdateSubject.onNext(update);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.zoneSource = M2Application.getZoneRepository();
        this.dashboardSource = M2Application.getCameraCache();
        // Starts from an empty model so filterZones and onZoneSwiped have one before the first
        // combined emission.
        this.dashboardModel = new ZoneDashboardModel2(Collections.emptyList());
        this.hiddenZoneIds = new LongSparseArray<>();
        this.zoneRepository = M2Application.getAppComponents().getCameraListRepository();
        this.zoneActions = M2Application.getAppComponents().getDialogManager();
        this.swipeCallback = new ZoneSwipeCallback(0, ItemTouchHelper.RIGHT);
        // Swipes caught by the helper reach onZoneSwiped through the callback's subject, once
        // setupViews attaches the helper.
        this.itemTouchHelper = new ItemTouchHelper(this.swipeCallback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so setupViews and the adapter are created once per fragment
        // instance and reused if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zones_dashboard, container, false);
            setupViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (zoneAdapter != null) {
            zoneAdapter.disposePageSubscriptions();
        }
        // clear rather than dispose keeps the CompositeDisposable usable for the subscriptions
        // onResume adds again.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subscription is rebuilt on each resume because onPause clears them all.
        disposables.add(this.subscribeSwipe());
        disposables.add(this.subscribeDashboard());
        disposables.add(this.subscribeZoneSelections());
        if (this.zoneAdapter != null) {
            this.disposables.add(this.subscribeZoneUpdates());
        }
        this.refreshHiddenZones();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        try {
            // An exception from the superclass save is swallowed. It is reported as a screen_view
            // analytics event and recorded in Crashlytics as a non-fatal exception.
            super.onSaveInstanceState(outState);
        }
        catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "zones_dashboard_fragment_screen_test");
            bundle.putString("screen_class", "ZonesDashboardFragmentTest");
            M2Application.getFirebaseAnalytics().logEvent("screen_view", bundle);
            (FirebaseCrashlytics.getInstance()).log("ZonesDashboardFragmentTest");
            (FirebaseCrashlytics.getInstance()).recordException(e);
        }
    }

}
