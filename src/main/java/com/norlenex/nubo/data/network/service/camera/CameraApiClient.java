/*
 * Implements each CameraApi call by forwarding it to a Retrofit-generated CameraRetrofitService,
 * or for SIM location to SimRetrofitApi, both built from the one Retrofit passed to the
 * constructor. Every call subscribes on the io scheduler and then retries through
 * RefreshTokenRetryPredicate, so each resubscription it allows reruns the HTTP request on an io
 * thread. Some calls build a request body first (a map, a mode request or a ptz command). Calls
 * that change Wi-fi, mode, name, zone or the camera list also hand failures to
 * ErrorNotifier.INSTANCE, which sees the error without stopping it from reaching the subscriber.
 * Only createWifiNetwork, updateWifiStatus, getSavedWifi, getVisibleWifi and deleteCamera move
 * delivery to the Android main thread; the rest leave it on the thread that ran the request.
 */
package com.norlenex.nubo.data.network.service.camera;

import com.norlenex.nubo.data.model.WifiStatus;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.model.Camera2;
import app.api.model.CameraIdentity;
import app.api.model.DeviceInfo;
import app.api.model.MobileStatus2;
import app.api.model.PtzMoveCommand;
import app.api.model.ToggleState;
import camera.config.ConnectionConfig;
import camera.config.Credentials;
import camera.config.ImageSettings;
import camera.config.StreamSettings;
import app.error3.ErrorNotifier;
import jobs.ServerJob;
import app.retry.RefreshTokenRetryPredicate;
import sim.SimCard2;
import app.sim.SimRetrofitApi;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implementation of {@link CameraApi} using Retrofit.
 */
public class CameraApiClient implements CameraApi{
  /**
   * These are the field names under which createWifiNetwork puts the SSID and password into its
   * request body map.
   */
  public static final String SSID_KEY = "ssid";
  public static final String PASSWORD_KEY = "password";

  /**
   * Both services are created from the same Retrofit, so they share its base URL, HTTP client and
   * converters; they are set once in the constructor and never replaced.
   */
  public final CameraRetrofitService service;
  public final SimRetrofitApi locationService;

  /**
   * retrofit.create builds each service proxy once here, and every call below reuses it instead of
   * creating it per request.
   */
  public CameraApiClient(Retrofit retrofit) {
    service = retrofit.create(CameraRetrofitService.class);
    locationService = retrofit.create(SimRetrofitApi.class);
  }

