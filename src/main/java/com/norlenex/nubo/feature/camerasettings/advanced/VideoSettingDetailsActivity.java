/*
 * Shows one camera video setting and lets the user pick one of its options, either as a list of
 * tappable rows or as a seek bar with one step per option. createIntent packs the camera id,
 * setting type, option list, active option and slider flag into extras, and onCreate reads them
 * back to choose which layout to build. A pick is sent through VideoSettings.applySetting. On
 * success the chosen layout is rebuilt with the new option active; on failure the error is logged,
 * and the row layout also shows a dialog. A shared handler delays the loading overlay, and
 * hideLoading cancels that pending call, so quick replies never show the overlay.
 */
package com.norlenex.nubo.feature.camerasettings.advanced;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.network.service.camera.CameraApi;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

import app.util3.ColorUtils;

import androidx.databinding.DataBindingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.databinding.VideoSettingDetailsBinding;

import app.logging.LogUtil;

import app.dialog.AlertBuilder;

import app.util3.NetworkUtils2;

import app.settings.VideoSettings;

public class VideoSettingDetailsActivity extends BaseTrackedActivity {

    public static final String LOG_TAG = "VideoSettingDetailsActi";

    public static final String EXTRA_AVAILABLE_OPTIONS = "AVAILABLE_OPTIONS";
    public static final String EXTRA_USE_SLIDER = "USE_SLIDER";
    public static final String EXTRA_ACTIVE_OPTION = "ACTIVE_OPTION";
    public static final String EXTRA_VIDEO_SETTING = "VIDEO_SETTING";

    public VideoSettingDetailsBinding binding;

    public CameraApi cameraService;

    public Handler handler;

