package troubleshoot;

import android.app.Activity;
import android.content.Intent;

import com.norlenex.nubo.feature.wizardnubo.WizardNuboActivity;

/**
 * Opens the camera wizard for a zone, either to add a camera or to troubleshoot one, and reads
 * the same parameters back in the wizard.
 */
public class TroubleshootLauncher {

    public static final String EXTRA_ZONE_ID = "zoneId";
    public static final String EXTRA_CAMERA_ID = "cameraId";
    public static final String EXTRA_TROUBLESHOOTING = "troubleshooting";

    public final long zoneId;
    public final long cameraId;
    public final boolean troubleshooting;

    public TroubleshootLauncher(long zoneId, long cameraId, boolean troubleshooting) {
        this.zoneId = zoneId;
        this.cameraId = cameraId;
        this.troubleshooting = troubleshooting;
    }

    /** Reads the parameters a launch put into the intent; absent ids read as -1. */
    public static TroubleshootLauncher fromIntent(Intent intent) {
        return new TroubleshootLauncher(
                intent.getLongExtra(EXTRA_ZONE_ID, -1L),
                intent.getLongExtra(EXTRA_CAMERA_ID, -1L),
                intent.getBooleanExtra(EXTRA_TROUBLESHOOTING, false));
    }

    public void launch(Activity activity) {
        Intent intent = new Intent(activity, WizardNuboActivity.class);
        intent.putExtra(EXTRA_ZONE_ID, zoneId);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);
        intent.putExtra(EXTRA_TROUBLESHOOTING, troubleshooting);
        activity.startActivity(intent);
    }

    public long getZoneId() {
        return zoneId;
    }

    public long getCameraId() {
        return cameraId;
    }

    public boolean isTroubleshooting() {
        return troubleshooting;
    }
}
