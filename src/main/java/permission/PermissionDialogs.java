package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norlenex.nubo.R;

/**
 * Dialogs shown when the storage permission is missing.
 */
public final class PermissionDialogs {

    private PermissionDialogs() {
    }

    /** Tells the user that saving needs the storage permission. */
    public static AlertDialog create(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.AllowPermisionToSaveSnapshot)
                .setPositiveButton(R.string.GotIt, null)
                .create();
    }

    /** Offers to open the app's settings page, where the permission can be granted. */
    public static AlertDialog createSettingsDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.AllowPermisionToSaveSnapshot)
                .setPositiveButton(R.string.GotIt, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.Cancel, null)
                .create();
    }
}
