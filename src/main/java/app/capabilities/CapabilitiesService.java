/*
 * Abstracts capability lookups behind RxJava Singles, one per capability kind, so callers need not
 * know the HTTP layer. The camera lookups take the numeric camera id, and the subscription lookup
 * takes no argument.
 */
package app.capabilities;

import io.reactivex.Single;

import camera.config.VideoProfiles;
import camera.settings.FeatureFlags;
import camera.settings.PtzCapabilities;
import camera.settings.WifiSettings;
import imaging.CameraCapabilities;
import subscription.SubscriptionCapabilities2;

public interface CapabilitiesService {

    Single<WifiSettings> getWifiCapabilities(long cameraId);

    Single<FeatureFlags> getCameraCapabilities(long cameraId);

    Single<PtzCapabilities> getPtzCapabilities(long cameraId);

    Single<CameraCapabilities> getImageCapabilities(long cameraId);

    Single<VideoProfiles> getFootageCapabilities(long cameraId);

    Single<SubscriptionCapabilities2> getSubscriptionCapabilities();
}
