/*
 * Implements CameraDetectorsService on top of the Retrofit-generated CameraDetectorsApi. Every
 * method builds the same pipeline: the raw call, then retry with a fresh
 * RefreshTokenRetryPredicate, then subscribeOn the IO scheduler. Nothing is sent until the
 * returned Single or Completable is subscribed, and each subscription issues its own request.
 */
package camera.detectors;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.retry.RefreshTokenRetryPredicate;

import settings2.CameraEventSettings;
import settings2.EnabledFlag;
import settings2.EnabledOption;
import settings2.EnabledSetting;
import settings2.EnabledToggle;
import settings2.PersonDetectionSettings;

import retrofit2.Retrofit;

public class CameraDetectorsClient implements CameraDetectorsService {
    private CameraDetectorsApi api;

    public CameraDetectorsClient(Retrofit retrofit) {
        // create builds a proxy from the interface annotations; the Retrofit instance needs an
        // RxJava 2 call adapter for the Single and Completable return types to work.
        this.api = retrofit.create(CameraDetectorsApi.class);
    }

    @Override
    public Single<PersonDetectionSettings> getAnalytics(long cameraId) {
        // retry resubscribes to the Retrofit call, which sends a new HTTP request, each time the
        // predicate accepts the error; an error it rejects passes on to the subscriber.
        return this.api.getAnalytics(cameraId)
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<EnabledSetting> getAudio(long cameraId) {
        // subscribeOn runs the blocking request on Schedulers.io(), and results are delivered on
        // that thread unless the caller adds observeOn; the same holds for every method here.
        return this.api.getAudio(cameraId)
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<EnabledToggle> getVideo(long cameraId) {
        return this.api.getVideo(cameraId)
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<EnabledFlag> getDoorbell(long cameraId) {
        return this.api.getDoorbell(cameraId)
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<EnabledOption> getPir(long cameraId) {
        return this.api.getPir(cameraId)
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable setPirEnabled(long cameraId, boolean enabled) {
        // Each setter wraps the boolean in the body type its endpoint declares in
        // CameraDetectorsApi: EnabledOption for pir, EnabledToggle for video, EnabledSetting for
        // audio, EnabledFlag for doorbell.
        return this.api.setPir(cameraId, new EnabledOption(enabled))
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable setVideoEnabled(long cameraId, boolean enabled) {
        return this.api.setVideo(cameraId, new EnabledToggle(enabled))
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable setAnalyticsEnabled(long cameraId, boolean enabled) {
        // Delegates to the three-argument overload with personDetectionOnly set to null, so the
        // caller chooses only the enabled flag.
        return setAnalyticsEnabled(cameraId, enabled, null);
    }

    @Override
    public Completable setAudioEnabled(long cameraId, boolean enabled) {
        return this.api.setAudio(cameraId, new EnabledSetting(enabled))
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable setDoorbellEnabled(long cameraId, boolean enabled) {
        return this.api.setDoorbell(cameraId, new EnabledFlag(enabled))
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable setAnalyticsEnabled(long cameraId, boolean enabled, Boolean personDetectionOnly) {
        return this.api.setAnalytics(cameraId, new PersonDetectionSettings(enabled, personDetectionOnly))
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<CameraEventSettings> getCapabilities(long cameraId) {
        return this.api.getCapabilities(cameraId)
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }
}
