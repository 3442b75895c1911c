/*
 * Lets the user place a zone's area on a Google map and save it. onCreate reads the zone, camera
 * and new-area flag from the arguments. Each onResume wires the buttons and attaches or reuses the
 * map, then centres it on a place picked in Places autocomplete, or else on the zone's stored
 * area, falling back to the device location if loading the area fails. The controls stay disabled
 * behind a loading overlay until the first camera move. Saving registers the map centre with a
 * radius taken from the visible region, then, for a new area only, enables the camera and its
 * notifications and closes the screen. All subscriptions share one CompositeDisposable, which
 * onPause clears along with the picked place.
 */
package app.area;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.data.CameraRepository;
import app.databinding.SetAreaFragmentBinding;
import app.logging.LogUtil;
import app.util3.DeviceUtils;
import app.util3.MapUtils;

import area.RegisteredArea;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.widget.PlaceAutocomplete;
import com.google.android.libraries.places.widget.PlaceAutocompleteActivity;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import androidx.databinding.DataBindingUtil;

import androidx.annotation.NonNull;

import com.google.maps.android.SphericalUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;

/**
 * Implements OnMapReadyCallback so that getMapAsync in initMapUi can hand the ready map to
 * onMapReady.
 */
public class SetAreaFragment extends Fragment implements OnMapReadyCallback {

  public static final String TAG = "SetAreaFragment";

  public static final float DEFAULT_ZOOM = 17.0f;

  /**
   * SEARCH_ZOOM and LOCATE_ZOOM serve as the map's maximum and minimum zoom preferences in
   * onMapReady, so every camera move, including DEFAULT_ZOOM 17, stays between 10 and 18.
   */
  public static final float SEARCH_ZOOM = 18.0f;
  public static final float LOCATE_ZOOM = 10.0f;

  public static final String CREATE_NEW_AREA_KEY = "CREATE_NEW_AREA";

  /**
   * Read from the arguments in onCreate; zoneId selects the area to load and register, and
   * cameraId is used only when saving a new area.
   */
  public long zoneId;
  public long cameraId;
  public boolean createNewArea;

  /**
   * Set by onPlaceSelected, read by loadAreaLocation in preference to the stored area, and reset
   * to null in onPause.
   */
  public LatLng latLng;
  public String address;

