/*
 * Shows a camera's detection switches for video motion, PIR, sound and doorbell, and saves each
 * change. newIntent packs the camera id and current bit mask into extras. onCreate loads the
 * camera's capabilities off the main thread, then bindDetections shows only the supported rows on
 * the main thread and copies their set bits into detectionMask. Every switch funnels into
 * onDetectionToggled, which updates detectionMask, refuses to turn off the last enabled detection
 * with a bottom dialog, and otherwise sends the change through saveDetectionMask. Bits used: 1
 * sound, 2 video, 4 PIR, 8 doorbell.
 */
package com.norlenex.nubo.feature.detections;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

import settings2.CameraEventSettings;
import app.dialog.AlertBuilder;
import app.logging.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class CameraDetectionsActivity extends AppCompatActivity
{
    public static final String TAG = "CameraDetectionsActivit";
    /**
     * Key for the detection bit mask extra; newIntent writes it and onCreate reads it with 0 as
     * the default.
     */
    public static final String EXTRA_MASK = "MASK";

    /**
     * Cleared in onDestroy, which cancels the capability load if it is still pending.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds the last dialog built by showUnableToDisableDialog; it is null until the first one and
     * is kept after dismissal.
     */
    public Dialog dialog;
    /**
     * Set in onCreate from the CAMERA_ID extra, or -1 when absent; every save is addressed to it.
     */
    public long cameraId;
    /**
     * Local copy of the enabled bits for the rows this camera supports. It starts at 0 and the
     * bind*Row methods fill it before any toggle can happen, because onDetectionToggled reads it
     * to decide whether a switch may be turned off.
     */
    public int detectionMask = 0;

    private void onBackClicked(final View v)
    {
        onBackPressed();
    }

    public final void bindSoundRow(final int mask,
                                   final SettingsButton rowSoundType,
                                   final boolean hasSingleOption)
    {
        // Bit 1 marks sound detection; only this row's bit is copied into detectionMask, so bits
        // for rows that are never bound stay out of it.
        boolean checked = (mask & 1) == 1;
        detectionMask |= checked ? 1 : 0;

        rowSoundType.setSwitchChecked(checked);
        rowSoundType.setSwitchListener(this::onSoundToggled);
        rowSoundType.setVisibility(View.VISIBLE);
        // When this is the camera's only detection type the row is disabled, so it cannot be
        // switched off; the other three rows follow the same rule.
        rowSoundType.setEnabled(!hasSingleOption);
    }

    public final void bindDoorbellRow(final int mask,
                                      final SettingsButton rowDoorbellType,
                                      final boolean hasSingleOption)
    {
        // Same pattern as the sound row, for bit 8 (doorbell).
        boolean checked = (mask & 8) == 8;
        detectionMask |= checked ? 8 : 0;

        rowDoorbellType.setSwitchChecked(checked);
        rowDoorbellType.setSwitchListener(this::onDoorbellToggled);
        rowDoorbellType.setVisibility(View.VISIBLE);
        rowDoorbellType.setEnabled(!hasSingleOption);
    }

    public final void bindPirRow(final int mask,
                                 final SettingsButton rowPirType,
                                 final boolean hasSingleOption)
    {
        // Same pattern as the sound row, for bit 4 (PIR).
        boolean checked = (mask & 4) == 4;
        detectionMask |= checked ? 4 : 0;

        rowPirType.setSwitchChecked(checked);
        rowPirType.setSwitchListener(this::onPirToggled);
        rowPirType.setVisibility(View.VISIBLE);
        rowPirType.setEnabled(!hasSingleOption);
    }

    public final void bindVideoRow(final int mask,
                                   final SettingsButton rowVideoType,
                                   final boolean hasSingleOption)
    {
        // Same pattern as the sound row, for bit 2 (video motion).
        boolean checked = (mask & 2) == 2;
        detectionMask |= checked ? 2 : 0;

        rowVideoType.setSwitchChecked(checked);
        rowVideoType.setSwitchListener(this::onVideoToggled);
        rowVideoType.setVisibility(View.VISIBLE);
        rowVideoType.setEnabled(!hasSingleOption);
    }

    public final boolean hasSingleCapability(final CameraEventSettings currentSettings)
    {
        // Counts the supported detection types and returns true only for exactly one, so a camera
        // reporting none gets false and no hint.
        int optionCount = 0;
        if (currentSettings.getAudio()) optionCount++;
        if (currentSettings.getDoorbell()) optionCount++;
        if (currentSettings.getPir()) optionCount++;
        if (currentSettings.getVideoMotion()) optionCount++;

        return optionCount == 1;
    }

    /**
     * Success callback of saveDetectionMask; it only logs, since detectionMask was already changed
     * before the save.
     */
    public static void onUpdateSuccess() throws Exception
    {
        LogUtil.logVerbose("CameraDetectionsActivit", "updateDetectionProperties()::Success");
    }

    /**
     * Failure callback of saveDetectionMask; it only logs, so the switch and detectionMask keep
     * the user's choice even when the save fails.
     */
    public static void onUpdateFailure(final Throwable throwable) throws Exception
    {
        LogUtil.logError("CameraDetectionsActivit", "updateDetectionProperties()::Failure", throwable);
    }

    public final void dismissDialog()
    {
        // OK handler of the dialog; it relies on showUnableToDisableDialog having set the field
        // before showing.
        this.dialog.dismiss();
    }

    public final void saveDetectionMask(final int mask)
    {
        // For cameraId, sends the single bit when enabling or its complement when disabling (see
        // onDetectionToggled). The subscription is not added to disposables, so onDestroy does not
        // cancel it.
        M2Application.getAppComponents()
                .getSettingsRepository()
                .applyMask(cameraId, mask)
                .subscribe(CameraDetectionsActivity::onUpdateSuccess,
                        CameraDetectionsActivity::onUpdateFailure);
    }

    public final void showSingleDetectionHint()
    {
        // Called only from bindDetections, when the camera has exactly one detection type.
        findViewById(R.id.text_single_detection).setVisibility(View.VISIBLE);
    }

    public final void showUnableToDisableDialog()
    {
        // The dialog cannot be cancelled, so the OK button, which calls dismissDialog, is the way
        // out. It is stored so that onPause can dismiss it.
        this.dialog = new AlertBuilder(this)
                .setTitle(getString(R.string.UnableToTurnOffAllDetections))
                .setMessage(getString(R.string.ByTurningOffAllDetectionsYourCameraWillNotDetectAnything))
                .setOkText(getString(R.string.GotIt))
                .setOkListener(this::dismissDialog)
                .setCancelable(false)
                .setDimBackground()
                .setBottomDialog()
                .build();

        this.dialog.show();
    }

    /**
     * Shared handler for all four switches: ifChecked is the row's bit and otherwise is its
     * complement, for example 1 and ~1 for sound.
     */
    public final void onDetectionToggled(final CompoundButton button,
                                         final boolean isChecked,
                                         final int ifChecked,
                                         final int otherwise)
    {
        // Turning a switch on sets the bit locally and saves the bit alone.
        if (isChecked)
        {
            detectionMask |= ifChecked;
            saveDetectionMask(ifChecked);
        }
        else
        {
            // True when no other bit remains set, meaning this is the last enabled detection.
            // Example: with detectionMask 1, turning sound off gives 1 & ~1 = 0, so the dialog
            // shows and the switch is checked again; with detectionMask 3 it gives 3 & ~1 = 2, so
            // the else branch runs.
            if ((detectionMask & otherwise) == 0)
            {
                showUnableToDisableDialog();

                //Check the button
                button.setChecked(true);
            }
            else
            {
                // Clears only this row's bit, so 3 becomes 2, then saves the complement.
                detectionMask &= otherwise;
                saveDetectionMask(otherwise);
            }
        }
    }

    public final void onSoundToggled(final CompoundButton button, final boolean isChecked)
    {
        // Bit 1; the other three handlers differ only in the bit (8 doorbell, 4 PIR, 2 video).
        onDetectionToggled(button, isChecked, 1, ~1);
    }

    public final void onDoorbellToggled(final CompoundButton button, final boolean isChecked)
    {
        onDetectionToggled(button, isChecked, 8, ~8);
    }

    public final void onPirToggled(final CompoundButton button, final boolean isChecked)
    {
        onDetectionToggled(button, isChecked, 4, ~4);
    }

    public final void onVideoToggled(final CompoundButton button, final boolean isChecked)
    {
        onDetectionToggled(button, isChecked, 2, ~2);
    }

    /**
     * Runs on the main thread with the loaded capabilities, where mask is the intent mask. Rows
     * are bound in the fixed order video, PIR, sound, doorbell, and only for reported
     * capabilities. Example: mask 11 on a camera with video and PIR gives detectionMask 2, because
     * bit 2 is set in 11 and bit 4 is not.
     */
    public final void bindDetections(final int mask,
                                     final SettingsButton rowVideoType,
                                     final View dividerVideo,
                                     final SettingsButton rowPirType,
                                     final View dividerPir,
                                     final SettingsButton rowSoundType,
                                     final View dividerSound,
                                     final SettingsButton rowDoorbellType,
                                     final CameraEventSettings detections) throws Exception
    {
        final boolean hasSingleOption = hasSingleCapability(detections);
        if (hasSingleOption) showSingleDetectionHint();

        if (detections.getVideoMotion())
        {
            bindVideoRow(mask, rowVideoType, hasSingleOption);

            // A divider follows a row only when some later row in that order is also shown, so no
            // divider trails the last visible row; doorbell always comes last and has no divider.
            if (detections.getPir() || detections.getAudio() || detections.getDoorbell())
            {
                dividerVideo.setVisibility(View.VISIBLE);
            }
        }

        if (detections.getPir())
        {
            bindPirRow(mask, rowPirType, hasSingleOption);

            if (detections.getAudio() || detections.getDoorbell())
            {
                dividerPir.setVisibility(View.VISIBLE);
            }
        }

        if (detections.getAudio())
        {
            bindSoundRow(mask, rowSoundType, hasSingleOption);

            if (detections.getDoorbell())
            {
                dividerSound.setVisibility(View.VISIBLE);
            }
        }

        if (detections.getDoorbell())
        {
            bindDoorbellRow(mask, rowDoorbellType, hasSingleOption);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_camera_detections);

        findViewById(R.id.ic_back).setOnClickListener(this::onBackClicked);

        // Uses the same key that newIntent writes; the value is -1 if the extra is missing.
        cameraId = getIntent().getLongExtra("CAMERA_ID", -1L);

        final int mask = getIntent().getIntExtra(EXTRA_MASK, 0);

        final SettingsButton rowVideoType = findViewById(R.id.row_video_type);
        final SettingsButton rowPirType = findViewById(R.id.row_pir_type);
        final SettingsButton rowSoundType = findViewById(R.id.row_sound_type);
        final SettingsButton rowDoorbellType = findViewById(R.id.row_doorbell_type);

        final View dividerVideo = findViewById(R.id.divider_video);
        final View dividerPir = findViewById(R.id.divider_pir);
        final View dividerSound = findViewById(R.id.divider_sound);

        // Capabilities load on the io scheduler and arrive on the main thread, where the views are
        // touched. Until then the rows keep their layout state, and a failure is only logged,
        // which leaves them that way.
        disposables.add(M2Application.getAppComponents().getSubscriptionRepository()
                .getDetectionCapabilities(cameraId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((detections) -> bindDetections(mask, rowVideoType, dividerVideo, rowPirType, dividerPir,
                        rowSoundType, dividerSound, rowDoorbellType, detections),
                        (throwable) -> LogUtil.logError(TAG, "getDetection()::Failure", throwable)));
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // dialog stays null until showUnableToDisableDialog first runs.
        if (dialog != null)
        {
            dialog.dismiss();
        }

    }

    @Override
    public void onDestroy()
    {
        // clear() cancels the pending work but leaves the container usable.
        disposables.clear();

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super so that the slide-out animation replaces the default transition of
        // the finishing activity.
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.out_to_right);
    }

    /**
     * Builds the launch intent with the two extras that onCreate reads.
     */
    public static Intent newIntent(final Context context,
                                   final long cameraId,
                                   final int detectionMask)
    {
        Intent intent = new Intent(context, CameraDetectionsActivity.class);
        intent.putExtra("CAMERA_ID", cameraId);
        intent.putExtra(EXTRA_MASK, detectionMask);

        return intent;
    }
}
