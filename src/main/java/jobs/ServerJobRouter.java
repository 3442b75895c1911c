package jobs;

import app.camera.status.VideoSummary;
import app.firmware.FirmwareUpgradeEvent;
import camera.wifi2.WifiJob;

/**
 * The job repositories of the app, one per job type the app follows.
 */
public final class ServerJobRouter {

    public static final JobRepository<VideoSummary> summaryJobs = new JobRepository<>(VideoSummary.class,
            VideoSummary::isVideoSummaryType, (service, cameraId, jobId) -> service.getJobResult(cameraId, jobId));
    public static final JobRepository<FirmwareUpgradeEvent> firmwareJobs = new JobRepository<>(FirmwareUpgradeEvent.class,
            FirmwareUpgradeEvent::isFirmwareUpgrade, (service, cameraId, jobId) -> service.getJobStatus(cameraId, jobId));
    public static final JobRepository<WifiJob> wifiJobs = new JobRepository<>(WifiJob.class,
            WifiJob::isWifiJobType, (service, cameraId, jobId) -> service.getJob(cameraId, jobId));

    private ServerJobRouter() {
    }

    /**
     * The repository of jobs of the given type, or null for a type the app does not follow.
     */
    public static JobRepository<? extends ServerJob> route(String type) {
        if (VideoSummary.isVideoSummaryType(type)) {
            return summaryJobs;
        }
        if (FirmwareUpgradeEvent.isFirmwareUpgrade(type)) {
            return firmwareJobs;
        }
        if (WifiJob.isWifiJobType(type)) {
            return wifiJobs;
        }
        return null;
    }
}
