/*
 * Contract for reading and changing a camera's per-detector settings, with reads as Single and
 * writes as Completable, each keyed by camera id.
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

public interface CameraDetectorsService {
    Single<PersonDetectionSettings> getAnalytics(long cameraId);

    Single<EnabledSetting> getAudio(long cameraId);

    /**
     * Capabilities are read-only; there is no matching setter.
     */
    Single<CameraEventSettings> getCapabilities(long cameraId);

    Single<EnabledFlag> getDoorbell(long cameraId);

    Single<EnabledOption> getPir(long cameraId);

    Single<EnabledToggle> getVideo(long cameraId);

    Completable setAnalyticsEnabled(long cameraId, boolean enabled);

    /**
     * personDetectionOnly is boxed so it can be null; the two-argument overload in
     * CameraDetectorsClient passes null.
     */
    Completable setAnalyticsEnabled(long cameraId, boolean enabled, Boolean personDetectionOnly);

    Completable setAudioEnabled(long cameraId, boolean enabled);

    Completable setDoorbellEnabled(long cameraId, boolean enabled);

    Completable setPirEnabled(long cameraId, boolean enabled);

    Completable setVideoEnabled(long cameraId, boolean enabled);
}