  public CameraRepository dataSource;
  /**
   * Null until onMapReady runs; moveCamera, getSearchRadius and onSaveClick dereference it and so
   * rely on the map being ready.
   */
  public GoogleMap map;
  public FusedLocationProviderClient locationClient;
  public SetAreaFragmentBinding binding;
  /**
   * The search field in the card: a tap opens the Places autocomplete screen, and it shows the
   * address of the place picked there.
   */
  public TextView placeFragment;
  /**
   * Created afresh on each onResume by initPlaceSearch; onPlaceSearchResult does nothing while it
   * is still null.
   */
  public PlaceSelectionListener placeSelectionListener;
  /**
   * Registered in a field initializer, which runs while the fragment is constructed, as the result
   * API requires registration before the fragment reaches CREATED.
   */
  public final ActivityResultLauncher<Intent> placeSearchLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(), this::onPlaceSearchResult);
  /**
   * Receives each picked place after latLng and address are updated; getPlaceSelections exposes it
   * as a Flowable.
   */
  public final PublishSubject<Place> placeSubject = PublishSubject.create();
  public final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * The "ZONE_ID" and "CAMERA_ID" keys written here must match the keys onCreate reads back.
   */
  public static SetAreaFragment newInstance(long zoneId, long cameraId, boolean createNewArea) {

    Bundle args = new Bundle();
    args.putLong("ZONE_ID", zoneId);
    args.putLong("CAMERA_ID", cameraId);
    args.putBoolean(CREATE_NEW_AREA_KEY, createNewArea);

    SetAreaFragment fragment = new SetAreaFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    zoneId = requireArguments().getLong("ZONE_ID");
    cameraId = requireArguments().getLong("CAMERA_ID");
    createNewArea = requireArguments().getBoolean(CREATE_NEW_AREA_KEY);

    locationClient = LocationServices.getFusedLocationProviderClient(requireActivity());
    dataSource = M2Application.getAppComponents().getCameraRepository();

    // The guard initialises the Places SDK only once per process, because fragments created later
    // reuse the existing initialisation.
    if (!Places.isInitialized()) {
      Places.initializeWithNewPlacesApiEnabled(requireContext(), DeviceUtils.getMapsApiKey2(requireContext()));
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_set_area, container, false);
    // Both buttons stay disabled until showMapControls runs after the first camera move, so
    // nothing can save or locate before the map exists.
    binding.btnSetArea.setEnabled(false);
    binding.btnMyLocation.setEnabled(false);

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, so listeners are reattached and the map or area is reloaded each time
    // the fragment returns to the foreground.
    setupBackButton();
    initMapUi();
    initSetAreaUi();
    initPlaceSearch();
  }

  private void setupBackButton() {
    binding.icBackArrow.setOnClickListener(this::onBackClicked);
  }

  private void onBackClicked(View view) {
    requireActivity().onBackPressed();
  }

  public final void initPlaceSearch() {
    this.placeFragment = binding.getRoot().findViewById(R.id.search_places_fragment);
    // Fails fast with a NullPointerException if the layout lacks the search view, instead of
    // failing later on the click listener.
    Objects.requireNonNull(this.placeFragment);
    this.placeFragment.setOnClickListener(view ->
        placeSearchLauncher.launch(new PlaceAutocomplete.IntentBuilder().build(requireContext())));

    this.placeSelectionListener = new PlaceSelectionListener() {
      @Override
      public void onError(@NonNull Status status) {
        LogUtil.logDebug(TAG,
            "PlaceAutocompleteFragment::onError()::Failed: " + status.getStatusMessage());
      }

      @Override
      public void onPlaceSelected(@NonNull Place place) {
        LogUtil.logWarning(TAG, "PlaceAutocompleteFragment::onPlaceSelected()::" +
            place.getFormattedAddress());

        // Stores the picked place for loadAreaLocation; onPause clears it again.
        latLng = place.getLocation();
        address = place.getFormattedAddress();

        placeSubject.onNext(place);
      }
    };
  }

  /**
   * The autocomplete screen returns a prediction; the place is then read with only the location
   * and formatted address, exactly the fields read in onPlaceSelected, in the same session.
   */
  public final void onPlaceSearchResult(ActivityResult result) {
    Intent data = result.getData();
    // Results without data, such as a plain cancel, and results that arrive before initPlaceSearch
    // has built the listener are ignored.
    if (data == null || placeSelectionListener == null) {
      return;
    }
    if (result.getResultCode() == PlaceAutocompleteActivity.RESULT_OK) {
      AutocompletePrediction prediction = PlaceAutocomplete.getPredictionFromIntent(data);
      // Passes the session token from the autocomplete intent so that the fetch belongs to the
      // same autocomplete session.
      FetchPlaceRequest request = FetchPlaceRequest.builder(prediction.getPlaceId(),
              Arrays.asList(Place.Field.LOCATION, Place.Field.FORMATTED_ADDRESS))
          .setSessionToken(PlaceAutocomplete.getSessionTokenFromIntent(data))
          .build();
      // Copies the field so the callbacks use the listener current when the fetch started, even if
      // a later onResume replaces the field.
      PlaceSelectionListener listener = placeSelectionListener;
      Places.createClient(requireContext()).fetchPlace(request)
          .addOnSuccessListener((FetchPlaceResponse response) -> listener.onPlaceSelected(response.getPlace()))
          .addOnFailureListener(e -> listener.onError(e instanceof ApiException
              ? new Status(((ApiException) e).getStatusCode(), e.getMessage())
              : new Status(CommonStatusCodes.ERROR, e.getMessage())));
    } else if (result.getResultCode() == PlaceAutocompleteActivity.RESULT_ERROR) {
      // Result codes other than RESULT_OK and RESULT_ERROR fall through without notifying the
      // listener.
      placeSelectionListener.onError(PlaceAutocomplete.getResultStatusFromIntent(data));
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Forgets the picked place, so after the next resume the map shows the stored area again
    // unless a new place is picked.
    latLng = null;
    address = null;
    // clear disposes the pending subscriptions but keeps the container usable, so the next
    // onResume can add new ones.
    disposables.clear();
  }

  public final void initSetAreaUi() {
    Log.d(TAG, "initSetAreaUi()");

    binding.btnSetArea.setOnClickListener(this::onSaveClick);
  }

  public final void initMapUi() {
    Log.d(TAG, "initMapUi()");

    // The overlay and spinner cover the map on each resume until moveCamera calls showMapControls.
    binding.containerMapOverlay.overlay.setVisibility(View.VISIBLE);

    showLoading();

    SupportMapFragment mapFragment = (SupportMapFragment) requireActivity().getSupportFragmentManager()
        .findFragmentById(R.id.container_map);
    // On the first resume map is null, so a new SupportMapFragment is committed and onMapReady
    // later loads the area; on later resumes with a map already present, the area is loaded
    // straight away.
    if (mapFragment == null || map == null) {
      mapFragment = SupportMapFragment.newInstance();

      requireActivity().getSupportFragmentManager().beginTransaction()
          .replace(R.id.container_map, mapFragment)
          .commit();

      mapFragment.getMapAsync(this);
    } else {
      loadAreaLocation();
    }

    // The listener is set here rather than at view creation, but the button stays disabled until
    // the map controls are shown.
    binding.btnMyLocation.setOnClickListener(this::onGoToMyLocationClick);
  }

  /**
   * Snap map camera to given location and show its address in the search field.
   *
   * @param latLng the location to show
   * @param address the address of the location to show or null
   */
  public final void showLocation(LatLng latLng, String address) {
    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM);
    moveCamera(cameraUpdate, address);
  }

  public final void goToMyLocation() {
    // Runs the settings check on the io scheduler, then the last-location lookup, then delivers
    // the result on the main thread; any error is only logged.
    this.disposables.add(checkLocationSettings()
        .andThen(getLastKnownLocation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onMyLocationReceived, SetAreaFragment::logGoToMyLocationError)
    );
  }

  public final Completable checkLocationSettings() {
    return Completable.create(this::requestLocationSettings)
        .subscribeOn(Schedulers.io());
  }

  public final void requestLocationSettings(CompletableEmitter emitter) throws Exception {
    LocationRequest locationRequest = createLocationRequest();

    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest);

    Task<LocationSettingsResponse> response = LocationServices.getSettingsClient(requireActivity())
        .checkLocationSettings(builder.build());

    // The emitter is signalled asynchronously from the task's completion listener rather than
    // inside create.
    response.addOnCompleteListener(task -> handleLocationSettings(emitter, task));
  }

  public final void handleLocationSettings(CompletableEmitter emitter, Task<?> task) {
    // Once onPause has disposed the subscription, a late task result is dropped instead of
    // reaching a disposed emitter.
    if (emitter.isDisposed()) {
      return;
    }
    if (task.isSuccessful()) {
      emitter.onComplete();
    } else {
      Exception exception = task.getException();
      // A resolvable failure opens the system dialog for changing the settings; the chain still
      // ends with an error, so the user has to tap the button again after changing them.
      if (exception instanceof ResolvableApiException) {
        try {
          // Ask the user to change the location settings.
          ((ResolvableApiException) exception).startResolutionForResult(requireActivity(), 632);
        } catch (IntentSender.SendIntentException ignore) {
        }
      }
      // Task.getException may be null on failure, so an IOException is substituted to keep onError
      // non-null.
      emitter.onError(exception != null ? exception
          : new IOException("Failed to check Location Settings"));
    }
  }

  /**
   * Serves as the error handler for loading the stored area: when that fails, the map centres on
   * the device location instead.
   */
  public final void retryGoToMyLocation(Throwable ignore) throws Exception {
    goToMyLocation();
  }

  @SuppressLint("MissingPermission")
  public final Single<LatLng> getLastKnownLocation() {
    // The lookup itself completes through a task listener; observeOn only moves the emission onto
    // io before goToMyLocation switches it to the main thread.
    return Single.create(this::fetchLastLocation)
        .observeOn(Schedulers.io());
  }

  public static void logGoToMyLocationError(Throwable throwable) throws Exception {
    LogUtil.logError(TAG, "goToMyLocation()::Failed", throwable);
  }

  public final void fetchLastLocation(SingleEmitter<LatLng> emitter) throws Exception {
    this.locationClient.getLastLocation()
        .addOnCompleteListener(task -> handleLastLocation(emitter, task));
  }

  public final void handleLastLocation(SingleEmitter<LatLng> emitter, Task<?> task) {
    if (emitter.isDisposed()) {
      return;
    }
    if (task.isSuccessful()) {
      LatLng result;
      // getResult may be null when no location is cached, for example right after the location
      // service is switched on.
      Location location = (Location) task.getResult();
      if (location != null) {
        result = new LatLng(location.getLatitude(), location.getLongitude());
      } else {
        result = new LatLng(52.3702, 4.8952); // Amsterdam
        // With no cached fix, the fixed coordinates are shown at once and a one-shot update
        // request later moves the camera to the real position.
        startLocationUpdates();
      }
      emitter.onSuccess(result);
    } else {
      Exception exception = task.getException();
      emitter.onError(exception != null ? exception
          : new IOException("Failed to get last known location"));
    }
  }

  public final void onMyLocationReceived(LatLng latLng) throws Exception {
    showLocation(latLng, null);
  }

  public final void onGoToMyLocationClick(View view) {
    goToMyLocation();
  }

  private void showLoading() {
    binding.containerMapOverlay.icLoading.setVisibility(View.VISIBLE);
    final AnimationDrawable frameAnimation =
        (AnimationDrawable) binding.containerMapOverlay.icLoading.getDrawable();
    // The icLoading drawable must be an AnimationDrawable, or these casts throw
    // ClassCastException.
    frameAnimation.setVisible(true, false);
    frameAnimation.start();
  }

  private void hideLoading() {
    binding.containerMapOverlay.icLoading.setVisibility(View.GONE);
    final AnimationDrawable frameAnimation =
        (AnimationDrawable) binding.containerMapOverlay.icLoading.getDrawable();
    frameAnimation.stop();
    frameAnimation.setVisible(false, false);
  }

  public final void showMapControls() {
    binding.containerMapOverlay.overlay.setVisibility(View.GONE);
    binding.imgGeofenceArea.setVisibility(View.VISIBLE);
    binding.btnMyLocation.setEnabled(true);
    // Enabling the buttons here ties them to a completed camera move, which needs a non-null map.
    binding.btnSetArea.setEnabled(true);

    hideLoading();
  }

  @Override
  @SuppressLint("MissingPermission")
  public void onMapReady(@NonNull GoogleMap googleMap) {
    this.map = googleMap;
    // Shows the built-in location dot but hides its button, because btnMyLocation provides its own
    // handler.
    this.map.setMyLocationEnabled(true);
    this.map.getUiSettings().setMyLocationButtonEnabled(false);
    this.map.setMinZoomPreference(LOCATE_ZOOM);
    this.map.setMaxZoomPreference(SEARCH_ZOOM);

    // The area is loaded once when the map is ready, and until then the loading overlay stays
    // visible.
    loadAreaLocation();
  }

  public static final double DEFAULT_LATITUDE = 52.3702;
  public static final double DEFAULT_LONGITUDE = 4.8952;

