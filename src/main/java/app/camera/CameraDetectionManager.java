/*
 * Reads and changes a camera's event-detection settings through the detectors service, packing
 * them into one integer bit mask. getDetectionMask first fetches the camera's detection
 * capabilities, then queries only the detectors they allow and folds the five results into a mask
 * with combineDetections. checkDetection follows the same path but returns false without querying
 * any detector when analytics is unsupported; otherwise it tests the analytics bit. applyMask
 * takes a single flag or its complement and turns that one detector on or off.
 */
package app.camera;

import com.norlenex.nubo.application.M2Application;

import app.data.SettingsRepository;
import camera.detectors.CameraDetectorsService;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import settings2.CameraEventSettings;
import settings2.EnabledFlag;
import settings2.EnabledOption;
import settings2.EnabledSetting;
import settings2.EnabledToggle;
import settings2.PersonDetectionSettings;

public class CameraDetectionManager implements SettingsRepository {
    // Bit flags of the detection mask; the negative values switch the matching flag off
    public static final int MASK_AUDIO = 1 << 0;
    public static final int MASK_VIDEO = 1 << 1;
    public static final int MASK_PIR = 1 << 2;
    public static final int MASK_DOORBELL = 1 << 3;
    public static final int MASK_ANALYTICS = 1 << 4;
    public static final int MASK_PERSON_ONLY = 1 << 5;
    /**
     * Each complement has every bit set except one; for example ~32 = -33. applyMask matches these
     * values exactly as switch labels and does not AND them with a mask.
     */
    public static final int MASK_NOT_PERSON_ONLY = ~MASK_PERSON_ONLY;
    public static final int MASK_NOT_AUDIO = ~MASK_AUDIO;
    public static final int MASK_NOT_VIDEO = ~MASK_VIDEO;
    public static final int MASK_NOT_PIR = ~MASK_PIR;
    public static final int MASK_NOT_DOORBELL = ~MASK_DOORBELL;
    public static final int MASK_NOT_ANALYTICS = ~MASK_ANALYTICS;
    public final CameraDetectorsService detectionService;

    public CameraDetectionManager(CameraDetectorsService detectionService) {
        this.detectionService = detectionService;
    }

    /**
     * Example: sound and PIR enabled, and analytics enabled with person-only, gives 1 | 4 | 16 |
     * 32 = 53. The person-only bit is added only when analytics is on, so it never appears without
     * bit 16.
     */
    public static Integer combineDetections(EnabledSetting soundDetector, EnabledToggle motionDetector,
                                            EnabledOption pirDetector, EnabledFlag doorbell, PersonDetectionSettings analytics) throws Exception {
        int audio = soundDetector.getEnabled() ? MASK_AUDIO : 0;
        int video = motionDetector.getEnabled() ? MASK_VIDEO : 0;
        int pir = pirDetector.getEnabled() ? MASK_PIR : 0;
        int doorbellDetected = doorbell.getEnabled() ? MASK_DOORBELL : 0;
        int detectionMask = audio | video | pir | doorbellDetected;
        if (analytics.getEnabled()) {
            detectionMask |= MASK_ANALYTICS;
            detectionMask |= analytics.getPersonDetectionOnly() ? MASK_PERSON_ONLY : 0;
        }

        return detectionMask;
    }

    /**
     * Example: 53 & 16 = 16, so the result is true; the 0 from detectIfRequested gives false. A
     * null mask fails when it is unboxed.
     */
    public static Boolean isAnalyticsBitSet(Integer mask) throws Exception {
        return (mask & CameraDetectionManager.MASK_ANALYTICS) == CameraDetectionManager.MASK_ANALYTICS;
    }

    @Override
    public void onStart() {
        //do nothing
    }

    @Override
    public void onStop() {
        //do nothing
    }

    @Override
    public void onDestroy() {
        //do nothing
    }

