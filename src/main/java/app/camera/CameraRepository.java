/*
 * Serves per-camera capability data (feature flags, PTZ, Wi-Fi, detection, image and footage) and
 * one account-wide set of subscription capabilities, fetching each from a service once and
 * answering later calls from memory. Each getter follows the same path: it looks up the camera id
 * in its own LongSparseArray and returns Single.just of a hit; otherwise it returns the service's
 * Single with a step that stores the result when it succeeds. A failed fetch stores nothing, so
 * the next call asks the service again. onStop empties all six per-camera maps.
 */
package app.camera;

import subscription.SubscriptionCapabilities2;

import android.util.LongSparseArray;

import app.api.model.Camera2;
import app.capabilities.CapabilitiesService;
import app.data.SubscriptionRepository;
import app.data.WizardModelRepository;

import imaging.CameraCapabilities;
import camera.config.VideoProfiles;
import camera.detectors.CameraDetectorsService;
import settings2.CameraEventSettings;
import camera.settings.FeatureFlags;
import camera.settings.PtzCapabilities;
import camera.settings.WifiSettings;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

public class CameraRepository implements SubscriptionRepository
{
    public final CapabilitiesService capabilitiesService;

    public final CameraDetectorsService detectionService;

    public WizardModelRepository supportedCamerasManager;

    /**
     * Holds a single value for getSubscriptionCapabilities and is not keyed by camera; onStop does
     * not reset it, so it stays set across a stop.
     */
    public SubscriptionCapabilities2 subscriptionCapabilities;

    /**
     * Keyed by the id from Camera2.getCameraId(); LongSparseArray.get returns null for an absent
     * id, and that null is what the getter tests.
     */
    public final LongSparseArray<FeatureFlags> capabilitiesCache = new LongSparseArray<>();

    public final LongSparseArray<PtzCapabilities> ptzCapabilitiesCache = new LongSparseArray<>();

    public final LongSparseArray<WifiSettings> wifiCapabilitiesCache = new LongSparseArray<>();

    public final LongSparseArray<CameraEventSettings> detectionCache = new LongSparseArray<>();

    public final LongSparseArray<CameraCapabilities> imageCapabilitiesCache = new LongSparseArray<>();

    public final LongSparseArray<VideoProfiles> footageCapabilitiesCache = new LongSparseArray<>();

    public final CompositeDisposable disposables = new CompositeDisposable();

    public CameraRepository(CapabilitiesService capabilitiesService, CameraDetectorsService detectionService, WizardModelRepository supportedCamerasManager)
    {
        this.capabilitiesService = capabilitiesService;
        this.detectionService = detectionService;
        this.supportedCamerasManager = supportedCamerasManager;
    }

    @Override
    public void onStart()
    {

    }

    /**
     * Clears the six per-camera maps so the next requests fetch again, then disposes the
     * composite; a disposed CompositeDisposable disposes anything added to it afterwards at once.
     */
    @Override
    public void onStop()
    {
        capabilitiesCache.clear();
        ptzCapabilitiesCache.clear();
        wifiCapabilitiesCache.clear();
        detectionCache.clear();
        imageCapabilitiesCache.clear();
        footageCapabilitiesCache.clear();
        disposables.dispose();
    }

    /**
     * Clears only the composite and leaves the cached maps alone.
     */
    @Override
    public void onDestroy()
    {
        disposables.clear();
    }

    @Override
    public Single<FeatureFlags> getCapabilities(Camera2 camera)
    {
        final long cameraId = camera.getCameraId();
        // The cache is read when this method is called, not when the returned Single is
        // subscribed. Example: two calls for camera 7 made before the first fetch succeeds both
        // miss, both go to the service if subscribed, and the later result overwrites the earlier
        // one in the map.
        if(capabilitiesCache.get(cameraId) == null)
            return capabilitiesService.getCameraCapabilities(cameraId).doAfterSuccess(capabilities -> cacheCapabilities(cameraId, capabilities));
        else
            return Single.just(capabilitiesCache.get(cameraId));
    }

    /**
     * Runs from doAfterSuccess, so the map is written only after the subscriber has received the
     * flags; it returns nothing because doAfterSuccess takes a consumer.
     */
    public final void cacheCapabilities(long cameraId, FeatureFlags capabilities) throws Exception {
        capabilitiesCache.put(cameraId, capabilities);
    }

