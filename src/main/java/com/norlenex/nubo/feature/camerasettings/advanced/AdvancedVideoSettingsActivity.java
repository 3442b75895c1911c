/*
 * Shows a camera's advanced image settings: rotation, anti-flickering exposure, backlight
 * compensation and day/night mode. Each onResume shows a loading state and zips two requests, one
 * for the camera's capabilities and one for its current video settings, each falling back to an
 * empty object on error. The zip function renders rows on the UI thread, and the completed result
 * wires up the restore button. A row is shown only for a supported setting. It displays the label
 * of the current value or "n/a", and opens VideoSettingDetailsActivity only when there is more
 * than one option and the value is known. Restore deletes the camera's settings on the service and
 * then reloads, and onPause clears all subscriptions.
 */
package com.norlenex.nubo.feature.camerasettings.advanced;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.network.service.camera.CameraApi;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;

import app.data.SubscriptionRepository;
import app.databinding.ActivityAdvancedVideoSettingsBinding;
import app.dialog.AlertBuilder;
import app.logging.LogUtil;
import app.settings.VideoSettings;
import app.util3.ColorUtils;
import camera.config.ImageSettings;
import imaging.CameraCapabilities;

import androidx.databinding.DataBindingUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;

public class AdvancedVideoSettingsActivity extends BaseTrackedActivity {

    public static final String LOG_TAG = "AdvancedVideoSettingsAc";
    private static final String EXTRA_CAMERA_ID = "CAMERA_ID";

    /**
     * Shared by loadSettings and restoreDefaults, and cleared in onPause so no request outlives
     * the visible screen.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ActivityAdvancedVideoSettingsBinding binding;
    /**
     * Set once in onCreate. The hasExtra check there means the -1 default is never used.
     */
    public long cameraId;
    /**
     * Resolved once in onCreate and reused by every row setup.
     */
    public int textColor;
    public SubscriptionRepository subscriptionRepository;
    public CameraApi cameraApi;
    /**
     * Kept so the confirm and cancel callbacks can dismiss the restore dialog they belong to.
     */
    public Dialog dialog;

    public static Intent createIntent(Context context, long cameraId) {
        Intent intent = new Intent(context, AdvancedVideoSettingsActivity.class);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);