    /**
     * Only an exact single flag or its complement matches. A combined mask such as 3 (audio |
     * video) matches no case and yields an error Completable. Both person-only cases keep
     * analytics on and set only the person-only option.
     */
    @Override
    public Completable applyMask(final long cameraId, int openedMask) {
        switch (openedMask) {
            case CameraDetectionManager.MASK_AUDIO:
                return detectionService.setAudioEnabled(cameraId, true);
            case CameraDetectionManager.MASK_ANALYTICS:
                return detectionService.setAnalyticsEnabled(cameraId, true);
            case CameraDetectionManager.MASK_NOT_ANALYTICS:
                return detectionService.setAnalyticsEnabled(cameraId, false);
            case CameraDetectionManager.MASK_PERSON_ONLY:
                return detectionService.setAnalyticsEnabled(cameraId, true, true);
            case CameraDetectionManager.MASK_NOT_PERSON_ONLY:
                return detectionService.setAnalyticsEnabled(cameraId, true, false);
            case CameraDetectionManager.MASK_VIDEO:
                return detectionService.setVideoEnabled(cameraId, true);
            case CameraDetectionManager.MASK_NOT_AUDIO:
                return detectionService.setAudioEnabled(cameraId, false);
            case CameraDetectionManager.MASK_PIR:
                return detectionService.setPirEnabled(cameraId, true);
            case CameraDetectionManager.MASK_NOT_PIR:
                return detectionService.setPirEnabled(cameraId, false);
            case CameraDetectionManager.MASK_DOORBELL:
                return detectionService.setDoorbellEnabled(cameraId, true);
            case CameraDetectionManager.MASK_NOT_DOORBELL:
                return detectionService.setDoorbellEnabled(cameraId, false);
            case CameraDetectionManager.MASK_NOT_VIDEO:
                return detectionService.setVideoEnabled(cameraId, false);
            default:
                return Completable.error(new IllegalArgumentException("Unsupported mask: " + openedMask));
        }
    }

    /**
     * When analytics is supported, getDetectionMask fetches the capabilities a second time, so
     * this path makes two capability requests.
     */
    @Override
    public Single<Boolean> checkDetection(final long cameraId) {
        return M2Application.getAppComponents().getSubscriptionRepository().getDetectionCapabilities(cameraId)
                .flatMap(settings -> detectIfRequested(cameraId, settings))
                .map(CameraDetectionManager::isAnalyticsBitSet);
    }

    @Override
    public Single<Integer> getDetectionMask(final long cameraId) {
        return M2Application.getAppComponents().getSubscriptionRepository().getDetectionCapabilities(cameraId)
                .flatMap(settings -> combineDetectionResults(cameraId, settings));
    }

    /**
     * Each unsupported detector defaults to an already-disabled value, so zip always has five
     * sources and that detector's bit stays 0. If any queried detector fails, zip fails the whole
     * mask.
     */
    public final SingleSource<Integer> combineDetectionResults(final long cameraId, CameraEventSettings settings) throws Exception {
        Single<EnabledSetting> soundDetector = Single.just(new EnabledSetting(false));
        Single<EnabledToggle> motionDetector = Single.just(new EnabledToggle(false));
        Single<EnabledOption> pirDetector = Single.just(new EnabledOption(false));
        Single<EnabledFlag> doorbell = Single.just(new EnabledFlag(false));
        Single<PersonDetectionSettings> analytics = Single.just(new PersonDetectionSettings(false, false));

        if (settings.getAudio()) {
            soundDetector = detectionService.getAudio(cameraId);
        }

        if (settings.getVideoMotion()) {
            motionDetector = detectionService.getVideo(cameraId);
        }

        if (settings.getPir()) {
            pirDetector = detectionService.getPir(cameraId);
        }

        if (settings.getDoorbell()) {
            doorbell = detectionService.getDoorbell(cameraId);
        }

        if (settings.isAnalyticsEnabled()) {
            analytics = detectionService.getAnalytics(cameraId);
        }

        return Single.zip(soundDetector, motionDetector, pirDetector, doorbell, analytics, CameraDetectionManager::combineDetections);
    }


    /**
     * Returns mask 0 when analytics is unsupported, and isAnalyticsBitSet reads that as false.
     */
    public final SingleSource<Integer> detectIfRequested(final long cameraId, CameraEventSettings settings) throws Exception {
        return !settings.isAnalyticsEnabled() ? Single.just(0) : getDetectionMask(cameraId);
    }
}