    @Override
    public Single<CameraEventSettings> getDetectionCapabilities(long cameraId)
    {
        // Stores through map instead of doAfterSuccess, so the value is in the cache before the
        // subscriber sees it. The same call-time cache check as in getCapabilities applies.
        if(detectionCache.get(cameraId) == null)
            return detectionService.getCapabilities(cameraId).map(detection -> cacheDetection(cameraId, detection));
        else
            return Single.just(detectionCache.get(cameraId));
    }

    /**
     * Returns its argument unchanged so it can serve as the map function.
     */
    public final CameraEventSettings cacheDetection(long cameraId, CameraEventSettings detection) throws Exception
    {
        detectionCache.put(cameraId, detection);
        return detection;
    }

    @Override
    public Single<CameraCapabilities> getImageCapabilities(long cameraId)
    {
        if(imageCapabilitiesCache.get(cameraId) == null)
            return capabilitiesService.getImageCapabilities(cameraId).map(imageCapabilities -> cacheImageCapabilities(cameraId, imageCapabilities));
        else
            return Single.just(imageCapabilitiesCache.get(cameraId));
    }

    public final CameraCapabilities cacheImageCapabilities(long cameraId, CameraCapabilities imageCapabilities) throws Exception
    {
        imageCapabilitiesCache.put(cameraId, imageCapabilities);
        return imageCapabilities;
    }

    /**
     * Same pattern as getCapabilities: the id comes from the Camera2, and the value is stored
     * after it is delivered.
     */
    @Override
    public Single<PtzCapabilities> getPtzCapabilities(Camera2 camera)
    {
        final long cameraId = camera.getCameraId();
        if(ptzCapabilitiesCache.get(cameraId) == null)
            return capabilitiesService.getPtzCapabilities(cameraId).doAfterSuccess(ptzCapabilities -> cachePtzCapabilities(cameraId, ptzCapabilities));
        else
            return Single.just(ptzCapabilitiesCache.get(cameraId));
    }

    public final void cachePtzCapabilities(long cameraId, PtzCapabilities ptzCapabilities) throws Exception {
        ptzCapabilitiesCache.put(cameraId, ptzCapabilities);
    }

    /**
     * Same doAfterSuccess pattern as the PTZ lookup, keyed by the camera's id.
     */
    @Override
    public Single<WifiSettings> getWifiCapabilities(Camera2 camera)
    {
        final long cameraId = camera.getCameraId();
        if(wifiCapabilitiesCache.get(cameraId) == null)
            return capabilitiesService.getWifiCapabilities(cameraId).doAfterSuccess(wifiCapabilities -> cacheWifiCapabilities(cameraId, wifiCapabilities));
        else
            return Single.just(wifiCapabilitiesCache.get(cameraId));
    }

    public final void cacheWifiCapabilities(long cameraId, WifiSettings wifiCapabilities) throws Exception
    {
        wifiCapabilitiesCache.put(cameraId, wifiCapabilities);
    }

    @Override
    public Single<VideoProfiles> getFootageCapabilities(final long cameraId)
    {
        // Stores through map, like the detection and image lookups.
        if(footageCapabilitiesCache.get(cameraId) == null)
            return capabilitiesService.getFootageCapabilities(cameraId).map(footageCapabilities -> cacheFootageCapabilities(cameraId, footageCapabilities));
        else
            return Single.just(footageCapabilitiesCache.get(cameraId));
    }

    public final VideoProfiles cacheFootageCapabilities(final long cameraId, VideoProfiles footageCapabilities) throws Exception
    {
        footageCapabilitiesCache.put(cameraId, footageCapabilities);
        return footageCapabilities;
    }

    @Override
    public Single<SubscriptionCapabilities2> getSubscriptionCapabilities()
    {
        // Null means no fetch has succeeded yet; a successful fetch sets the field through
        // cacheSubscriptionCapabilities, and later calls reuse it.
        if(subscriptionCapabilities == null)
            return capabilitiesService.getSubscriptionCapabilities().map(capabilities -> cacheSubscriptionCapabilities(capabilities));
        else
            return Single.just(subscriptionCapabilities);
    }

    public final SubscriptionCapabilities2 cacheSubscriptionCapabilities(SubscriptionCapabilities2 capabilities) throws Exception {
        this.subscriptionCapabilities = capabilities;
        return capabilities;
    }
}
