/*
 * Declares the REST endpoints behind CameraApiClient as a Retrofit interface. Each method's
 * annotation gives the HTTP verb and a path relative to the base URL, built from one of the
 * version prefix constants. @Path values fill the braces, @Body objects become the request body
 * and @Query values are appended to the URL. The interface is package-private, so code outside
 * this package reaches these endpoints only through CameraApiClient. Most endpoints use the v2.2
 * prefix; all-camera status uses v2.3, the location reads use v2.4 and adding a camera uses v1.
 */
package com.norlenex.nubo.data.network.service.camera;

import com.norlenex.nubo.data.model.WifiStatus;

import io.reactivex.Completable;
import io.reactivex.Single;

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
import jobs.ServerJob;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface CameraRetrofitService {
  /**
   * The prefixes have no leading slash, so Retrofit resolves them against the base URL's path
   * instead of replacing it; this depends on the base URL ending in a slash, which Retrofit
   * already requires.
   */
  String V1_PATH = "rest/v1";
  String V2_2_PATH = "rest/v2.2";
  String V2_3_PATH = "rest/v2.3";
  String V2_4_PATH = "rest/v2.4";

  /**
   * Same path as updateCameraMode: GET reads the mode into a Camera2, and PATCH writes a
   * CameraModeRequest.
   */
  @GET(V2_2_PATH + "/cameras/{cameraId}/mode")
  Single<Camera2> getCameraMode(@Path("cameraId") long cameraId);

  @PATCH(V2_2_PATH + "/cameras/{cameraId}/footage/settings")
  Completable updateFootageSettings(
      @Path("cameraId") long cameraId, @Body StreamSettings streamSettings);

  /**
   * networkId is a String path segment, so Retrofit URL-encodes it before substitution;
   * deleteSavedWifi uses the same path with DELETE.
   */
  @PUT(V2_2_PATH + "/cameras/{cameraId}/wifi/saved/{networkId}")
  Single<ServerJob> saveWifiNetwork(
      @Path("cameraId") long cameraId, @Path("networkId") String networkId);

  /**
   * This all-camera status read uses v2.3, while the single-camera getCameraStatus stays on v2.2.
   */
  @GET(V2_3_PATH + "/cameras/all/status")
  Single<List<Camera2>> getAllCameraStatuses();

  @DELETE(V2_2_PATH + "/cameras/{cameraId}/video/settings")
  Completable deleteVideoSettings(@Path("cameraId") long cameraId);

  @PATCH(V2_2_PATH + "/cameras/{cameraId}/video/settings")
  Completable updateVideoSettings(
      @Path("cameraId") long cameraId, @Body ImageSettings imageSettings);

  @GET(V2_2_PATH + "/cameras/{cameraId}/connection/details")
  Single<ConnectionConfig> getConnectionDetails(@Path("cameraId") long cameraId);

  @GET(V2_2_PATH + "/cameras/all/mode")
  Single<List<Camera2>> getAllCameraModes();

  @DELETE(V2_2_PATH + "/cameras/{cameraId}/wifi/saved/{networkId}")
  Completable deleteSavedWifi(
      @Path("cameraId") long cameraId, @Path("networkId") String networkId);

  @GET(V2_2_PATH + "/cameras/{cameraId}/mobile/network")
  Single<MobileStatus2> getMobileNetwork(@Path("cameraId") long cameraId);

  @GET(V2_2_PATH + "/cameras/{cameraId}")
  Single<Camera2> getCameraById(@Path("cameraId") long cameraId);

  /**
   * The body is a plain string map, so only the keys the client puts in are sent, and the server
   * receives nothing for the omitted ones.
   */
  @PATCH(V2_2_PATH + "/cameras/{cameraId}/wifi/status")
  Single<ServerJob> updateWifiStatus(
      @Path("cameraId") long cameraId, @Body Map<String, String> map);

  @GET(V2_2_PATH + "/cameras/{cameraId}/wifi/visible")
  Single<WifiStatus[]> getVisibleWifi(@Path("cameraId") long cameraId);

  @PATCH(V2_2_PATH + "/cameras/{cameraId}")
  Completable updateCamera(
      @Path("cameraId") long cameraId, @Body Map<String, String> body);

  /**
   * POST on the saved collection creates a network from an ssid and password map; saveWifiNetwork
   * instead uses PUT with an existing networkId in the path.
   */
  @POST(V2_2_PATH + "/cameras/{cameraId}/wifi/saved")
  Single<ServerJob> createWifiNetwork(
      @Path("cameraId") long cameraId, @Body Map<String, String> map);

  @GET(V2_2_PATH + "/cameras/{cameraId}/wifi/saved")
  Single<WifiStatus[]> getSavedWifi(@Path("cameraId") long cameraId);

  @GET(V2_2_PATH + "/cameras/{cameraId}/microphone")
  Single<ToggleState> getMicrophone(@Path("cameraId") long cameraId);

  @PUT(V2_2_PATH + "/cameras/{cameraId}/microphone")
  Completable setMicrophone(@Path("cameraId") long cameraId, @Body ToggleState state);

  @PATCH(V2_2_PATH + "/cameras/{cameraId}/mode")
  Completable updateCameraMode(
      @Path("cameraId") long cameraId, @Body CameraModeRequest cameraModeRequest);

  @GET(V2_2_PATH + "/cameras/{cameraId}/deviceInfo")
  Single<DeviceInfo> getDeviceInfo(@Path("cameraId") long cameraId);

  @POST(V2_2_PATH + "/cameras/{cameraId}/ptz")
  Completable moveCameraPtz(
      @Path("cameraId") long cameraId, @Body PtzMoveCommand ptzMoveCommand);

  @Headers("Content-Type: application/json;charset=utf-8")
  @PUT(V2_2_PATH + "/cameras/{cameraId}/zone/{zoneId}")
  Single<Response<Void>> activateZone(
      @Path("cameraId") long cameraId, @Path("zoneId") long zoneId);

  @GET(V2_2_PATH + "/cameras/{cameraId}/subscriptionRights")
  Single<Camera2> getSubscriptionRights(@Path("cameraId") long cameraId);

  @GET(V2_2_PATH + "/cameras/{cameraId}/status")
  Single<Camera2> getCameraStatus(@Path("cameraId") long cameraId);

  /**
   * Both location reads use v2.4 and return Camera2 objects, separate from the SIM lookup in
   * SimRetrofitApi.
   */
  @GET(V2_4_PATH + "/cameras/all/location")
  Single<Camera2[]> getCameraLocations();

  @GET(V2_2_PATH + "/cameras")
  Single<Camera2[]> getCameras();

  @GET(V2_2_PATH + "/cameras/{cameraId}/wifi/status")
  Single<WifiStatus> getWifiStatus(@Path("cameraId") long cameraId);

  @GET(V2_4_PATH + "/cameras/{cameraId}/location")
  Single<Camera2> getCameraLocation(@Path("cameraId") long cameraId);

  @GET(V2_2_PATH + "/cameras/{cameraId}/video/settings")
  Single<ImageSettings> getVideoSettings(@Path("cameraId") long cameraId);

  @GET(V2_2_PATH + "/cameras/{cameraId}/footage/settings")
  Single<StreamSettings> getFootageSettings(@Path("cameraId") long cameraId);

  /**
   * The password is sent as a URL-encoded query parameter of the DELETE request.
   */
  @DELETE(V2_2_PATH + "/cameras/{cameraId}")
  Completable deleteCamera(@Path("cameraId") long cameraId, @Query("password") String password);

  /**
   * The only v1 endpoint, using a singular "camera" path with a trailing slash. It returns
   * Response so that a failing status reaches the caller as a value.
   */
  @POST(V1_PATH + "/camera/")
  Single<Response<Camera2>> addCamera(@Body CameraIdentity cameraIdentity);

  @GET(V2_2_PATH + "/cameras/{cameraId}/connection/credentials")
  Single<Credentials> getConnectionCredentials(@Path("cameraId") long cameraId);
}
