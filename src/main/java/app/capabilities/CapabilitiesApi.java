/*
 * Declares the Retrofit GET endpoints that fetch capability descriptions for one camera (wifi,
 * PTZ, image, footage and general features) and for the signed-in account's subscription. Each
 * endpoint returns an RxJava Single of its response model, and the Retrofit instance that creates
 * the interface supplies the base URL.
 */
package app.capabilities;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

import camera.config.VideoProfiles;
import camera.settings.FeatureFlags;
import camera.settings.PtzCapabilities;
import camera.settings.WifiSettings;
import imaging.CameraCapabilities;
import subscription.SubscriptionCapabilities2;

public interface CapabilitiesApi {
    /**
     * Every path below is built from this prefix at compile time, so changing it moves all six
     * endpoints together.
     */
    String API_BASE_PATH = "/rest/v2.2";

    @GET(API_BASE_PATH + "/cameras/{cameraId}/capabilities/wifi")
    Single<WifiSettings> getWifiCapabilities(@Path("cameraId") long cameraId);

    @GET(API_BASE_PATH + "/cameras/{cameraId}/capabilities")
    Single<FeatureFlags> getCameraCapabilities(@Path("cameraId") long cameraId);

    @GET(API_BASE_PATH + "/cameras/{cameraId}/capabilities/ptz")
    Single<PtzCapabilities> getPtzCapabilities(@Path("cameraId") long cameraId);

    @GET(API_BASE_PATH + "/cameras/{cameraId}/capabilities/image")
    Single<CameraCapabilities> getImageCapabilities(@Path("cameraId") long cameraId);

    /**
     * Footage capabilities sit under footage/ rather than under capabilities/ like the four camera
     * endpoints above.
     */
    @GET(API_BASE_PATH + "/cameras/{cameraId}/footage/capabilities")
    Single<VideoProfiles> getFootageCapabilities(@Path("cameraId") long cameraId);

    @GET(API_BASE_PATH + "/accounts/self/subscription/capabilities")
    Single<SubscriptionCapabilities2> getSubscriptionCapabilities();
}
