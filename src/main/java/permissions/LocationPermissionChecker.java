package permissions;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.norlenex.nubo.application.M2Application;

/**
 * Tells whether the app may read the precise location that geofencing needs.
 */
public class LocationPermissionChecker {

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(M2Application.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
