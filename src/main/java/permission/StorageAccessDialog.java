package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks that the app may write to shared storage before a snapshot or video is saved, and asks
 * the user for the permission when told to.
 */
public class StorageAccessDialog {

    public static final int REQUEST_CODE_STORAGE = 1001;

    public final Activity activity;

    public StorageAccessDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the permission is granted. When it is not and request is true, the system
     * permission prompt is shown; the result arrives later, so false is still returned.
     */
    public boolean checkPermission(boolean request) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (request) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        }
        return false;
    }
}
