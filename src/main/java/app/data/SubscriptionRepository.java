/*
 * Declares capability lookups, each returned as a Single. Feature flags, PTZ and Wi-Fi settings
 * take a Camera2. Detection settings, imaging capabilities and video profiles take a camera id.
 * SubscriptionCapabilities2 takes no argument. Callers holding only an id cannot use the three
 * Camera2 variants.
 */
package app.data;

import app.api.model.Camera2;
import subscription.SubscriptionCapabilities2;
import camera.settings.FeatureFlags;
import camera.settings.PtzCapabilities;
import camera.settings.WifiSettings;
import camera.config.VideoProfiles;
import imaging.CameraCapabilities;
import settings2.CameraEventSettings;
import io.reactivex.Single;

public interface SubscriptionRepository extends BaseRepository {

    Single<FeatureFlags> getCapabilities(Camera2 camera);

    Single<CameraEventSettings> getDetectionCapabilities(long cameraId);

    Single<CameraCapabilities> getImageCapabilities(long cameraId);

    Single<PtzCapabilities> getPtzCapabilities(Camera2 camera);

    Single<WifiSettings> getWifiCapabilities(Camera2 camera);

    Single<VideoProfiles> getFootageCapabilities(long cameraId);

    Single<SubscriptionCapabilities2> getSubscriptionCapabilities();
}
