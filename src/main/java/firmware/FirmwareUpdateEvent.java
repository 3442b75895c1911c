package firmware;

import upgrade.UpgradeStatus;

/**
 * Progress of one camera's firmware upgrade, posted while the upgrade job runs.
 */
public class FirmwareUpdateEvent {

    public final long cameraId;
    public final int progress;
    public final UpgradeStatus status;

    public FirmwareUpdateEvent(long cameraId, int progress, UpgradeStatus status) {
        this.cameraId = cameraId;
        this.progress = progress;
        this.status = status;
    }

    public long getCameraId() {
        return cameraId;
    }

    /**
     * Percentage of the download, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public UpgradeStatus getStatus() {
        return status;
    }

    /**
     * True once the upgrade has succeeded or failed.
     */
    public boolean isFinished() {
        return status == UpgradeStatus.Success || status == UpgradeStatus.Error || status == UpgradeStatus.ClientError;
    }
}