        return intent;
    }

    /**
     * Turns each rotation option into a string, so it can be looked up among the option labels and
     * passed to the details screen.
     */
    public static String toOptionString(Integer value) throws Exception {
        return Integer.toString(value);
    }

    private void setupBackButton() {
        binding.icBackArrow.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_advanced_video_settings);

        // A missing intent or a missing camera id closes the screen before either service is
        // obtained.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_CAMERA_ID)) {
            finish();
            return;
        }

        cameraId = getIntent().getLongExtra(EXTRA_CAMERA_ID, -1);

        subscriptionRepository = M2Application.getAppComponents().getSubscriptionRepository();
        cameraApi = M2Application.getServiceProvider().getCameraService();

        textColor = ColorUtils.getColor(R.color.dark);

        setupBackButton();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing cancels any load or restore still in flight. onResume starts a new load, so
        // returning from the details screen fetches the settings again.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loading state hides the settings container before every load, so old rows are not
        // visible while new values arrive.
        showLoading();
        loadSettings();
    }

    public final void loadSettings() {
        // zip waits for both requests. onErrorReturnItem replaces a failed request with an empty
        // object, so a failure in one still lets rendering run with the other's data instead of
        // failing the whole zip.
        disposables.add(
            Single.zip(
                subscriptionRepository
                    .getImageCapabilities(cameraId)
                    .onErrorReturnItem(new CameraCapabilities()),
                cameraApi
                    .getVideoSettings(cameraId)
                    .onErrorReturnItem(new ImageSettings()),
                this::onSettingsLoaded)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadComplete)
        );
    }

    public final Boolean onSettingsLoaded(
        CameraCapabilities cameraCapabilities,
        ImageSettings imageSettings) throws Exception {
        // The zip function runs on whichever thread delivers the last result, so rendering is
        // posted to the UI thread. The returned true only signals completion to onLoadComplete.
        runOnUiThread(() -> renderSettings(cameraCapabilities, imageSettings));

        return true;
    }

    public final void renderSettings(CameraCapabilities cameraCapabilities, ImageSettings imageSettings) {
        renderCapabilities(cameraCapabilities, imageSettings);
    }

    public final void renderCapabilities(CameraCapabilities cameraCapabilities, ImageSettings imageSettings) {
        // When none of the four settings is supported, a single message replaces the whole list.
        if (!cameraCapabilities.isRotationSupported()
            && !cameraCapabilities.isExposureSupported()
            && !cameraCapabilities.isBacklightSupported()
            && !cameraCapabilities.isNightviewSupported()) {
            showNotSupported();
        } else {

            // Each value stays null when its setting is unsupported. The matching setup method
            // then hides the row without reading the value.
            String rotation = null;
            if (cameraCapabilities.isRotationSupported() && imageSettings.getRotation() != null) {
                // The rotation arrives as an Integer and is turned into the same string form as
                // the options, so 180 becomes "180".
                rotation = Integer.toString(imageSettings.getRotation());
            }
            setupRotation(cameraCapabilities, rotation);

            String exposure = null;
            if (cameraCapabilities.isExposureSupported()) {
                exposure = imageSettings.getExposure();
            }
            setupExposure(cameraCapabilities, exposure);

            String backlight = null;
            if (cameraCapabilities.isBacklightSupported()) {
                backlight = imageSettings.getBacklight();
            }
            setupBacklight(cameraCapabilities, backlight);

            String nightview = null;
            if (cameraCapabilities.isNightviewSupported()) {
                nightview = imageSettings.getManualNightview();
            }
            setupNightview(cameraCapabilities, nightview);

            showSettings();
        }
    }

    public final void onLoadComplete(Boolean loaded) throws Exception {
        // The restore listener is only set once a load has completed, so the button cannot start a
        // restore before the settings are known.
        setupRestoreButton();
    }

    public final void showNotSupported() {
        binding.icLoading.setVisibility(View.GONE);
        // Stops the frame animation as well as hiding it, and reuses the loading container to show
        // the not-supported text.
        binding.icLoading.stopFrames();

        binding.textSettingsAvailable.setText(R.string.AdvancedVideoSettingsNotSupported);
        binding.containerLoading.setVisibility(View.VISIBLE);
    }

    public final void showSettings() {
        binding.containerSettings.setVisibility(View.VISIBLE);
        binding.btnRestore.setVisibility(View.VISIBLE);
        binding.containerLoading.setVisibility(View.GONE);
    }

    public final void setupRestoreButton() {
        binding.btnRestore.setOnClickListener(this::onRestoreClicked);
    }

    public final void onRestoreClicked(View view) {
        showRestoreDialog();
    }

    public final void setupRotation(CameraCapabilities cameraCapabilities, String imageSettingsRotation) {
        if (cameraCapabilities.isRotationSupported()) {
            // fromIterable emits synchronously, so blockingGet returns at once. For the options 0
            // and 180 the result is ["0", "180"].
            List<String> availableOptions = Observable.fromIterable(cameraCapabilities.getRotationOptions())
                .map(AdvancedVideoSettingsActivity::toOptionString)
                .toList()
                .blockingGet();

            // buildOptionLabels gives labels keyed by option string, and the current value's label
            // is looked up among them.
            String imageSettingsValue = imageSettingsRotation == null ? "n/a"
                : VideoSettings.buildOptionLabels(
                getApplicationContext(),
                VideoSettings.ROTATE_IMAGE,
                availableOptions
            ).get(imageSettingsRotation);

            // Covers a current value that has no label among the offered options. For example, a
            // rotation of 90 when only 0 and 180 are offered shows "n/a".
            if (imageSettingsValue == null) {
                imageSettingsValue = "n/a";
            }

            LogUtil.logInfo(LOG_TAG, "initRotationUi()::" + imageSettingsValue + "::" + Arrays.toString(availableOptions.toArray()));

            binding.rowRotate.setVisibility(View.VISIBLE);
            binding.rowRotate.postContentText(imageSettingsValue, textColor);

            // The row is tappable only when there is a real choice. A single option leaves nothing
            // to change, and "n/a" means the current value is unknown.
            if (availableOptions.size() == 1 || imageSettingsValue.equals("n/a")) {
                binding.rowRotate.setEnabled(false);
            } else {
                binding.rowRotate.setEnabled(true);
                // The listener captures this load's options and current value. A later reload
                // replaces it with a listener holding fresh data.
                binding.rowRotate.setOnClickListener(view ->
                    onRotationClicked(availableOptions, imageSettingsRotation, view));
            }

            binding.dividerRotate.setVisibility(View.VISIBLE);
        } else {
            LogUtil.logFatal(LOG_TAG, "initRotationUi()::Not supported");

            // GONE removes both the unsupported row and its divider from the layout entirely.
            binding.rowRotate.setVisibility(View.GONE);
            binding.dividerRotate.setVisibility(View.GONE);
        }
    }

    public final void setupExposure(CameraCapabilities cameraCapabilities, String activeExposure) {
        if (cameraCapabilities.isExposureSupported()) {
            // Uses the same label lookup as rotation, but the exposure options are already strings
            // and need no conversion.
            String imageSettingsValue = activeExposure == null ? "n/a"
                : VideoSettings.buildOptionLabels(
                getApplicationContext(),
                VideoSettings.ANTI_FLICKERING,
                cameraCapabilities.getExposureOptions()
            ).get(activeExposure);

            if (imageSettingsValue == null) {
                imageSettingsValue = "n/a";
            }

            LogUtil.logInfo(LOG_TAG, "initExposureUi()::" + imageSettingsValue + "::" + Arrays.toString(cameraCapabilities.getExposureOptions().toArray()));

            binding.rowFlickering.setEnabled(true);
            binding.rowFlickering.postContentText(imageSettingsValue, textColor);

            // Same rule as rotation: a single option or an unknown value leaves the row disabled.
            if (cameraCapabilities.getExposureOptions().size() == 1 || imageSettingsValue.equals("n/a")) {
                binding.rowFlickering.setEnabled(false);
            } else {
                binding.rowFlickering.setEnabled(true);
                binding.rowFlickering.setOnClickListener(view -> onExposureClicked(cameraCapabilities, activeExposure, view));
            }

            binding.dividerFlickering.setVisibility(View.VISIBLE);
        } else {
            LogUtil.logFatal(LOG_TAG, "initExposureUi()::Not supported");

            binding.rowFlickering.setVisibility(View.GONE);
            binding.dividerFlickering.setVisibility(View.GONE);
        }
    }

    public final void setupBacklight(CameraCapabilities cameraCapabilities, String activeBacklight) {
        if (cameraCapabilities.isBacklightSupported()) {
            // Backlight follows the rotation pattern: the label of the current value, or "n/a"
            // when the value is null or has no label.
            String imageSettingsValue = activeBacklight == null ? "n/a"
                : VideoSettings.buildOptionLabels(
                getApplicationContext(),
                VideoSettings.BACKLIGHT_COMPENSATION,
                cameraCapabilities.getBacklightOptions()
            ).get(activeBacklight);
            if (imageSettingsValue == null) {
                imageSettingsValue = "n/a";
            }

            LogUtil.logInfo(LOG_TAG, "initBacklightUi()::" + imageSettingsValue + "::" + Arrays.toString(cameraCapabilities.getBacklightOptions().toArray()));

            binding.rowBacklight.setVisibility(View.VISIBLE);
            binding.rowBacklight.postContentText(imageSettingsValue, textColor);

            // Same enabling rule as rotation and exposure.
            if (cameraCapabilities.getBacklightOptions().size() == 1 || imageSettingsValue.equals("n/a")) {
                binding.rowBacklight.setEnabled(false);
            } else {
                binding.rowBacklight.setEnabled(true);
                binding.rowBacklight.setOnClickListener(view -> onBacklightClicked(cameraCapabilities, activeBacklight, view));
            }

            binding.dividerBacklight.setVisibility(View.VISIBLE);
        } else {
            LogUtil.logFatal(LOG_TAG, "initBacklightUi()::Not supported");

            binding.rowBacklight.setVisibility(View.GONE);
            binding.dividerBacklight.setVisibility(View.GONE);
        }
    }

    public final void setupNightview(CameraCapabilities cameraCapabilities, String activeNightview) {
        if (cameraCapabilities.isNightviewSupported()) {
            // Day/night uses the same lookup, but unlike the other three settings this row has no
            // divider to toggle.
            String imageSettingsValue = activeNightview == null ? "n/a" : VideoSettings.buildOptionLabels(
                getApplicationContext(),
                VideoSettings.DAY_NIGHT_MODE,
                cameraCapabilities.getNightviewOptions()
            ).get(activeNightview);
            if (imageSettingsValue == null) {
                imageSettingsValue = "n/a";
            }

            LogUtil.logInfo(LOG_TAG, "initNightviewUi()::" + imageSettingsValue + "::" + Arrays.toString(cameraCapabilities.getNightviewOptions().toArray()));

            binding.rowDayNight.setVisibility(View.VISIBLE);
            binding.rowDayNight.postContentText(imageSettingsValue, textColor);

            if (cameraCapabilities.getNightviewOptions().size() == 1 || imageSettingsValue.equals("n/a")) {
                binding.rowDayNight.setEnabled(false);
            } else {
                binding.rowDayNight.setEnabled(true);
                binding.rowDayNight.setOnClickListener(view -> onNightviewClicked(cameraCapabilities, activeNightview, view));
            }

        } else {
            LogUtil.logFatal(LOG_TAG, "initNightviewUi()::Not supported");

            binding.rowDayNight.setVisibility(View.GONE);
        }
    }

    /**
     * Each click handler passes the full option list and the value that was current when the row
     * was set up.
     */
    public final void onRotationClicked(List<String> rotationsAvailable, String activeRotation, View view) {
        openVideoSettingDetails(VideoSettings.ROTATE_IMAGE, rotationsAvailable, activeRotation);
    }

    public final void onExposureClicked(CameraCapabilities cameraCapabilities, String activeExposure, View view) {
        openVideoSettingDetails(VideoSettings.ANTI_FLICKERING, cameraCapabilities.getExposureOptions(), activeExposure);
    }

    public final void onBacklightClicked(CameraCapabilities cameraCapabilities, String activeBacklight, View view) {
        openVideoSettingDetails(VideoSettings.BACKLIGHT_COMPENSATION, cameraCapabilities.getBacklightOptions(), activeBacklight);
    }

    public final void onNightviewClicked(CameraCapabilities cameraCapabilities, String activeNightview, View view) {
        openVideoSettingDetails(VideoSettings.DAY_NIGHT_MODE, cameraCapabilities.getNightviewOptions(), activeNightview);
    }

    // Setting types: 1 rotation, 2 exposure, 3 backlight, 4 nightview.
    public final void openVideoSettingDetails(int videoSettingType, List<String> options, String activeOption) {
        // The details screen receives every option and the active one. Its slide-in animation
        // mirrors the slide-out used on back.
        startActivity(VideoSettingDetailsActivity.createIntent(this, cameraId, videoSettingType, options, activeOption, false));
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void restoreDefaults() {
        // The loading state hides the restore button, so it cannot be pressed again while the
        // delete is in flight.
        showLoading();

        disposables.add(
            cameraApi
                .deleteVideoSettings(cameraId)
                .subscribe(
                    this::loadSettings,
                    this::onRestoreError
                ));
    }

    public final void onRestoreError(Throwable throwable) throws Exception {
        LogUtil.logDebug(LOG_TAG, "restoreDefaults()::Failed: " + throwable.getMessage());

        loadSettings();
    }

    public final void showLoading() {
        // The hidden settings and restore button reappear through showSettings, or are replaced by
        // the not-supported text through showNotSupported.
        binding.containerSettings.setVisibility(View.GONE);
        binding.btnRestore.setVisibility(View.GONE);

        binding.icLoading.setVisibility(View.VISIBLE);
        binding.icLoading.playFrames();

        binding.textSettingsAvailable.setText(R.string.AdvancedVideoSettingsLoading);
        binding.containerLoading.setVisibility(View.VISIBLE);
    }

    public final void showRestoreDialog() {
        // Warning dialog with separate Continue and Cancel listeners. Both dismiss it through the
        // stored dialog field.
        dialog = new AlertBuilder(this)
            .setTitle(getString(R.string.Warning))
            .setMessage(getString(R.string.ConfirmRestoreDefaults))
            .setOkText(getString(R.string.Continue))
            .setOkListener(this::onRestoreConfirmed)
            .setCancelButtonEnabled()
            .setCancelText(getString(R.string.Cancel))
            .setCancelListener(this::onRestoreCancelled)
            .build();
        dialog.show();
    }

    public final void onRestoreConfirmed() {
        // Dismissing first leaves the loading state that restoreDefaults shows fully visible.
        dialog.dismiss();
        restoreDefaults();
    }

    public final void onRestoreCancelled() {
        dialog.dismiss();
    }
}