  /**
   * Reads the per-camera mode endpoint, not the plain camera endpoint used by getCameraById,
   * though both yield a Camera2.
   */
  @Override
  public Single<Camera2> getCamera(long cameraId) {
    // retry comes after subscribeOn, so every resubscription the predicate accepts reissues the
    // request on the io scheduler; a failure it rejects goes straight to the subscriber.
    return service.getCameraMode(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Completable updateFootageSettings(long cameraId, StreamSettings streamSettings) {
    return service.updateFootageSettings(cameraId, streamSettings)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  /**
   * doOnError is placed after retry, so ErrorNotifier sees only the final failure, once the
   * predicate stops retrying, and not each failed attempt.
   */
  @Override
  public Single<ServerJob> saveWifiNetwork(long cameraId, String networkId) {
    return service.saveWifiNetwork(cameraId, networkId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  @Override
  public Single<List<Camera2>> getAllCameraStatuses() {
    return service.getAllCameraStatuses()
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Completable deleteVideoSettings(long cameraId) {
    return service.deleteVideoSettings(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Completable updateVideoSettings(long cameraId, ImageSettings imageSettings) {
    return service.updateVideoSettings(cameraId, imageSettings)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<ConnectionConfig> getConnectionDetails(long cameraId) {
    return service.getConnectionDetails(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<List<Camera2>> getAllCameraModes() {
    return service.getAllCameraModes()
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Completable deleteSavedWifi(long cameraId, String networkId) {
    return service.deleteSavedWifi(cameraId, networkId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  @Override
  public Single<MobileStatus2> getMobileNetwork(long cameraId) {
    return service.getMobileNetwork(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<Camera2> getCameraById(long cameraId) {
    return service.getCameraById(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  /**
   * The only call routed through locationService rather than service; it yields a SimCard2,
   * whereas getCameraLocation returns a Camera2 from the camera endpoints.
   */
  @Override
  public Single<SimCard2> getLocationDetails(long cameraId) {
    return locationService.getCurrentSim(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<ServerJob> createWifiNetwork(long cameraId, String ssid, String password) {
    // Both keys are put into the map even when ssid or password is null, so the body map always
    // holds exactly these two entries.
    Map<String, String> map = new HashMap<>();
    map.put(SSID_KEY, ssid);
    map.put(PASSWORD_KEY, password);
    // observeOn follows retry, so retries still run on io and only the final emission moves to the
    // main thread; doOnError comes after it, so ErrorNotifier also runs on the main thread.
    return service.createWifiNetwork(cameraId, map)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  @Override
  public Single<ServerJob> updateWifiStatus(long cameraId, Boolean status, String networkId) {
    // Only non-null arguments become entries, so a caller can change one field alone: status true
    // with networkId null gives a map of just enabled to "true", and both null give an empty map.
    // The flag is sent as the string "true" or "false" because the map holds strings.
    Map<String, String> map = new HashMap<>();
    if (status != null) map.put("enabled", status.toString());
    if (networkId != null) map.put("networkId", networkId);
    return service.updateWifiStatus(cameraId, map)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  /**
   * Delivered on the main thread like getVisibleWifi, but failures are not passed to
   * ErrorNotifier.
   */
  @Override
  public Single<WifiStatus[]> getSavedWifi(long cameraId) {
    return service.getSavedWifi(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Single<WifiStatus[]> getVisibleWifi(long cameraId) {
    return service.getVisibleWifi(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The boolean is wrapped in a ToggleState body, the same type getMicrophone reads back, and sent
   * with PUT.
   */
  @Override
  public Completable setMicrophoneEnabled(long cameraId, boolean state) {
    return service.setMicrophone(cameraId, new ToggleState(state))
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Completable setArmAndRecordingMode(
      long cameraId, Camera2.ZaltaRio mode, Camera2.RecordingMode recording) {

    // CameraModeRequest lower-cases the mode's enum name with Locale.ROOT and keeps the recording
    // mode's enum name unchanged; a null argument leaves its field null.
    final CameraModeRequest cameraModeRequest = new CameraModeRequest(mode, recording);
    return service.updateCameraMode(cameraId, cameraModeRequest)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  @Override
  public Completable moveCameraPtz(long cameraId, String direction) {
    // The command type string is fixed, and direction is passed through unchanged, so which
    // directions work is decided by the ptz endpoint.
    PtzMoveCommand command = new PtzMoveCommand("CameraPtzDirectionMove", direction);
    return service.moveCameraPtz(cameraId, command)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<ToggleState> getMicrophone(long cameraId) {
    return service.getMicrophone(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<DeviceInfo> getDeviceInfo(long cameraId) {
    return service.getDeviceInfo(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<String> activateZone(long cameraId, long zoneId) {
    // The endpoint returns Response<Void>, which emits even for non-2xx statuses, so
    // requireSuccessful turns those into HttpException. The map sits before retry so the predicate
    // also sees these converted failures. On success the Single emits an empty string, because it
    // cannot emit null.
    return service.activateZone(cameraId, zoneId)
        .subscribeOn(Schedulers.io())
        .map(CameraApiClient::requireSuccessful)
        .retry(new RefreshTokenRetryPredicate())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  @Override
  public Single<Camera2> getSubscriptionRights(long cameraId) {
    return service.getSubscriptionRights(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<Camera2> getCameraStatus(long cameraId) {
    return service.getCameraStatus(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<Camera2[]> getCameraLocations() {
    return service.getCameraLocations()
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<Camera2[]> getCameras() {
    return service.getCameras()
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<WifiStatus> getWifiStatus(long cameraId) {
    return service.getWifiStatus(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Completable updateCameraName(Camera2 updatedCamera) {
    // updatedCamera must be non-null, since getName is called on it directly. Only the name goes
    // into the PATCH body and getCameraId picks the path; a null name yields an empty map.
    String cameraName = updatedCamera.getName();
    Map<String, String> map = new HashMap<>();
    if (cameraName != null) map.put("name", cameraName);
    return service.updateCamera(updatedCamera.getCameraId(), map)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  @Override
  public Single<Camera2> getCameraLocation(long cameraId) {
    return service.getCameraLocation(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<ImageSettings> getVideoSettings(long cameraId) {
    return service.getVideoSettings(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Single<StreamSettings> getFootageSettings(long cameraId) {
    return service.getFootageSettings(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  @Override
  public Completable deleteCamera(long cameraId, String password) {
    // The password travels as a query parameter of the DELETE request, because a DELETE here has
    // no body.
    return service.deleteCamera(cameraId, password)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  @Override
  public Single<Response<Camera2>> addCamera(CameraIdentity addCameraModel) {
    // The raw Response is handed to the caller, so a non-2xx status is emitted as a value, not an
    // error. Callers must check isSuccessful themselves, and ErrorNotifier sees only transport or
    // conversion failures.
    return service.addCamera(addCameraModel)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate())
        .doOnError(ErrorNotifier.INSTANCE);
  }

  @Override
  public Single<Credentials> getConnectionCredentials(long cameraId) {
    return service.getConnectionCredentials(cameraId)
        .subscribeOn(Schedulers.io())
        .retry(new RefreshTokenRetryPredicate());
  }

  /**
   * Throws an HttpException carrying the response when the status is outside 200 to 299; otherwise
   * it returns an empty string as a non-null placeholder. It is static so that activateZone can
   * use it as a method reference in map.
   */
  public static String requireSuccessful(Response<?> response) throws Exception {
    if (!response.isSuccessful()) throw new HttpException(response);
    return "";
  }
}
