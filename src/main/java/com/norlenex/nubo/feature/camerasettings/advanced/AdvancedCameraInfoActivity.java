/*
 * Shows read-only technical details for one cached camera: brand and model, MAC address, global
 * host and, behind a hidden tap gesture, a username and password. onCreate looks the camera up in
 * the app's camera cache and starts three independent RxJava loads whose results are observed on
 * the main thread and written into rows. A load that fails is only logged, so its rows keep
 * whatever the layout shows. All subscriptions share one CompositeDisposable that onDestroy
 * clears, and onPause hides the credential rows and resets the tap counter.
 */
package com.norlenex.nubo.feature.camerasettings.advanced;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.network.service.camera.CameraApi;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;

import app.api.model.Camera2;
import app.api.model.DeviceInfo;
import app.data.WizardModelRepository;
import app.databinding.ActivityAdvancedCameraInfoBinding;
import app.logging.LogUtil;
import app.util3.ColorUtils;
import camera.config.ConnectionConfig;
import camera.config.Credentials;

import androidx.databinding.DataBindingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class AdvancedCameraInfoActivity extends BaseTrackedActivity {

    public static final String LOG_TAG = "AdvancedCameraInfoActiv";
    private static final String EXTRA_CAMERA_ID = "CAMERA_ID";

    public static final long TIMEOUT_MS = 8000;

    /**
     * Holds the three loads started in loadCameraInfo, so onDestroy can cancel any that are still
     * running.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ActivityAdvancedCameraInfoBinding binding;
    public CameraApi cameraApi;
    /**
     * Taps on the IP row since the last pause; onIpRowClicked counts them and reveals the
     * credentials on the eighth.
     */
    public int tapCount = 0;
    public Handler handler;

    public static Intent createIntent(Context context, long cameraId) {
        Intent intent = new Intent(context, AdvancedCameraInfoActivity.class);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);

        return intent;
    }


    public static void onConnectionDetailsError(Throwable error) throws Exception {
        LogUtil.logDebug(LOG_TAG, "getConnectionDetails()::Failed: " + error.getMessage());
    }

    public static void onConnectionCredentialsError(Throwable error) throws Exception {
        LogUtil.logDebug(LOG_TAG, "getConnectionCredentials()::Failed: " + error.getMessage());
    }

    public final void setupBackButton() {
        binding.icBackArrow.setOnClickListener(this::onBackClicked);
    }

    public final void loadCameraInfo(Camera2 camera) {
        final long cameraId = camera.getCameraId();
        // One color is resolved up front and passed into every row-filling callback.
        int textColor = ColorUtils.getColor(R.color.dark);

        WizardModelRepository wizardModelRepository = M2Application.getAppComponents().getWizardModelRepository();


        // Brand and model come from the wizard model repository. On error the failure is only
        // logged, and those two rows are left unfilled.
        disposables.add(wizardModelRepository.getCamera(cameraId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                deviceInfo -> showDeviceInfo(textColor, deviceInfo),
                error -> LogUtil.logDebug(LOG_TAG, "getCamera()::Failed: " + error.getMessage())
            )
        );

        String macAddress = camera.getEthMacAddress();
        // The MAC comes straight from the cached camera, so it is shown without waiting for any
        // load. An empty value or "00-00-00-00-00-00" is shown as "n/a".
        binding.rowMac.postContentText(TextUtils.isEmpty(macAddress) || macAddress.equals("00-00-00-00-00-00") ? "n/a" : macAddress, textColor);

        disposables.add(cameraApi.getConnectionDetails(cameraId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                connectionDetails -> showConnectionDetails(textColor, connectionDetails),
                AdvancedCameraInfoActivity::onConnectionDetailsError
            )
        );
        // The tap listener is attached right away and does not wait for the host to load.
        binding.rowIp.setOnClickListener(this::onIpRowClicked);

        // Credentials are written into their rows as soon as they arrive, whether or not those
        // rows have been revealed yet.
        disposables.add(cameraApi.getConnectionCredentials(cameraId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                credentials -> showCredentials(textColor, credentials),
                AdvancedCameraInfoActivity::onConnectionCredentialsError
            )
        );
    }

    public final void onBackClicked(View view) {
        onBackPressed();
    }

    public final void showDeviceInfo(int textColor, DeviceInfo deviceInfo) throws Exception {
        binding.rowBrand.postContentText(TextUtils.isEmpty(deviceInfo.brand) ? "n/a" : deviceInfo.brand, textColor);
        binding.rowType.postContentText(TextUtils.isEmpty(deviceInfo.model) ? "n/a" : deviceInfo.model, textColor);
    }

    public final void showConnectionDetails(int textColor, ConnectionConfig connectionDetails) throws Exception {
        // Shows the global host from the connection details, or "n/a" when it is empty.
        binding.rowIp.postContentText(TextUtils.isEmpty(connectionDetails.getGlobalHost()) ? "n/a" : connectionDetails.getGlobalHost(), textColor);
    }

    // The eighth tap on the IP row reveals the username and password rows.
    public final void onIpRowClicked(View view) {
        tapCount += 1;

        // This compares with ==, not >=, so the reveal fires once, on exactly the eighth tap.
        // tapCount keeps growing after that until onPause resets it.
        if (tapCount == 8) {
            setContentVisible(true);
        }
    }

    public final void showCredentials(int textColor, Credentials credentials) throws Exception {
        // Username and password are passed through without the empty-value "n/a" fallback that the
        // other rows use.
        binding.rowUsername.postContentText(credentials.getUsername(), textColor);
        binding.rowPassword.postContentText(credentials.getPassword(), textColor);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a left-to-right exit animation after the default back handling.
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_advanced_camera_info);

        // Without an intent there is no camera id, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        // A missing extra yields -1. Whatever id is used, a miss in the camera cache closes the
        // screen before any service is touched.
        long cameraId = getIntent().getLongExtra(EXTRA_CAMERA_ID, -1);

        Camera2 currentCamera = M2Application.getCameraCache().findCameraById(cameraId);

        if (currentCamera == null) {
            finish();
            return;
        }

        cameraApi = M2Application.getServiceProvider().getCameraService();
        handler = new Handler();

        setupBackButton();
        loadCameraInfo(currentCamera);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hiding the credentials and resetting the counter on every pause means the eight taps
        // must be repeated each time the screen comes back.
        setContentVisible(false);
        tapCount = 0;
    }

    @Override
    public void onDestroy() {
        // clear() cancels outstanding loads, so none of their callbacks writes into the binding
        // after destruction.
        disposables.clear();

        super.onDestroy();
    }

    public final void setContentVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden rows take up no space in the layout.
        int viewsVisibility = visible ? View.VISIBLE : View.GONE;

        binding.dividerUsername.setVisibility(viewsVisibility);
        binding.rowUsername.setVisibility(viewsVisibility);

        binding.dividerPassword.setVisibility(viewsVisibility);
        binding.rowPassword.setVisibility(viewsVisibility);
    }
}
