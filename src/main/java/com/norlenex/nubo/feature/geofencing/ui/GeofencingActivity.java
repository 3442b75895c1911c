/*
 * Hosts the geofencing screens of one zone and camera, given as intent extras, in one fragment
 * container. Every onResume checks the location permission. When it is granted, a settings
 * fragment is shown or the existing fragment's streams are subscribed again; otherwise a rationale
 * dialog leads to the app settings, or the permission is requested. The settings fragment's switch
 * events open a map fragment with the arm flag, and the map's place selections move that map to
 * its latest location. Subscriptions live in one CompositeDisposable that onPause clears, so each
 * path that shows or uncovers a fragment subscribes again.
 */
package com.norlenex.nubo.feature.geofencing.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.norlenex.nubo.R;

import app.area.GeofencingSettingsFragment;
import app.area.SetAreaFragment;
import app.dialog.AlertBuilder;
import app.logging.LogUtil;
import permissions.LocationPermissionChecker;

import androidx.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;

import androidx.core.app.ActivityCompat;

public class GeofencingActivity extends FragmentActivity {

    public static final String TAG = "GeofencingActivity";

    public static final String PACKAGE_SCHEME = "package";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 630;
    public static final int REQUEST_APP_SETTINGS = 632;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * -1 means the extra was absent; both ids are passed unchanged to the fragments.
     */
    public long zoneId = -1;
    public long cameraId = -1;

    public Dialog permissionDialog;

    public static Intent createIntent(Context fromContext, long zoneId, long cameraId) {
        Intent intent = new Intent(fromContext, GeofencingActivity.class);
        intent.putExtra("ZONE_ID", zoneId);
        intent.putExtra("CAMERA_ID", cameraId);
        return intent;
    }

    private Fragment findSettingsFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container_geofencing_settings);
    }

    /**
     * Every fragment, the first settings one included, goes on the back stack, and onBackPressed
     * counts that stack to decide when to leave.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_geofencing_settings, fragment)
                .addToBackStack(null)
                .commit();
    }

    public final void checkLocationPermission() {
        // If the permission is granted, the fragments are shown. If it was denied and a rationale
        // is wanted, the dialog appears. Otherwise the system request is made.
        if (new LocationPermissionChecker().hasLocationPermission()) {
            showGeofenceFragment();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionRationale();
        } else {
            requestLocationPermission();
        }
    }

    public final void onOpenSettingsClicked() {
        // permissionDialog is set by showPermissionRationale, the only place that wires this
        // listener.
        permissionDialog.dismiss();
        openAppSettings();
    }

    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package URI for this app, so the settings screen opens on the app's own details
        // page.
        Uri uri = Uri.fromParts(PACKAGE_SCHEME, this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public final void requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    public final void showPermissionRationale() {
        // Not cancelable, so only the OK button closes it, and that leads to the app settings; the
        // message format takes the app name twice.
        permissionDialog = new AlertBuilder(this)
                .setDimBackground()
                .setTitle(getString(R.string.UnableToUseGeofencing))
                .setMessage(String.format(getString(R.string.AllowPermisionToUseLocationServices), getString(R.string.app_name), getString(R.string.app_name)))
                .setCancelable(false)
                .setOkText(getString(R.string.GotIt))
                .setOkListener(this::onOpenSettingsClicked)
                .build();
        permissionDialog.show();
    }

    /**
     * onPause clears all subscriptions, so a settings fragment still present after resume needs
     * its switchEvents subscribed again, and a map fragment its place selections. An empty
     * container gets a new settings fragment.
     */
    public final void showGeofenceFragment() {
        Fragment fragment = findSettingsFragment();
        if (fragment == null) {
            showSettingsFragment();
        } else if (fragment instanceof GeofencingSettingsFragment) {
            // An existing settings fragment is reused, and only its switch subscription is
            // restored.
            disposables.add(((GeofencingSettingsFragment) fragment)
                    .switchEvents()
                    .subscribe(this::showMapFragment));
        } else if (fragment instanceof SetAreaFragment) {
            disposables.add(((SetAreaFragment) fragment)
                    .getPlaceSelections()
                    .subscribe(this::showExistingMap));
        }
    }

    /**
     * The place's location and address are only logged, and the existing SetAreaFragment is told
     * to go to its latest location.
     */
    public final void showExistingMap(Place place) {
        LatLng latLng = place.getLocation();
        String addressName = place.getFormattedAddress();

        Fragment fragment = findSettingsFragment();
        if (fragment instanceof SetAreaFragment) {
            LogUtil.logWarning(TAG, "showMapFragment()::Existing::" + addressName + "::" + latLng);
            ((SetAreaFragment) fragment).goToLatestLocation();
        } else {
            LogUtil.logFatal(TAG, "showMapFragment()::Unavailable");
        }

    }

    public final void showMapFragment(boolean isArm) {
        // Clearing drops the settings fragment's switch subscription, so only the new map's place
        // selections are observed until back is pressed.
        disposables.clear();

        LogUtil.logWarning(TAG, "showMapFragment()::" + isArm);
        SetAreaFragment areaFragment = SetAreaFragment.newInstance(zoneId, cameraId, isArm);

        disposables.add(areaFragment
                .getPlaceSelections()
                .subscribe(this::showExistingMap));

        showFragment(areaFragment);
    }

    public final void showSettingsFragment() {
        LogUtil.logWarning(TAG, "showSettingsFragment()::");

        GeofencingSettingsFragment settingsFragment = GeofencingSettingsFragment.newInstance(zoneId, cameraId);
        disposables.add(settingsFragment
                .switchEvents()
                .subscribe(this::showMapFragment));

        showFragment(settingsFragment);
    }

    /**
     * Only a newly checked button acts. Its view id goes to the settings fragment and is ignored
     * while a map is showing.
     */
    public void onAwayModeChosen(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        if (!checked) {
            return;
        }

        Fragment fragment = findSettingsFragment();
        if (fragment instanceof GeofencingSettingsFragment) {
            ((GeofencingSettingsFragment) fragment).onAwayModeSelected(view.getId());
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with settings and map on the stack (count 2), a pop leaves 1 and the settings
        // fragment is subscribed again. With only settings (count 1), the pop leaves 0 and the
        // activity handles back itself.
        getSupportFragmentManager().popBackStackImmediate();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            Fragment fragment = findSettingsFragment();
            if (fragment instanceof GeofencingSettingsFragment) {
                disposables.add(((GeofencingSettingsFragment) fragment)
                        .switchEvents()
                        .subscribe(this::showMapFragment));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofencing);

        if (getIntent() != null) {
            zoneId = getIntent().getLongExtra("ZONE_ID", -1);
            cameraId = getIntent().getLongExtra("CAMERA_ID", -1);
        }
    }

    public void onHomeModeChosen(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        if (!checked) {
            return;
        }

        Fragment fragment = findSettingsFragment();
        if (fragment instanceof GeofencingSettingsFragment) {
            ((GeofencingSettingsFragment) fragment).onHomeModeSelected(view.getId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on pause; onResume checks the permission again and can show it
        // anew.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        disposables.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty result array, as after an interrupted request, finishes the screen.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    // The first denied result stops the loop. If the rationale may still be shown,
                    // the screen finishes; otherwise it stays open with no fragment.
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[0])) {
                            finish();
                        }
                        return;
                    }
                }

                // Reached only when every result is granted.
                showGeofenceFragment();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the app settings screen.
        checkLocationPermission();
    }
}
