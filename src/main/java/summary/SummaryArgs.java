/*
 * Carries a camera id and a timestamp to the daily summary activity. show packs both into an
 * intent under two fixed keys and starts the activity, and fromIntent reads them back with the
 * same keys.
 */
package summary;

import android.content.Context;
import android.content.Intent;

import com.norlenex.nubo.feature.summary.DailySummaryActivity;

/**
 * Camera and moment the daily summary screen shows, carried in its intent.
 */
public class SummaryArgs {

    /**
     * show and fromIntent share these keys, so renaming one makes fromIntent read -1.
     */
    private static final String EXTRA_CAMERA_ID = "CAMERA_ID";
    private static final String EXTRA_TIMESTAMP = "TIMESTAMP";

    private final long cameraId;
    private final long timestamp;

    public SummaryArgs(long cameraId, long timestamp) {
        this.cameraId = cameraId;
        this.timestamp = timestamp;
    }

    /**
     * Missing extras read as -1.
     */
    public static SummaryArgs fromIntent(Intent intent) {
        // An intent without extras gives cameraId -1 and timestamp -1.
        return new SummaryArgs(intent.getLongExtra(EXTRA_CAMERA_ID, -1L),
                intent.getLongExtra(EXTRA_TIMESTAMP, -1L));
    }

    public void show(Context context) {
        Intent intent = new Intent(context, DailySummaryActivity.class);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);
        intent.putExtra(EXTRA_TIMESTAMP, timestamp);
        context.startActivity(intent);
    }

    public long getCameraId() {
        return cameraId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
