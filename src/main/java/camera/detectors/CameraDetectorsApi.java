/*
 * Retrofit endpoint definitions for reading and writing a camera's detector settings. Each path is
 * BASE_PATH plus DETECTORS_PATH plus a detector name, so camera 42's audio detector is at
 * /rest/v2.2/cameras/42/detectors/audio. Analytics, audio, doorbell, pir and video each have a GET
 * returning the parsed body and a PUT sending one; capabilities can only be read.
 */
package camera.detectors;

import io.reactivex.Completable;
import io.reactivex.Single;

import settings2.CameraEventSettings;
import settings2.EnabledFlag;
import settings2.EnabledOption;
import settings2.EnabledSetting;
import settings2.EnabledToggle;
import settings2.PersonDetectionSettings;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CameraDetectorsApi {
    /**
     * The leading slash makes Retrofit resolve these paths from the host root of the base URL,
     * dropping any path segment the base URL has.
     */
    String BASE_PATH = "/rest/v2.2";
    String DETECTORS_PATH = "/cameras/{cameraId}/detectors";

    @GET(BASE_PATH + DETECTORS_PATH + "/analytics")
    Single<PersonDetectionSettings> getAnalytics(@Path("cameraId") long cameraId);

    @GET(BASE_PATH + DETECTORS_PATH + "/audio")
    Single<EnabledSetting> getAudio(@Path("cameraId") long cameraId);

    @GET(BASE_PATH + DETECTORS_PATH + "/capabilities")
    Single<CameraEventSettings> getCapabilities(@Path("cameraId") long cameraId);

    @GET(BASE_PATH + DETECTORS_PATH + "/doorbell")
    Single<EnabledFlag> getDoorbell(@Path("cameraId") long cameraId);

    @GET(BASE_PATH + DETECTORS_PATH + "/pir")
    Single<EnabledOption> getPir(@Path("cameraId") long cameraId);

    @GET(BASE_PATH + DETECTORS_PATH + "/video")
    Single<EnabledToggle> getVideo(@Path("cameraId") long cameraId);

    /**
     * Completable discards the response body; a non-2xx status arrives as an error instead of
     * completion.
     */
    @PUT(BASE_PATH + DETECTORS_PATH + "/analytics")
    Completable setAnalytics(@Path("cameraId") long cameraId, @Body PersonDetectionSettings settings);

    @PUT(BASE_PATH + DETECTORS_PATH + "/audio")
    Completable setAudio(@Path("cameraId") long cameraId, @Body EnabledSetting settings);

    @PUT(BASE_PATH + DETECTORS_PATH + "/doorbell")
    Completable setDoorbell(@Path("cameraId") long cameraId, @Body EnabledFlag settings);

    @PUT(BASE_PATH + DETECTORS_PATH + "/pir")
    Completable setPir(@Path("cameraId") long cameraId, @Body EnabledOption settings);

    @PUT(BASE_PATH + DETECTORS_PATH + "/video")
    Completable setVideo(@Path("cameraId") long cameraId, @Body EnabledToggle settings);
}
