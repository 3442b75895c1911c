package com.norlenex.nubo.data.network.service.camera;

import com.norlenex.nubo.data.model.WifiStatus;

import app.api.model.Camera2;
import app.api.model.CameraIdentity;
import app.api.model.DeviceInfo;
import app.api.model.MobileStatus2;
import app.api.model.ToggleState;
import camera.config.ConnectionConfig;
import camera.config.Credentials;
import camera.config.ImageSettings;
import camera.config.StreamSettings;
import jobs.ServerJob;
import sim.SimCard2;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;

/**
 * Client aiming to provide communication with service connected to specific camera.
 */
public interface CameraApi {
  /**
   * Returns current mode of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<Camera2> getCamera(long cameraId);

  /**
   * Updates footage settings of the camera.
   *
   * @param cameraId The identifier of the camera.
   * @param settings New settings of the camera.
   */
  Completable updateFootageSettings(long cameraId, StreamSettings settings);

  /**
   * Saves Wi-fi network of the camera.
   *
   * @param cameraId  The identifier of the camera.
   * @param networkId The identifier of the network.
   */
  Single<ServerJob> saveWifiNetwork(long cameraId, String networkId);

  /**
   * Returns status of all cameras.
   */
  Single<List<Camera2>> getAllCameraStatuses();

  /**
   * Deletes the video settings of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Completable deleteVideoSettings(long cameraId);

  /**
   * Updates the video settings of the camera using {@link ImageSettings ImageSettings}.
   *
   * @param cameraId The identifier of the camera.
   * @param settings The new settings of the video.
   */
  Completable updateVideoSettings(long cameraId, ImageSettings settings);

  /**
   * Fetches connection details of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<ConnectionConfig> getConnectionDetails(long cameraId);

  /**
   * Returns current mode of all cameras.
   */
  Single<List<Camera2>> getAllCameraModes();

  /**
   * Deletes saved Wi-fi network using its identifier {@code networkId}.
   *
   * @param cameraId  The identifier of the camera.
   * @param networkId The identifier of the network.
   */
  Completable deleteSavedWifi(long cameraId, String networkId);

  /**
   * Returns mobile network details of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<MobileStatus2> getMobileNetwork(long cameraId);

  /**
   * Returns current information about the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<Camera2> getCameraById(long cameraId);

  /**
   * Returns current location of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<SimCard2> getLocationDetails(long cameraId);

  /**
   * Creates Wi-fi network using {@code ssid} and {@code password}.
   *
   * @param cameraId The identifier of the camera.
   * @param ssid     The SSID of the network.
   * @param password The password of the network.
   */
  Single<ServerJob> createWifiNetwork(long cameraId, String ssid, String password);

  /**
   * Updates status of the Wi-fi network.
   *
   * @param cameraId  The identifier of the camera.
   * @param status    The status of the Wi-fi network.
   * @param networkId The identifier of the network.
   */
  Single<ServerJob> updateWifiStatus(long cameraId, Boolean status, String networkId);

  /**
   * Returns all saved Wi-fi networks of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<WifiStatus[]> getSavedWifi(long cameraId);

  /**
   * Returns all Wi-fi networks which are within the reach of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<WifiStatus[]> getVisibleWifi(long cameraId);

  /**
   * Mutes/unmutes camera's microphone.
   *
   * @param cameraId The identifier of the camera.
   * @param state    {@code true} to unmute the microphone, or {@code false} to mute it.
   */
  Completable setMicrophoneEnabled(long cameraId, boolean state);

  /**
   * Sets arm and recording mode of the camera.
   *
   * @param cameraId  The identifier of the camera.
   * @param mode      New arm mode of the camera.
   * @param recording New recording mode of the camera.
   * @return A {@link Completable} which will be completed when the request finishes.
   */
  Completable setArmAndRecordingMode(
      long cameraId, Camera2.ZaltaRio mode, Camera2.RecordingMode recording);

  /**
   * Moves the camera using ptz control.
   *
   * @param cameraId  The identifier of the camera.
   * @param direction The direction of the move.
   * @return A {@link Completable} which will be completed when the request finishes.
   */
  Completable moveCameraPtz(long cameraId, String direction);

  /**
   * Returns the status of microphone.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<ToggleState> getMicrophone(long cameraId);

  /**
   * Returns the device information of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<DeviceInfo> getDeviceInfo(long cameraId);

  /**
   * Updates status of the zone.
   *
   * @param cameraId The identifier of the camera.
   * @param zoneId   The identifier of the zone.
   */
  Single<String> activateZone(long cameraId, long zoneId);

  /**
   * Returns all subscription rights of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<Camera2> getSubscriptionRights(long cameraId);

  /**
   * Returns the status of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<Camera2> getCameraStatus(long cameraId);

  /**
   * Returns current location information of all cameras.
   */
  Single<Camera2[]> getCameraLocations();

  /**
   * Returns all available cameras.
   */
  Single<Camera2[]> getCameras();

  /**
   * Returns the status of the Wi-fi network.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<WifiStatus> getWifiStatus(long cameraId);

  /**
   * Updates the name of the camera.
   *
   * @param camera New camera object having updated name.
   */
  Completable updateCameraName(Camera2 camera);

  /**
   * Returns current location information about requested camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<Camera2> getCameraLocation(long cameraId);

  /**
   * Returns the video settings of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<ImageSettings> getVideoSettings(long cameraId);

  /**
   * Returns the footage settings of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<StreamSettings> getFootageSettings(long cameraId);

  /**
   * Deletes the camera linked to the account with the password.
   *
   * @param cameraId The identifier of the camera.
   * @param password The password of the camera.
   * @return A {@link Completable} which will be completed when the request finishes.
   */
  Completable deleteCamera(long cameraId, String password);

  /**
   * Adds a camera to the user's account.
   *
   * @param addCameraModel The model which should be sent.
   * @return A {@link Single} emitting the server response with the added camera.
   */
  Single<Response<Camera2>> addCamera(CameraIdentity addCameraModel);

  /**
   * Returns the connection credentials of the camera.
   *
   * @param cameraId The identifier of the camera.
   */
  Single<Credentials> getConnectionCredentials(long cameraId);
}
