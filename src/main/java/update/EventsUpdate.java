package update;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.norlenex.nubo.application.M2Application;

import permission.PermissionChecker;

/**
 * Checks that the app may read the event videos it saved in shared storage before the saved
 * events are read back.
 */
public class EventsUpdate implements PermissionChecker {

    @Override
    public boolean isGranted() {
        return ContextCompat.checkSelfPermission(M2Application.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