    public long cameraId;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The options are copied into an ArrayList because putStringArrayListExtra needs that type.
     * activeOption is matched against them later: without regard to case for the rows, and by
     * exact equality for the slider's indexOf.
     */
    public static Intent createIntent(Context context, long cameraId, int setting,
            List<String> options, String currentlyActiveOption, boolean useSlider) {
        Intent i = new Intent(context, VideoSettingDetailsActivity.class);

        // "CAMERA_ID" is a literal rather than one of the constants above, and onCreate reads it
        // back with the same literal, so the two must stay identical.
        i.putExtra("CAMERA_ID", cameraId);
        i.putExtra(EXTRA_VIDEO_SETTING, setting);
        i.putStringArrayListExtra(EXTRA_AVAILABLE_OPTIONS, new ArrayList<>(options));
        i.putExtra(EXTRA_ACTIVE_OPTION, currentlyActiveOption);
        i.putExtra(EXTRA_USE_SLIDER, useSlider);

        return i;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onDestroy() {
        // Disposing drops any applySetting reply still in flight, so its callbacks cannot touch
        // the views after destroy. Clearing the handler also stops a delayed showLoading. The
        // handler is null when onCreate finished without an intent.
        disposables.dispose();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_setting_details);

        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra gives camera id -1 and setting type 0. A missing slider flag gives
            // false, which selects the row layout.
            cameraId = intent.getLongExtra("CAMERA_ID", -1);
            int settingType = intent.getIntExtra(EXTRA_VIDEO_SETTING, 0);
            ArrayList<String> options = intent.getStringArrayListExtra(EXTRA_AVAILABLE_OPTIONS);
            String activeOption = intent.getStringExtra(EXTRA_ACTIVE_OPTION);
            boolean useSlider = intent.getBooleanExtra(EXTRA_USE_SLIDER, false);

            // The service and the handler must exist before either setup method runs, because both
            // end in hideLoading, which uses the handler.
            cameraService = M2Application.getServiceProvider().getCameraService();

            handler = new Handler();

            setupHeader(settingType);

            if (useSlider) {
                setupSeekBar(settingType, options, activeOption);
            } else {
                setupOptionButtons(settingType, options, activeOption);
            }
        } else {
            finish();
        }
    }

    public final void setupHeader(int settingType) {
        binding.icBackArrow.setOnClickListener(this::onBackClicked);
        binding.textToolbarTitle.setText(
                VideoSettings.getSettingTitle(getApplicationContext(), settingType));
    }

    public final void setupOptionButtons(int settingType, List<String> options,
            String activeOption) {
        // Clearing is needed because refreshOptions calls this method again after every successful
        // change. Without it, a second set of rows would be appended below the first.
        binding.containerSettings.removeAllViews();

        int darkColor = ColorUtils.getColor(R.color.dark);
        int lightColor = ColorUtils.getColor(R.color.light);

        Map<String, String> labels =
                VideoSettings.buildOptionLabels(getApplicationContext(), settingType, options);

        for (String option : options) {
            String value = labels.get(option);

            ViewGroup.MarginLayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            SettingsButton settingsButton = new SettingsButton(this);

            // Example: with options ["Low", "High"] and active option "high", the "High" row gets
            // the light check icon and no click listener, so tapping it sends nothing. The "Low"
            // row gets a listener that captures "Low".
            if (option.toLowerCase().equals(activeOption.toLowerCase())) {
                settingsButton.postLabel(value, lightColor);
                settingsButton.postContentIcon("", lightColor, R.drawable.ic_check_light);
                settingsButton.setOnClickListener(null);
            } else {
                settingsButton.postLabel(value, darkColor);
                settingsButton.postContentText("", darkColor);
                settingsButton.setOnClickListener(
                        v -> onOptionSelected(settingType, option, options, v));
            }

            binding.containerSettings.addView(settingsButton, layoutParams);

            // Add the separator to the list.
            LinearLayout.LayoutParams separatorParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.standard_1dp));
            // A 1dp separator, inset 16dp on each side, follows every row, including the last one.
            separatorParams.setMargins(getResources().getDimensionPixelSize(R.dimen.standard_16dp), 0,
                    getResources().getDimensionPixelSize(R.dimen.standard_16dp), 0);

            View separator = new View(this);
            separator.setBackgroundColor(ColorUtils.getColor(R.color.light_gray));
            binding.containerSettings.addView(separator, separatorParams);
        }

        binding.textSettingsDescription.setText(
                VideoSettings.getSettingDescription(getApplicationContext(), settingType));

        // Ends a pending or visible loading overlay once the rows are rebuilt after an update.
        hideLoading();
    }

    public final void setupSeekBar(int settingType, List<String> options,
            String activeOption) {
        int color = ColorUtils.getColor(R.color.dark);

        Map<String, String> labels =
                VideoSettings.buildOptionLabels(getApplicationContext(), settingType, options);

        binding.containerSlider.setVisibility(View.VISIBLE);
        binding.rowSliderOption.postLabel(
                VideoSettings.getSettingTitle(getApplicationContext(), settingType), color);
        binding.rowSliderOption.postContentText(labels.get(activeOption), color);
        binding.rowSliderOption.setVisibility(View.VISIBLE);
        binding.sliderOptions.setEnabled(true);
        // One seek bar step per option. Example: three options give the range 0..2, and an active
        // option at index 1 starts the thumb in the middle.
        binding.sliderOptions.setMax(options.size() - 1);
        binding.sliderOptions.setProgress(options.indexOf(activeOption));
        binding.sliderOptions.setVisibility(View.VISIBLE);
        binding.sliderOptions.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change starts the overlay timer and sends the option at the new index. For
                // example, progress 2 sends options.get(2).
                postDelayedLoading();

                String option = options.get(progress);

                disposables.add(VideoSettings.applySetting(cameraService, cameraId, settingType,
                        option).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    // Rebuilding runs setupSeekBar with the sent option as active. This re-enables
                    // the slider, installs a fresh listener, updates the row text and hides the
                    // overlay.
                    setupSeekBar(settingType, options, option);
                    binding.rowSliderOption.postContentText(labels.get(option), color);
                }, t -> {
                    // A failure on the slider path only logs, hides the overlay and unlocks the
                    // slider. Unlike the row path, no dialog is shown.
                    reportUpdateError(t);
                    hideLoading();
                    binding.sliderOptions.setEnabled(true);
                }));

                // The slider stays locked until the reply re-runs setupSeekBar or, on failure,
                // unlocks it, so no second request can start meanwhile.
                binding.sliderOptions.setEnabled(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.textSettingsDescription.setText(
                VideoSettings.getSettingDescription(getApplicationContext(), settingType));

        hideLoading();
    }

    /**
     * Logs the failure together with the throwable under the activity's tag.
     */
    private static void reportUpdateError(Throwable t) throws Exception {
        LogUtil.logError(LOG_TAG, "updateVideoSettings()::Failed", t);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public final void onOptionSelected(int settingType, String option,
            List<String> options, View view) {

        postDelayedLoading();
        // The subscription is kept in disposables so that onDestroy can cancel it. Replies are
        // moved to the main thread because both callbacks change views.
        disposables.add(
                VideoSettings.applySetting(cameraService, cameraId, settingType, option).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(
                        () -> refreshOptions(settingType, options, option),
                        this::onUpdateFailed));
    }

    /**
     * Rebuilds the rows with the newly applied option marked as active.
     */
    public final void refreshOptions(int settingType, List<String> options,
            String activeOption) throws Exception {
        setupOptionButtons(settingType, options, activeOption);
    }

    // The loading overlay only appears if the update takes longer than 500 ms.
    private void postDelayedLoading() {
        // Each call posts another showLoading. hideLoading removes all pending ones at once.
        handler.postDelayed(this::showLoading, 500);
    }

    public final void showLoading() {
        binding.dimBackground.setVisibility(View.VISIBLE);
        binding.dimLoading.setVisibility(View.VISIBLE);
        binding.dimLoading.playFrames();
    }

    public final void hideLoading() {
        // Cancelling first stops a queued showLoading from bringing the overlay back after this
        // hide.
        handler.removeCallbacksAndMessages(null);
        binding.dimBackground.setVisibility(View.GONE);
        binding.dimLoading.stopFrames();
        binding.dimLoading.setVisibility(View.GONE);
    }

    public final void onUpdateFailed(Throwable t) throws Exception {
        // The throwable is folded into the message text and no separate throwable is passed,
        // unlike reportUpdateError.
        LogUtil.logError(LOG_TAG, "updateVideoSettings()::Failed: " + t, null);

        hideLoading();
        showErrorDialog(t);
    }

    public final void showErrorDialog(Throwable t) {
        // The dialog body is the message NetworkUtils2 extracts from the throwable. The user can
        // dismiss the dialog.
        new AlertBuilder(this).setTitle(getString(R.string.SomethingWentWrong))
                              .setMessage(NetworkUtils2.extractErrorMessage(t))
                              .setBottomDialog()
                              .setCancelable(true)
                              .setDimBackground()
                              .setOkText(getString(R.string.Continue))
                              .build()
                              .show();
    }
}
