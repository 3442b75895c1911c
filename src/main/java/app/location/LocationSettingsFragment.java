/*
 * Onboarding screen that lets the user continue only once coarse location access is granted and
 * the device location settings pass a check. The continue button calls requestLocationPermission,
 * which asks for ACCESS_COARSE_LOCATION if it is missing. Once the permission is granted,
 * checkLocationSettings asks Play services whether the settings meet a low-power request. Success
 * moves the inherited listener to screen 1, and failure either opens the system resolution prompt
 * or shows an error alert. Two more buttons open the system location and Wi-Fi settings, and the
 * animation runs only between onResume and onPause.
 */
package app.location;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;
import app.dialog.AlertBuilder;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.LocationSettingsRequest;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.widgets.AnimatedImageView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;

public class LocationSettingsFragment extends CameraFragment {
    /**
     * Request code passed with the permission request; onRequestPermissionsResult does not compare
     * it and checks the permission again instead.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 121;
    public static final int REQUEST_RESOLUTION = 144;
    /**
     * Set by bindViews from onCreateView and then used in onResume and onPause, so those calls
     * depend on the view having been created first.
     */
    public AnimatedImageView animationView;

    /**
     * Only launches the system settings screen, and onResume just restarts the animation, so the
     * check runs again only when the user presses continue.
     */
    private void openLocationSettings(View v) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(i);
    }

    private void openWifiSettings(View v) {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(i);
    }

    public static LocationSettingsFragment newInstance() {
        return new LocationSettingsFragment();
    }

    private void checkLocationSettings() {
        // A single request at low-power priority is the only requirement sent, so only whether
        // low-power location is available decides success or failure.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(Priority.PRIORITY_LOW_POWER);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettings = builder.build();
        Task<LocationSettingsResponse> locationSettingsTask = LocationServices.getSettingsClient(getContext()).checkLocationSettings(locationSettings);
        // Both listeners are scoped to the activity, so Play services removes them when that
        // activity stops and a late result is not delivered.
        locationSettingsTask.addOnSuccessListener(getActivity(), this::onSettingsSatisfied);
        locationSettingsTask.addOnFailureListener(getActivity(), this::onSettingsFailed);
    }

    private void bindViews(View v) {
        animationView = v.findViewById(R.id.animation_view);
        v.findViewById(R.id.continue_button).setOnClickListener(this::onContinueClicked);
        v.findViewById(R.id.location_settings_button).setOnClickListener(this::openLocationSettings);
        v.findViewById(R.id.wifi_settings_button).setOnClickListener(this::openWifiSettings);
    }

    private void onContinueClicked(View v) {
        requestLocationPermission();
    }

    /**
     * The message placeholder is filled with a fixed literal, whereas the permission alert fills
     * it from the app_name resource.
     */
    public void showLocationError() {
        new AlertBuilder(getActivity())
                .setTitle(getString(R.string.Ooops))
                .setMessage(String.format(getString(R.string.EnableLocationServicesWizardError), "Nubo"))
                .build().show();
    }

    public final void onSettingsSatisfied(LocationSettingsResponse locationSettingsResponse) {
        onLocationReady();
    }

    /**
     * Only a resolvable failure shows the system prompt, and its result goes to the activity under
     * REQUEST_RESOLUTION. Any other failure, or a failed intent send, shows the location error.
     */
    public final void onSettingsFailed(Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(getActivity(), REQUEST_RESOLUTION);
            } catch (IntentSender.SendIntentException ignore) {
                showLocationError();
            }
        } else {
            showLocationError();
        }
    }

    /**
     * Public and not final, so a subclass can replace the step taken after the settings pass; here
     * it goes to screen index 1.
     */
    public void onLocationReady() {
        listener.goToScreen(1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prepare_android, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        animationView.stopFrames();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode and grantResults are ignored and the permission is read again. If it is
        // granted, requestLocationPermission now takes its settings-check branch, so the flow
        // continues without another tap.
        if (hasLocationPermission()) {
            requestLocationPermission();
        } else {
            new AlertBuilder(getActivity())
                    .setTitle(getString(R.string.Ooops))
                    .setMessage(String.format(getString(R.string.AllowPermissionNuboError), getString(R.string.app_name)))
                    .build().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        animationView.playFrames();
    }

    public final void requestLocationPermission() {
        // Without the permission this returns right after asking, and the flow resumes in
        // onRequestPermissionsResult. With the permission, the settings check starts at once.
        if (!hasLocationPermission()) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, REQUEST_LOCATION_PERMISSION);
        } else {
            checkLocationSettings();
        }
    }

    public final Boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
