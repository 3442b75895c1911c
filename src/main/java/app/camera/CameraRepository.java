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

/**
 * Caches per-camera lookups by camera id until onStop. Each getter returns the cached value if
 * present and otherwise asks the service, storing the result only when it succeeds.
 */
public class CameraRepository implements SubscriptionRepository
{
    public final CapabilitiesService capabilitiesService;

    public final CameraDetectorsService detectionService;

    public WizardModelRepository supportedCamerasManager;

    public SubscriptionCapabilities2 subscriptionCapabilities;

    /**
     * The six caches are keyed by camera id. A missing entry and a stored null both read as not
     * cached.
     */
    public final LongSparseArray<FeatureFlags> capabilitiesCache = new LongSparseArray<>();

    public final LongSparseArray<PtzCapabilities> settingsCache = new LongSparseArray<>();

    public final LongSparseArray<WifiSettings> statusCache = new LongSparseArray<>();

    public final LongSparseArray<CameraEventSettings> detectionCache = new LongSparseArray<>();

    public final LongSparseArray<CameraCapabilities> modelCache = new LongSparseArray<>();

    public final LongSparseArray<VideoProfiles> cameraCache = new LongSparseArray<>();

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
     * All per-camera caches are emptied here, so the next getter call for any camera fetches
     * again. subscriptionCapabilities is not reset, so it survives a stop.
     */
    @Override
    public void onStop()
    {
        capabilitiesCache.clear();
        settingsCache.clear();
        statusCache.clear();
        detectionCache.clear();
        modelCache.clear();
        cameraCache.clear();
        disposables.dispose();
    }

    @Override
    public void onDestroy()
    {
        disposables.clear();
    }

    @Override
    public Single<FeatureFlags> getCapabilities(Camera2 camera)
    {
        final long cameraId = camera.getCameraId();
        // A failed fetch stores nothing, so the next call asks the service again. Calls made
        // before the first result arrives each start their own fetch, and the last one to succeed
        // wins the slot.
        if(capabilitiesCache.get(cameraId) == null)
            return capabilitiesService.getCameraCapabilities(cameraId).doAfterSuccess(capabilities -> cacheCapabilities(cameraId, capabilities));
        else
            return Single.just(capabilitiesCache.get(cameraId));
    }

    /**
     * Runs through doAfterSuccess, so the value is cached only after the subscriber has received
     * it.
     */
    public final void cacheCapabilities(long cameraId, FeatureFlags capabilities) throws Exception {
        capabilitiesCache.put(cameraId, capabilities);
    }

    @Override
    public Single<CameraEventSettings> getDetectionCapabilities(long cameraId)
    {
        // Caching through map stores the value before the subscriber sees it, unlike the
        // doAfterSuccess getters.
        if(detectionCache.get(cameraId) == null)
            return detectionService.getCapabilities(cameraId).map(detection -> cacheDetection(cameraId, detection));
        else
            return Single.just(detectionCache.get(cameraId));
    }

    public final CameraEventSettings cacheDetection(long cameraId, CameraEventSettings detection) throws Exception
    {
        detectionCache.put(cameraId, detection);
        return detection;
    }

    @Override
    public Single<CameraCapabilities> getImageCapabilities(long cameraId)
    {
        if(modelCache.get(cameraId) == null)
            return capabilitiesService.getImageCapabilities(cameraId).map(capabilities -> cacheModel(cameraId, capabilities));
        else
            return Single.just(modelCache.get(cameraId));
    }

    public final CameraCapabilities cacheModel(long cameraId, CameraCapabilities model) throws Exception
    {
        modelCache.put(cameraId, model);
        return model;
    }

    @Override
    public Single<PtzCapabilities> getPtzCapabilities(Camera2 camera)
    {
        final long cameraId = camera.getCameraId();
        if(settingsCache.get(cameraId) == null)
            return capabilitiesService.getPtzCapabilities(cameraId).doAfterSuccess(settings -> cacheSettings(cameraId, settings));
        else
            return Single.just(settingsCache.get(cameraId));
    }

    public final void cacheSettings(long cameraId, PtzCapabilities settings) throws Exception {
        settingsCache.put(cameraId, settings);
    }

    @Override
    public Single<WifiSettings> getWifiCapabilities(Camera2 camera)
    {
        final long cameraId = camera.getCameraId();
        if(statusCache.get(cameraId) == null)
            return capabilitiesService.getWifiCapabilities(cameraId).doAfterSuccess(status -> cacheStatus(cameraId, status));
        else
            return Single.just(statusCache.get(cameraId));
    }

    public final void cacheStatus(long cameraId, WifiSettings status) throws Exception
    {
        statusCache.put(cameraId, status);
    }

    @Override
    public Single<VideoProfiles> getFootageCapabilities(final long cameraId)
    {
        if(cameraCache.get(cameraId) == null)
            return capabilitiesService.getFootageCapabilities(cameraId).map(camera -> cacheCamera(cameraId, camera));
        else
            return Single.just(cameraCache.get(cameraId));
    }

    public final VideoProfiles cacheCamera(final long cameraId, VideoProfiles camera) throws Exception
    {
        cameraCache.put(cameraId, camera);
        return camera;
    }

    @Override
    public Single<SubscriptionCapabilities2> getSubscriptionCapabilities()
    {
        // Holds one value for all cameras, not keyed by id. A failed fetch leaves the field null,
        // so the next call retries.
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
