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

/**
 * Every getter returns a Single; some take a Camera2, others only its id.
 */
public interface SubscriptionRepository extends BaseRepository {

    Single<FeatureFlags> getCapabilities(Camera2 camera);

    Single<CameraEventSettings> getDetection(long cameraId);

    Single<CameraCapabilities> getCameraModel(long cameraId);

    Single<PtzCapabilities> getSettings(Camera2 camera);

    Single<WifiSettings> getCameraStatus(Camera2 camera);

    Single<VideoProfiles> getCamera(long cameraId);

    Single<SubscriptionCapabilities2> getSubscriptionCapabilities();
}
