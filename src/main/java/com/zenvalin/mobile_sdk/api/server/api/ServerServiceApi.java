/*
 * Declares the server REST endpoints, returning RxJava Single or Completable. Most calls use the
 * v2.3 prefix. Adding a camera by MAC and polling that addition use v2.4. Some calls fix query
 * flags in the path string, and others add values through Query or Path parameters.
 */
package com.zenvalin.mobile_sdk.api.server.api;

import com.zenvalin.mobile_sdk.api.server.model.AddCameraBody;
import com.zenvalin.mobile_sdk.api.server.model.AddCameraByMacBody;
import com.zenvalin.mobile_sdk.api.server.model.AddCameraStatus;
import com.zenvalin.mobile_sdk.api.server.model.Camera;
import com.zenvalin.mobile_sdk.api.server.model.CameraCredentials;
import com.zenvalin.mobile_sdk.api.server.model.CameraSlotsConfiguration;
import com.zenvalin.mobile_sdk.api.server.model.CameraStatus;
import com.zenvalin.mobile_sdk.api.server.model.DeviceType;
import com.zenvalin.mobile_sdk.api.server.model.LiveStream;
import com.zenvalin.mobile_sdk.api.server.model.PnpDetails;
import com.zenvalin.mobile_sdk.api.server.model.Pong;
import com.zenvalin.mobile_sdk.api.server.model.Recording;
import com.zenvalin.mobile_sdk.api.server.model.SnifferDeviceType;
import com.zenvalin.mobile_sdk.api.server.model.SubscriptionCapabilities;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServerServiceApi {

    /**
     * Interface fields are implicitly static final compile-time constants, which lets them be
     * concatenated inside the annotations below. Each begins with a slash, so paths resolve from
     * the host root.
     */
    String REST_V2_3 = "/rest/v2.3";
    String REST_V2_4 = "/rest/v2.4";

    // V2_3

    @GET(REST_V2_3 + "/ping")
    Single<Pong> pingServer();

    /**
     * Same resource as the next call but without includeSniffer, and decoded into DeviceType
     * rather than SnifferDeviceType.
     */
    @GET(REST_V2_3 + "/deviceTypes?includeLocalConnection=true")
    Single<List<DeviceType>> getDeviceTypeList();

    @GET(REST_V2_3 + "/deviceTypes?includeSniffer=true&includeLocalConnection=true")
    Single<List<SnifferDeviceType>> getSnifferDeviceTypeList();

    /**
     * Uses POST, unlike the GET for the account secret below.
     */
    @POST(REST_V2_3 + "/cameras/new/secret")
    Single<String> getCameraSecret();

    @GET(REST_V2_3 + "/accounts/self/secret")
    Single<String> getClientSecret();

    @GET(REST_V2_3 + "/accounts/self/subscription/cameraslots")
    Single<CameraSlotsConfiguration> getCameraSlotsConfiguration();

    @GET(REST_V2_3 + "/accounts/self/subscription/capabilities")
    Single<SubscriptionCapabilities> getSubscriptionCapabilities();

    /**
     * Same path as addCameraByMac, but under the v2.3 prefix and with an AddCameraBody.
     */
    @POST(REST_V2_3 + "/cameras")
    Single<Camera> addCamera(@Body AddCameraBody addCameraBody);

    /**
     * Completable: only success or failure is reported, and no body is decoded.
     */
    @DELETE(REST_V2_3 + "/cameras/{cameraId}")
    Completable deleteCamera(@Path("cameraId") long cameraId);

    /**
     * cameraId is substituted into the path as decimal text.
     */
    @GET(REST_V2_3 + "/cameras/{cameraId}/pnpDetails")
    Single<PnpDetails> getPnpDetails(@Path("cameraId") long cameraId);

    @GET(REST_V2_3 + "/cameras/{cameraId}/connection/credentials")
    Single<CameraCredentials> getCredentials(@Path("cameraId") long cameraId);

    @GET(REST_V2_3 + "/deviceTypes/{deviceTypeId}/credentials")
    Single<CameraCredentials> getDefaultCredentials(@Path("deviceTypeId") int deviceTypeId);

    /**
     * Each subscription sends one poll request; repeating the poll is up to the caller.
     */
    @GET(REST_V2_3 + "/cameras/{cameraId}/status/poll")
    Single<CameraStatus> pollCameraStatus(@Path("cameraId") long cameraId);

    /**
     * The fixed includeUrlTypes flag stays in the path, and sliceStartTimestamp is appended as a
     * further query parameter, passed as a string.
     */
    @GET(REST_V2_3 + "/cameras/{cameraId}/recordings/{recordingId}/chunks?includeUrlTypes=mp4Http,mp4Https")
    Single<List<Recording>> getRecordingChunks(
            @Path("cameraId") long cameraId,
            @Path("recordingId") long recordingId,
            @Query("sliceStartTimestamp") String sliceStartTimestamp
    );

    /**
     * The requested URL types are fixed in the path; only cameraId varies.
     */
    @GET(REST_V2_3 + "/cameras/{cameraId}/streams?includeUrlTypes=audioPushHttp,audioPushHttps,rtsps")
    Single<List<LiveStream>> getStreams(@Path("cameraId") long cameraId);

    /**
     * Decoded into an array rather than a List.
     */
    @GET(REST_V2_3 + "/carriers")
    Single<Carrier[]> getCarrierList();

    // V2_4

    @POST(REST_V2_4 + "/cameras")
    Single<Camera> addCameraByMac(@Body AddCameraByMacBody addCameraBody);

    /**
     * Polls the v2.4 addition status of a camera by its id.
     */
    @GET(REST_V2_4 + "/cameras/{cameraId}/additionStatus/poll")
    Single<AddCameraStatus> pollAddCameraStatus(@Path("cameraId") long cameraId);
}
