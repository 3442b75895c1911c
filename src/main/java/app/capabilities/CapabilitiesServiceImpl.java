/*
 * Implements the capability lookups by delegating each one to a Retrofit-generated CapabilitiesApi
 * and adding the same two operators. The request is subscribed on the IO scheduler, and errors
 * cause a resubscription for as long as RefreshTokenRetryPredicate allows. Nothing runs until a
 * caller subscribes to the returned Single. With Retrofit's RxJava adapter, each subscription,
 * including one made by a retry, issues a fresh HTTP request.
 */
package app.capabilities;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

import app.retry.RefreshTokenRetryPredicate;
import camera.config.VideoProfiles;
import camera.settings.FeatureFlags;
import camera.settings.PtzCapabilities;
import camera.settings.WifiSettings;
import imaging.CameraCapabilities;
import subscription.SubscriptionCapabilities2;

public class CapabilitiesServiceImpl implements CapabilitiesService {

    public CapabilitiesApi api;

    public CapabilitiesServiceImpl(Retrofit retrofit) {
        // retrofit.create builds a proxy from the annotations on CapabilitiesApi, so the base URL
        // and client settings of this Retrofit instance apply to every call.
        api = retrofit.create(CapabilitiesApi.class);
    }

    @Override
    public Single<WifiSettings> getWifiCapabilities(long cameraId) {
        // subscribeOn sits before retry, so a resubscription made after an error also runs the
        // request on the IO scheduler; a new predicate instance is created for each call.
        return api.getWifiCapabilities(cameraId)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<FeatureFlags> getCameraCapabilities(long cameraId) {
        return api.getCameraCapabilities(cameraId)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<PtzCapabilities> getPtzCapabilities(long cameraId) {
        return api.getPtzCapabilities(cameraId)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<CameraCapabilities> getImageCapabilities(long cameraId) {
        return api.getImageCapabilities(cameraId)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<VideoProfiles> getFootageCapabilities(long cameraId) {
        return api.getFootageCapabilities(cameraId)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<SubscriptionCapabilities2> getSubscriptionCapabilities() {
        // Same pattern without a camera id; the account is identified by the "self" path segment.
        return api.getSubscriptionCapabilities()
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }
}
