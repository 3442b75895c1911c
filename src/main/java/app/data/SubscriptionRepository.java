package app.data;

import app.api.model.Camera2;

import subscription.SubscriptionCapabilities2;

import camera.settings.FeatureFlags;
import camera.settings.PtzCapabilities;
import camera.settings.WifiSettings;
import camera.config.VideoProfiles;

import capabilities.CameraCapabilities;

import settings2.CameraEventSettings;

import io.reactivex.Single;

/**
 * Every getter returns a Single; some take a Camera2, others only its id.
 */
public interface SubscriptionRepository extends BaseRepository {

    Single<WifiSettings> getWifiSettings(Camera2 camera2);

    Single<CameraCapabilities> getCameraCapabilities(long cameraId);

    Single<PtzCapabilities> getPtzCapabilities(Camera2 camera2);

    Single<FeatureFlags> getFeatureFlags(Camera2 camera2);

    Single<VideoProfiles> getVideoProfiles(long cameraId);

    Single<CameraEventSettings> getCameraEventSettings(long cameraId);

    /**
     * Not tied to any camera, unlike the other getters.
     */
    Single<SubscriptionCapabilities2> getSubscriptionCapabilities();
}
