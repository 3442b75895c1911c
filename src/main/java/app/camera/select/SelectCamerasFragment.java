/*
 * Wizard step where the user picks cameras, grouped into zone cards, and the chosen id set is
 * published when Next is pressed. While the fragment is started, zone and camera updates from the
 * repositories are merged into one ZoneDashboardModel2 and debounced. The result is narrowed by
 * the current search query, then by camera and zone-id filters, and handed to the adapter. Camera
 * clicks add ids and zone clicks remove them, and Next stays enabled only while the set is
 * non-empty. Subscriptions made while started are cleared in onStop, and view subscriptions are
 * cleared in onDestroyView.
 */
package app.camera.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data.CameraCache;
import app.data.ZoneRepository;
import app.databinding.CameraSelectionBinding;
import app.logging.LogUtil;
import app.util3.AppUtils;
import app.wizard.WizardStepFragment;
import dashboard.ZoneDashboardModel2;
import app.zone.filter.CamerasInZoneFilter;
import app.zone.filter.ZoneIdFilter;
import app.zone.filter.ZoneQueryFilter;
import app.zone.filter.ZonesFilter;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import androidx.databinding.DataBindingUtil;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SelectCamerasFragment extends WizardStepFragment {

	public static final String TAG = "SelectCamerasFragment";
	public static final String KEY_WIDTH = "WIDTH";

	public ZoneCardAdapter adapter;
	public CameraCache cameraRepository;
	public int containerWidthPx;
	public CameraSelectionBinding binding;
	/**
	 * Receives the selectedIds set itself on each Next press; the set keeps changing after it is
	 * emitted.
	 */
	public PublishSubject<Set<Long>> selectionSubject = PublishSubject.create();
	/**
	 * Outlives the view, so a recreated view enables Next from the existing selection.
	 */
	public Set<Long> selectedIds = new HashSet<>();

	public final CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Subscriptions tied to the view; cleared in onDestroyView.
	 */
	private final CompositeDisposable viewDisposables = new CompositeDisposable();
	public ZoneRepository zoneRepository;

	public ZoneDashboardModel2 zoneModel;
	/**
	 * -1 when the fragment comes from newInstance; that value is still passed to ZoneIdFilter.
	 */
	public long zoneId;

	public static SelectCamerasFragment newInstance(int containerWidthPx) {
		// Passes -1 as the zone id, the same default onCreate reads when the argument is missing.
		return newInstanceForZone(containerWidthPx, -1);
	}

	public static SelectCamerasFragment newInstanceForZone(int containerWidthPx, long selectedZoneId) {
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_WIDTH, containerWidthPx);
		// The key "ZONE_ID" is written as a literal here and in onCreate, so the two must match.
		arguments.putLong("ZONE_ID", selectedZoneId);
		SelectCamerasFragment fragment = new SelectCamerasFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	public PublishSubject<Set<Long>> getSelectionSubject() {
		return selectionSubject;
	}

	@Override
	public int getStepType() {
		return -1;
	}

	@Override
	public int getTitleRes() {
		return R.string.SelectCameras;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public boolean isNextEnabled() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		containerWidthPx = getArguments().getInt(KEY_WIDTH);
		zoneId = getArguments().getLong("ZONE_ID", -1L);
		zoneRepository = M2Application.getZoneRepository();
		cameraRepository = M2Application.getCameraCache();
		// Starts empty; filterZonesByCameras and filterCamerasByZones replace it as repository
		// data arrives.
		zoneModel = new ZoneDashboardModel2(Collections.emptyList());
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater,
			R.layout.fragment_wizard_select_cameras,
			container,
			false
		);

		// The first model is the empty one from onCreate, so the list fills only after
		// observeFilterChanges delivers a model.
		adapter = new ZoneCardAdapter(
			new ZoneIdFilter(zoneId).apply(new CamerasInZoneFilter().apply(zoneModel)),
			containerWidthPx
		);
		adapter.setHasStableIds(true);

		viewDisposables.add(
			adapter.getCameraClicks().subscribe(id -> this.onCameraSelected(id))
		);

		viewDisposables.add(
			adapter.getZoneClicks().subscribe(id -> this.onCameraDeselected(id))
		);

		binding.recyclerCamerasToSelect.setAdapter(adapter);
		// Restores the enabled state after the view is recreated, since selectedIds outlives the
		// view.
		binding.btnNext.setEnabled(!selectedIds.isEmpty());
		binding.btnNext.setOnClickListener(this::onSelectionChanged);

		binding.viewSearch.setComponentName(getActivity().getComponentName());
		binding.viewSearch.setHintText(getString(R.string.SearchZoneOrCamera));
		viewDisposables.add(
			binding.viewSearch.getOnQueryChangedObservable().subscribe(query -> this.onQueryChanged(query))
		);

		return binding.getRoot();
	}

	public void setQuery(String query) {
		binding.viewSearch.setQueryTextSilently(query);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Subscribed in onStart and cleared in onStop, so repository updates only reach the
		// adapter while the fragment is started.
		disposables.add(observeFilterChanges());
	}

	@Override
	public void onStop() {
		super.onStop();
		AppUtils.hideKeyboard(getActivity());
		// clear disposes the current subscriptions but leaves the container usable, so the next
		// onStart can add to it again.
		disposables.clear();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewDisposables.clear();
	}

	public final void onCameraSelected(Long id) throws Exception {
		selectedIds.add(id);
		binding.btnNext.setEnabled(true);
	}

	public final void onCameraDeselected(Long id) throws Exception {
		selectedIds.remove(id);
		// Next is disabled only once the set becomes empty; removing an id that was never added
		// changes nothing unless the set is already empty.
		if (selectedIds.isEmpty()) {
			binding.btnNext.setEnabled(false);
		}
	}

	private void onSelectionChanged(View view) {
		selectionSubject.onNext(selectedIds);
	}

	public final void onQueryChanged(String newQuery) throws Exception {
		ZonesFilter zoneQueryFilter = new ZoneQueryFilter(newQuery);
		filterZones(zoneQueryFilter);
	}

	public final void filterZones(ZonesFilter zoneQueryFilter) {
		Log.d(TAG, "filterZones()");
		// The clone is taken here on the calling thread; only the filter runs on the io scheduler.
		// The result still gets the camera and zone-id filters in submitZones.
		disposables.add(
			Observable.just(zoneModel.clone())
				.map(model -> applyFilter(zoneQueryFilter, model))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::submitZones)
		);
	}

	public final Disposable observeFilterChanges() {
		// Each repository emission rebuilds zoneModel from the newest list on one side and the
		// stored list on the other. debounce passes on only the last model after 300 ms without
		// updates, so a burst of zone and camera lists yields one adapter update.
		return observeZones()
			.mergeWith(observeCameras())
			.debounce(300, TimeUnit.MILLISECONDS)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::showZones, SelectCamerasFragment::logZonesError);
	}

	public final Observable<ZoneDashboardModel2> observeZones() {
		return zoneRepository.observeZones()
			.map(this::filterZonesByCameras);
	}

	public final Observable<ZoneDashboardModel2> observeCameras() {
		return cameraRepository.observeCameras()
			.map(this::filterCamerasByZones);
	}

	/**
	 * Builds and stores a new model from the stored zones and the given camera list, and returns
	 * that model.
	 */
	public final ZoneDashboardModel2 filterCamerasByZones(List cameras) throws Exception {
		zoneModel = new ZoneDashboardModel2(zoneModel.getZones(), cameras);
		return zoneModel;
	}

	/**
	 * Builds and stores a new model from the given zones and the stored cameras, so a later camera
	 * update keeps these zones.
	 */
	public final ZoneDashboardModel2 filterZonesByCameras(List apiZones) throws Exception {
		zoneModel = new ZoneDashboardModel2(apiZones, zoneModel.cameras);
		return zoneModel;
	}

	public final void showZones(ZoneDashboardModel2 newZoneModel) throws Exception {
		// Reads the latest query from the search view so a data refresh keeps the user's search
		// applied; TextUtils.isEmpty treats both null and "" as no query, and then the whole model
		// is shown.
		String query = binding.viewSearch.getLatestQuery();
		if (!TextUtils.isEmpty(query)) {
			ZonesFilter zoneQueryFilter = new ZoneQueryFilter(query);
			ZoneDashboardModel2 filteredModel = zoneQueryFilter.apply(newZoneModel);
			submitZones(filteredModel);
		} else {
			submitZones(newZoneModel);
		}
	}

	/**
	 * Every model shown goes through the same camera and zone-id filters used when the adapter
	 * was built.
	 */
	public final void submitZones(ZoneDashboardModel2 newZoneModel) {
		adapter.setModel(
			new ZoneIdFilter(zoneId).apply(new CamerasInZoneFilter().apply(newZoneModel))
		);
	}

	public static void logZonesError(Throwable throwable) throws Exception {
		LogUtil.logError(TAG, "GET Zones: ", throwable);
	}

	public static ZoneDashboardModel2 applyFilter(ZonesFilter zonesFilter, ZoneDashboardModel2 model) throws Exception {
		return zonesFilter.apply(model);
	}
}
