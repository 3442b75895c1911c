/*
 * Shows and edits geofencing for one camera in one zone, and switches among three layouts.
 * `newInstance` stores the zone and camera ids, and `onCreate` reads them back. Each `onResume`
 * binds the listeners and calls `loadZone`, which fetches the area and then the camera's geofence
 * flag. The enabled layout shows a map with the area circle and the home and away mode radio
 * groups; the disabled layout shows only the switch; the setup layout appears when loading fails
 * or after removal. Every request joins `disposables`, which `onPause` clears together with the
 * map reference, so each resume subscribes again.
 */
package app.area;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import app.databinding.GeofencingSettingsBinding;

import app.api.model.Camera2;
import app.data.CameraRepository;
import app.dialog.AlertBuilder;
import app.logging.LogUtil;
import app.util3.ColorUtils;
import app.util3.MapUtils;
import area.RegisteredArea;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public class GeofencingSettingsFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Initial capacity of each mode map; each radio group has five buttons.
     */
    public static final int MODE_COUNT = 5;
    public static final String TAG = "GeofencingSettingsFragm";
    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;

    /**
     * Maps radio button view ids to modes and is read both ways. `get(id)` turns a clicked button
     * into a mode, and `indexOfValue` plus `keyAt` find the button for a mode loaded from the
     * server. Each mode appears once per map, so that reverse lookup lands on one button.
     */
    public static final SparseArray<Camera2.ZaltaRio> HOME_MODE_BY_VIEW_ID = new SparseArray<>(MODE_COUNT);
    public static final SparseArray<Camera2.ZaltaRio> AWAY_MODE_BY_VIEW_ID = new SparseArray<>(MODE_COUNT);

    static {
        HOME_MODE_BY_VIEW_ID.put(R.id.radio_home_armed, Camera2.ZaltaRio.Armed);
        HOME_MODE_BY_VIEW_ID.put(R.id.radio_home_silent, Camera2.ZaltaRio.Silent);
        HOME_MODE_BY_VIEW_ID.put(R.id.radio_home_disarmed, Camera2.ZaltaRio.Disarmed);
        HOME_MODE_BY_VIEW_ID.put(R.id.radio_home_scheduled, Camera2.ZaltaRio.Custom);
        HOME_MODE_BY_VIEW_ID.put(R.id.radio_home_nothing, Camera2.ZaltaRio.Private);

        AWAY_MODE_BY_VIEW_ID.put(R.id.radio_away_armed, Camera2.ZaltaRio.Armed);
        AWAY_MODE_BY_VIEW_ID.put(R.id.radio_away_silent, Camera2.ZaltaRio.Silent);
        AWAY_MODE_BY_VIEW_ID.put(R.id.radio_away_disarmed, Camera2.ZaltaRio.Disarmed);
        AWAY_MODE_BY_VIEW_ID.put(R.id.radio_away_scheduled, Camera2.ZaltaRio.Custom);
        AWAY_MODE_BY_VIEW_ID.put(R.id.radio_away_nothing, Camera2.ZaltaRio.Private);
    }

    /**
     * `onEnableClicked` and `onDisableClicked` push values here; `switchEvents` exposes them as a
     * `Flowable` that keeps only the latest value when the consumer falls behind.
     */
    public final PublishSubject<Boolean> switchSubject = PublishSubject.create();
    /**
     * Holds every request started by this fragment. `onPause` calls `clear` rather than `dispose`,
     * so the same container accepts new requests on the next resume.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public long zoneId;
    public long cameraId;

    public CameraRepository cameraRepository;
    public Dialog dialog;
    public GeofencingSettingsBinding binding;

    /**
     * Set by `onZoneLoaded` before the geofence flag is requested. `drawZoneCircle` and
     * `removeZone` read it, so they rely on an earlier successful load.
     */
    public RegisteredArea zone;
    /**
     * Set in `onMapReady` and nulled in `onPause`. While it is null, `drawZoneCircle` only hides
     * the loader, and `showGeofencingEnabled` creates a new map fragment.
     */
    public GoogleMap googleMap;

    public static void logAwayModeSet() throws Exception {
        LogUtil.logWarning(TAG, "setAwayModeForCamera()::");
    }

    public static void logAwayModeError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "setAwayModeForCamera()::", throwable);
    }

    public static void logGeofencingError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "setGeofencingEnabled()::Failed: " + throwable.getMessage());
    }

    public static void logHomeModeSet() throws Exception {
        LogUtil.logWarning(TAG, "setHomeModeForCamera()::");
    }

    public static void logHomeModeError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "setHomeModeForCamera()::", throwable);
    }

    public static void logAwayModeFetchError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getAwayMode()::Failed: " + throwable.getMessage());
    }

    public static void logHomeModeFetchError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getHomeMode()::Failed: " + throwable.getMessage());
    }

    /**
     * The argument keys must match the ones `onCreate` reads, because the fragment gets its ids
     * only through this bundle.
     */
    public static GeofencingSettingsFragment newInstance(long zoneId, long cameraId) {
        Bundle arguments = new Bundle();
        arguments.putLong("ZONE_ID", zoneId);
        arguments.putLong("CAMERA_ID", cameraId);

        GeofencingSettingsFragment fragment = new GeofencingSettingsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `getArguments` is non-null only when the fragment was built through `newInstance`.
        zoneId = getArguments().getLong("ZONE_ID");
        cameraId = getArguments().getLong("CAMERA_ID");
        cameraRepository = M2Application.getAppComponents().getCameraRepository();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_geofencing_settings, container, false);
        return binding.getRoot();
    }

    /**
     * The cast requires the loading icon's drawable to be an `AnimationDrawable`. The drawable is
     * made visible before `start` so the animation runs; `hideLoader` reverses both steps.
     */
    private void showLoader() {
        binding.containerMapOverlay.icLoading.setVisibility(View.VISIBLE);
        AnimationDrawable progress = (AnimationDrawable) binding.containerMapOverlay.icLoading.getDrawable();
        progress.setVisible(true, false);
        progress.start();
    }

    private void hideLoader() {
        binding.containerMapOverlay.icLoading.setVisibility(View.GONE);
        AnimationDrawable progress = (AnimationDrawable) binding.containerMapOverlay.icLoading.getDrawable();
        progress.stop();
        progress.setVisible(false, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The remove dialog is dismissed so it does not outlive the paused screen.
        if (dialog != null) {
            dialog.dismiss();
        }

        googleMap = null;
        // Clearing the subscriptions stops late results from touching the views after pause;
        // `onResume` reloads everything.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listeners are bound again on each resume. Loading restarts because the pause
        // cancelled any request still in flight.
        bindCloseButton();
        bindSwitchListener();
        loadZone();
        bindRemoveButton();
    }

    public Flowable<Boolean> switchEvents() {
        return switchSubject.toFlowable(BackpressureStrategy.LATEST);
    }

    public final void loadZone() {
        // The map container stays hidden until the loaded state picks a layout, so a stale map is
        // not shown in the meantime.
        binding.containerArea.setVisibility(View.GONE);
        // The zone request is chained into the geofence-flag request with `flatMap`. An error from
        // either request reaches `onLoadError`, which shows the setup layout.
        disposables.add(cameraRepository.getRegisteredAreaByZoneId(zoneId)
                .flatMap(this::onZoneLoaded)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGeofencingState, this::onLoadError)
        );
    }

    public final void bindSwitchListener() {
        binding.rowGeofencingStatus.setSwitchListener(this::onSwitchChanged);
    }

    public final void bindRemoveButton() {
        binding.btnRemoveArea.setOnClickListener(this::onRemoveClicked);
    }

    public final void bindCloseButton() {
        binding.icBackArrow.setOnClickListener(this::onCloseClicked);
    }

    /**
     * ==============================
     * Callbacks
     * ===============================
     */

    public final SingleSource<Boolean> onZoneLoaded(RegisteredArea zone) throws Exception {
        // Stores the area as a side effect, then returns the second request for the chain to
        // continue with.
        this.zone = zone;
        return cameraRepository.isGeofenceEnabled(cameraId);
    }

    public final void onGeofencingState(Boolean enabled) throws Exception {
        if (enabled) {
            showGeofencingEnabled();
        } else {
            showGeofencingDisabled();
        }
    }

    /**
     * Any failure, including one from the zone lookup, is treated as having no area, and the setup
     * layout is shown.
     */
    public final void onLoadError(Throwable throwable) throws Exception {
        showZoneSetup();
    }

    /**
     * The layout changes only after the server call succeeds. On failure it is logged, and the
     * switch is set back to its previous position.
     */
    public final void onSwitchChanged(CompoundButton button, boolean checked) {
        setGeofencingEnabled(checked);
    }

    /**
     * The dialog is dismissed before the removal request starts; the result arrives later on the
     * main thread.
     */
    public final void onRemoveConfirmed() {
        dialog.dismiss();
        removeZone();
    }

    public final void onRemoveCancelled() {
        dialog.dismiss();
    }

    public final void onRemoveClicked(View view) {
        // Kept in a field so `onPause` and the OK and cancel handlers can dismiss the same dialog.
        dialog =
                new AlertBuilder(getActivity())
                        .setTitle(getString(R.string.AreYouSureYouWantToRemoveArea))
                        .setMessage(getString(R.string.TheAreaWillBeRemovedForAllCamerasInTheZone))
                        .setOkText(getString(R.string.RemoveCam))
                        .setOkListener(this::onRemoveConfirmed)
                        .setCancelButtonEnabled()
                        .setGrayCancelButton()
                        .setCancelText(getString(R.string.Cancel))
                        .setCancelListener(this::onRemoveCancelled)
                        .setBottomDialog()
                        .build();
        dialog.show();
    }

    public final void onCloseClicked(View view) {
        getActivity().finish();
    }

    public final void showRemoveError(Throwable throwable) throws Exception {
        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Called after the server accepts a switch change; the switch is checked again to match the
     * value that was sent.
     */
    public final void onGeofencingToggled(boolean enabled) throws Exception {
        if (enabled) {
            showGeofencingEnabled();
        } else {
            showGeofencingDisabled();
        }
    }

    public final void selectAwayMode(Camera2.ZaltaRio mode) throws Exception {
        View root = binding.getRoot();
        // Worked example: for `Silent`, `indexOfValue` gives the position of the `Silent` entry,
        // `keyAt` turns it into `radio_away_silent`, and that button is checked.
        // `SparseArray.indexOfValue` compares with `==`, which matches enum constants.
        int position = AWAY_MODE_BY_VIEW_ID.indexOfValue(mode);
        int id = AWAY_MODE_BY_VIEW_ID.keyAt(position);
        RadioButton button = root.findViewById(id);
        button.setChecked(true);
    }

    public final void selectHomeMode(Camera2.ZaltaRio mode) throws Exception {
        View root = binding.getRoot();
        int position = HOME_MODE_BY_VIEW_ID.indexOfValue(mode);
        int id = HOME_MODE_BY_VIEW_ID.keyAt(position);
        RadioButton button = root.findViewById(id);
        button.setChecked(true);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The my-location layer is turned on, but its button and the map toolbar are hidden. The
        // circle is drawn only once the map reports that it has loaded.
        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setOnMapLoadedCallback(this::drawZoneCircle);
    }

    public final void onDisableClicked(View view) {
        switchSubject.onNext(DISABLED);
    }

    public final void onEnableClicked(View view) {
        switchSubject.onNext(ENABLED);
    }

    public void onAwayModeSelected(int id) {
        // `SparseArray.get` returns null for an id that is not in the map, and that null is passed
        // on as the mode.
        setAwayMode(AWAY_MODE_BY_VIEW_ID.get(id));
    }

    public void onHomeModeSelected(int id) {
        setHomeMode(HOME_MODE_BY_VIEW_ID.get(id));
    }

    /**
     * =========================
     * Commands
     * =========================
     */


    public final void removeZone() {
        // On success the layout returns to setup, since the zone no longer has an area; on error
        // the message is shown in a toast.
        disposables.add(cameraRepository.removeArea(zone.getAreaId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showZoneSetup, this::showRemoveError));
    }

    public final void setAwayMode(Camera2.ZaltaRio newMode) {
        // There is no main-thread hop here, because both callbacks only log.
        disposables.add(cameraRepository.setAwayMode(cameraId, newMode)
                .subscribe(GeofencingSettingsFragment::logAwayModeSet, GeofencingSettingsFragment::logAwayModeError));
    }

    public final void setGeofencingEnabled(boolean enabled) {
        // The requested value is captured so success can redraw the layout and failure can put the
        // switch back to its opposite.
        disposables.add(cameraRepository.setCameraEnabled(cameraId, enabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onGeofencingToggled(enabled), throwable -> onGeofencingToggleFailed(enabled, throwable)));
    }

    private void onGeofencingToggleFailed(boolean enabled, Throwable throwable) throws Exception {
        logGeofencingError(throwable);
        // The listener is removed before the switch is reset, so the programmatic change does not
        // call `onSwitchChanged` and send another request. For example, a failed enable sets the
        // switch back to off and sends nothing, and then the listener is bound again.
        binding.rowGeofencingStatus.setSwitchListener(null);
        binding.rowGeofencingStatus.setSwitchChecked(!enabled);
        bindSwitchListener();
    }

    public final void setHomeMode(Camera2.ZaltaRio newMode) {
        disposables.add(cameraRepository.setHomeMode(cameraId, newMode)
                .subscribe(GeofencingSettingsFragment::logHomeModeSet, GeofencingSettingsFragment::logHomeModeError));
    }

    /**
     * =========================
     * Helper method
     * =========================
     */

    public final void loadAwayMode() {
        // The loaded mode checks the matching away radio button; a failure is only logged and
        // leaves the group unchanged.
        disposables.add(cameraRepository.getAwayMode(cameraId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::selectAwayMode, GeofencingSettingsFragment::logAwayModeFetchError));
    }

    public final void loadHomeMode() {
        disposables.add(cameraRepository.getHomeMode(cameraId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::selectHomeMode, GeofencingSettingsFragment::logHomeModeFetchError));
    }

    /**
     * Only the status title and the unchecked switch stay visible; the area, home mode, away mode
     * and remove sections are hidden.
     */
    public final void showGeofencingDisabled() {
        binding.textStatusTitle.setVisibility(View.VISIBLE);
        binding.rowGeofencingStatus.setVisibility(View.VISIBLE);
        binding.rowGeofencingStatus.setSwitchChecked(false);

        binding.textAreaTitle.setVisibility(View.GONE);
        binding.containerArea.setVisibility(View.GONE);
        binding.rowSetArea.getRoot().setVisibility(View.GONE);

        binding.textHomeModeTitle.setVisibility(View.GONE);
        binding.containerHomeMode.setVisibility(View.GONE);

        binding.textAwayModeTitle.setVisibility(View.GONE);
        binding.containerAwayMode.setVisibility(View.GONE);

        binding.btnRemoveArea.setVisibility(View.GONE);
    }


    public final void showGeofencingEnabled() {
        binding.textStatusTitle.setVisibility(View.VISIBLE);
        binding.rowGeofencingStatus.setVisibility(View.VISIBLE);
        binding.rowGeofencingStatus.setSwitchChecked(true);

        binding.textAreaTitle.setVisibility(View.VISIBLE);
        binding.containerArea.setVisibility(View.VISIBLE);
        // The overlay and loader cover the map until `drawZoneCircle` hides them, whether the map
        // is reused or newly created.
        binding.containerMapOverlay.overlay.setVisibility(View.VISIBLE);
        showLoader();
        // The existing map is reused only if a fragment is found and `googleMap` is still set.
        // Otherwise a new map fragment is placed in `container_map`, and `getMapAsync` leads to
        // `onMapReady` and then `drawZoneCircle`.
        if ((SupportMapFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.container_area) != null && googleMap != null) {
            drawZoneCircle();
        } else {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_map, mapFragment)
                    .commit();
            mapFragment.getMapAsync(this);
        }
        binding.rowSetArea.icAddNew.setVisibility(View.GONE);
        binding.rowSetArea.textMessage.setText(R.string.ModifyArea);
        binding.rowSetArea.textMessage.setTextColor(ColorUtils.getColor(R.color.dark));
        binding.rowSetArea.icArrow.clearColorFilter();
        binding.rowSetArea.getRoot().setVisibility(View.VISIBLE);
        // In this layout the set-area row emits `DISABLED`; in the setup layout the same row emits
        // `ENABLED`.
        binding.rowSetArea.getRoot().setOnClickListener(this::onDisableClicked);
        binding.textHomeModeTitle.setVisibility(View.VISIBLE);
        binding.containerHomeMode.setVisibility(View.VISIBLE);
        // Both mode groups are fetched again each time the enabled layout is shown.
        loadHomeMode();
        binding.textAwayModeTitle.setVisibility(View.VISIBLE);
        binding.containerAwayMode.setVisibility(View.VISIBLE);
        loadAwayMode();

        binding.btnRemoveArea.setVisibility(View.VISIBLE);
    }


    @SuppressLint("MissingPermission")
    public final void drawZoneCircle() {
        // A null map means the fragment is paused or the map is not ready yet; the loader is still
        // hidden so the spinner does not keep running.
        if (googleMap == null) {
            hideLoader();
            return;
        }
        // Moves the camera to frame the zone, using a padding taken from a dimension resource.
        googleMap.moveCamera(MapUtils.createCameraUpdate(zone, getResources().getDimensionPixelSize(R.dimen.standard_12dp)));
        LatLng center = new LatLng(zone.getLatitude(), zone.getLongitude());
        // The circle is centred on the zone with the zone's radius, which Maps interprets in
        // metres, and is drawn with an 8-pixel outline.
        CircleOptions options =
                (new CircleOptions())
                        .center(center)
                        .radius(zone.getRadius())
                        .fillColor(ColorUtils.getColor(R.color.light_transparent))
                        .strokeColor(ColorUtils.getColor(R.color.light))
                        .strokeWidth(8f);
        googleMap.addCircle(options);
        binding.containerMapOverlay.overlay.setVisibility(View.GONE);
        hideLoader();
    }

    /**
     * Used after a load error and after removal. Only the area title and the set-area row are
     * shown, styled as an invitation with the add icon and tinted arrow.
     */
    public final void showZoneSetup() {
        binding.textStatusTitle.setVisibility(View.GONE);
        binding.rowGeofencingStatus.setVisibility(View.GONE);

        binding.textAreaTitle.setVisibility(View.VISIBLE);
        binding.containerArea.setVisibility(View.GONE);
        binding.rowSetArea.icAddNew.setVisibility(View.VISIBLE);
        binding.rowSetArea.textMessage.setText(R.string.SetAreaForThisZone);
        binding.rowSetArea.textMessage.setTextColor(ColorUtils.getColor(R.color.light));
        binding.rowSetArea.icArrow.setColorFilter(ColorUtils.getColor(R.color.light));
        binding.rowSetArea.getRoot().setVisibility(View.VISIBLE);
        binding.rowSetArea.getRoot().setOnClickListener(this::onEnableClicked);

        binding.textHomeModeTitle.setVisibility(View.GONE);
        binding.containerHomeMode.setVisibility(View.GONE);

        binding.textAwayModeTitle.setVisibility(View.GONE);
        binding.containerAwayMode.setVisibility(View.GONE);

        binding.btnRemoveArea.setVisibility(View.GONE);
    }
}