public void goToLatestLocation() {
    Log.d(TAG, "goToLatestLocation()");
    loadAreaLocation();
}

  public final void loadAreaLocation() {
    if (this.latLng != null) {
      // There's a user selected location, show that.
      this.showLocation(this.latLng, this.address);
    } else {
      // No user selected location, show area location.
      this.disposables.add(dataSource.getRegisteredAreaByZoneId(zoneId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showArea, this::retryGoToMyLocation)
      );
    }
  }

  public static final float WIDTH_FRACTION = 0.80f;
  public static final float RADIUS_FRACTION = 0.40f;

  public static final float SCREEN_WIDTH_FRACTION = 0.099999994f;

  public final void showArea(RegisteredArea zone) {
    // MapUtils builds the camera update from the stored area and a pixel width from
    // getScreenWidth.
    CameraUpdate cameraUpdate = MapUtils.createCameraUpdate(zone, getScreenWidth());
    moveCamera(cameraUpdate, null);
  }

  public final void moveCamera(CameraUpdate cameraUpdate, String address) {
    // moveCamera jumps the camera without animation, then reveals the controls, so every load path
    // (picked place, stored area or device location) ends here.
    this.map.moveCamera(cameraUpdate);
    this.showMapControls();

    // A null or empty address, which showArea and the device-location paths always pass, leaves
    // the search field's text unchanged.
    if (this.placeFragment != null && !TextUtils.isEmpty(address)) {
      this.placeFragment.setText(address);
    }
  }

  /**
   * Get search radius based on visible radius and search radius fraction.
   */
  public final float getSearchRadius() {
    // Uses the projection at call time, so the radius follows the current zoom between the 10 and
    // 18 limits.
    VisibleRegion visibleRegion = this.map.getProjection().getVisibleRegion();
    // The radius is the distance between the far left and far right corners of the visible region, times RADIUS_FRACTION.
    // For example, 1000 m between them gives a 400 m search radius.
    return (float) SphericalUtil.computeDistanceBetween(visibleRegion.farLeft, visibleRegion.farRight) * RADIUS_FRACTION;
  }

  public final int getScreenWidth() {
    DisplayMetrics metrics = new DisplayMetrics();
    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // The float product is truncated by the cast, so a 1000 px wide display gives 99, because the
    // product falls just below 100.
    return (int) (metrics.widthPixels * SCREEN_WIDTH_FRACTION);
  }

  public Flowable<Place> getPlaceSelections() {
    // LATEST keeps only the newest place when the subscriber falls behind.
    return placeSubject.toFlowable(BackpressureStrategy.LATEST);
  }

  /**
   * Only a new area gets camera assignments. concatArray subscribes to setNotificationsEnabled only after
   * setCameraEnabled completes, and an existing area completes at once.
   */
  public final Completable createSaveTasks() {
    if (this.createNewArea) {
      return Completable.concatArray(
          dataSource.setCameraEnabled(this.cameraId, true),
          dataSource.setNotificationsEnabled(this.cameraId, true));
    }
    return Completable.complete();
  }

  public final void onSaveClick(View view) {
    binding.btnSetArea.startLoading();

    // Registers the current camera target with a radius from the visible region; registerArea
    // yields an id that is then passed to saveArea.
    this.disposables.add(dataSource.registerArea(this.zoneId, this.map.getCameraPosition().target,
        this.getSearchRadius())
        .flatMapCompletable(this::saveArea)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onSaveSuccess, this::onSaveError)
    );
  }

  /**
   * The area id from registerArea is ignored, and only completion of the follow-up tasks matters.
   */
  public final CompletableSource saveArea(String areaId) throws Exception {
    return createSaveTasks();
  }

  public final void onSaveSuccess() {
    binding.btnSetArea.stopLoading(true);

    // Leaves the screen only after registration and any follow-up tasks have all completed.
    requireActivity().onBackPressed();
  }

  public final void onSaveError(Throwable ex) {
    binding.btnSetArea.stopLoading(true);

    // The toast shows the throwable's message, which may be null.
    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
  }

  public final LocationRequest createLocationRequest() {
    // Uses the default request settings; the same kind of request is used both for the settings
    // check and for the one-shot location updates.
    LocationRequest locationRequest = new LocationRequest();

    return locationRequest;
  }

  @SuppressLint("MissingPermission")
  public final void startLocationUpdates() {
    LogUtil.logVerbose(TAG, "startLocationUpdates()::");
    this.locationClient.requestLocationUpdates(createLocationRequest(), createLocationCallback(),
        null);
  }

  public final LocationCallback createLocationCallback() {
    return new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult result) {
        // A null result is logged and ignored, leaving the updates registered for the next result.
        if (result == null) {
          LogUtil.logFatal(TAG, "onLocationResult()::Result is NULL");
          return;
        }

        Location location = result.getLastLocation();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        showLocation(latLng, null);

        LogUtil.logVerbose(TAG, "stopLocationUpdates()::");
        // Removing this callback after the first result makes the update request one-shot.
        locationClient.removeLocationUpdates(this);
      }
    };
  }
}
