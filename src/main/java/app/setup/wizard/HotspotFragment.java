/*
 * Plays a reset animation for the doorbell. When continue is tapped, it makes sure coarse location
 * permission is granted and the device location settings are adequate, and only then emits 0 on
 * continueSubject. The chain runs through requestLocationPermission to either the system
 * permission dialog and onRequestPermissionsResult or straight to checkLocationSettings. That
 * task's success calls onLocationReady and its failure calls onLocationSettingsError. A denied
 * permission and an unresolvable settings failure show an alert instead of emitting, so the step
 * waits for another tap.
 */
package app.setup.wizard;

import android.Manifest;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.dialog.AlertBuilder;
import app.wizard.WizardStepFragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.LocationSettingsRequest;
import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

public class HotspotFragment extends WizardStepFragment {
  /**
   * Request codes that tag the permission request and the settings resolution so their results can
   * be told apart.
   */
  public static final int REQUEST_LOCATION_PERMISSION = 33 + 88;
  public static final int REQUEST_RESOLVE_LOCATION = 66 + 78;
  public Subject<Integer> continueSubject = PublishSubject.create();

  @Override public int getStepType() {
    return 51;
  }

  @Override public boolean hasBackButton() {
    return false;
  }

  @Override public boolean isNextEnabled() {
    return true;
  }

  @Override public int getTitleRes() {
    return R.string.ConnectionLabel;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_hotspot, container, false);

    ImageView doorbellImage = view.findViewById(R.id.image_doorbell);
    Glide.with(getActivity())
        .asGif()
        .load(R.raw.doorbell_reset)
        .into(doorbellImage);

    view.findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);

    return view;
  }

  private void onContinueClicked(View continueButton) {
    requestLocationPermission();
  }

  private void requestLocationPermission() {
    if (!hasLocationPermission()) {
      // The outcome arrives in onRequestPermissionsResult under REQUEST_LOCATION_PERMISSION.
      requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    } else {
      checkLocationSettings();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == REQUEST_LOCATION_PERMISSION) {
      // Re-checks the permission itself instead of reading grantResults, which can be empty when
      // the request is interrupted. On success it re-enters requestLocationPermission, which now
      // takes the checkLocationSettings branch.
      if (hasLocationPermission()) {
        requestLocationPermission();
      } else {
        new AlertBuilder(getActivity()).setTitle(getString(R.string.Ooops))
            .setMessage(String.format(getString(R.string.AllowLocationPermissionWizardError),
                getString(R.string.app_name),
                getString(R.string.VideoDoorbell)))
            .build()
            .show();
      }
    }
  }

  public final void checkLocationSettings() {
    LocationRequest locationRequest = new LocationRequest();
    // The request only describes the settings needed for the check; no location updates are
    // requested here.
    locationRequest.setPriority(Priority.PRIORITY_LOW_POWER);

    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest);

    Task<LocationSettingsResponse> locationSettingsTask = LocationServices.getSettingsClient(getContext())
        .checkLocationSettings(builder.build());

    // Passing the activity scopes both listeners to it, so the Tasks API removes them when the
    // activity stops and a late result is not delivered.
    locationSettingsTask.addOnSuccessListener(getActivity(),
        this::onLocationSettingsSatisfied);
    locationSettingsTask.addOnFailureListener(getActivity(), this::onLocationSettingsError);
  }

  public final void onLocationSettingsSatisfied(LocationSettingsResponse locationSettingsResponse) {
    onLocationReady();
  }

  public final void onLocationSettingsError(Exception e) {
    // Resolvable failures prompt the user; other failures and a failed resolution launch show an
    // alert and end with no emission.
    if (e instanceof ResolvableApiException) {
      try {
        ResolvableApiException resolvable = (ResolvableApiException) e;
        // The resolution dialog's outcome is delivered to the activity's onActivityResult with
        // REQUEST_RESOLVE_LOCATION, not to any method of this fragment.
        resolvable.startResolutionForResult(getActivity(), REQUEST_RESOLVE_LOCATION);
      } catch (IntentSender.SendIntentException sendEx) {
        showLocationServicesError();
      }
    } else {
      showLocationServicesError();
    }
  }

  public void showLocationServicesError() {
    new AlertBuilder(getActivity()).setTitle(getString(R.string.Ooops))
        .setMessage(String.format(getString(R.string.EnableLocationServicesWizardError), getString(R.string.VideoDoorbell)))
        .build()
        .show();
  }

  public void onLocationReady() {
    // The only place continueSubject emits, reached solely after the location settings check
    // succeeds.
    continueSubject.onNext(0);
  }

  public Observable<Integer> getContinueClicks() {
    return continueSubject;
  }

  public final boolean hasLocationPermission() {
    // Checked against the context at call time, so a permission revoked later is caught on the
    // next tap.
    return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }
}
