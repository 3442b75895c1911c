/*
 * Shows a camera's smart detection switch with a person-or-object choice beneath it, and saves
 * each change for the camera named in the intent. Bit 16 of the incoming mask sets the switch and
 * decides whether the detection-type container and two info texts are shown. Bit 32 selects the
 * person radio; otherwise the object radio is selected. Every change goes through
 * saveDetectionMask, which sends the bit when enabling and its complement when disabling. No local
 * mask is kept; the state lives in the views.
 */
package com.norlenex.nubo.feature.detections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

import app.logging.LogUtil;

import io.reactivex.disposables.CompositeDisposable;

public class SmartDetectionsActivity extends AppCompatActivity
{
    public static final String TAG = "SmartDetectionsActivity";
    public static final String EXTRA_MASK = "MASK";

    /**
     * Nothing is added to it in this class, since the saves are subscribed outside it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set in onCreate from the CAMERA_ID extra, or -1 if missing; it is the target of every save.
     */
    public long cameraId;

    private void onBackClicked(final View v)
    {
        onBackPressed();
    }

    public final void bindSmartDetections(final int mask)
    {
        // Bit 16 marks smart detections; for example, mask 48 (16 + 32) gives true.
        final boolean smartDetectionEnabled = (mask & 16) == 16;

        final View containerDetectionTypes = findViewById(R.id.container_detection_types);
        final TextView smartInfo = findViewById(R.id.text_smart_detections_info);
        final TextView personDetectionInfo = findViewById(R.id.text_person_detection_info);

        containerDetectionTypes.setVisibility(smartDetectionEnabled ? View.VISIBLE : View.GONE);
        smartInfo.setVisibility(smartDetectionEnabled ? View.VISIBLE : View.GONE);
        personDetectionInfo.setVisibility(smartDetectionEnabled ? View.VISIBLE : View.GONE);

        final SettingsButton smartDetections = findViewById(R.id.row_smart_detections_switch);
        smartDetections.setSwitchChecked(smartDetectionEnabled);
        // The listener captures the three views, so a toggle can show or hide them without looking
        // them up again.
        smartDetections.setSwitchListener((button, isChecked) ->
                onSmartDetectionsToggled(containerDetectionTypes, smartInfo,
                        personDetectionInfo, button, isChecked));
    }

    public final void onSmartDetectionsToggled(final View containerDetectionTypes,
                                               final TextView smartInfo,
                                               final TextView personDetectionInfo,
                                               final CompoundButton button, final boolean enabled)
    {
        // Saves 16 when turned on or ~16 when off, then updates visibility at once without waiting
        // for the save result, which is only logged.
        saveDetectionMask(enabled ? 16 : ~16);
        containerDetectionTypes.setVisibility(enabled ? View.VISIBLE : View.GONE);
        smartInfo.setVisibility(enabled ? View.VISIBLE : View.GONE);
        personDetectionInfo.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public static void onUpdateSuccess() throws Exception
    {
        LogUtil.logVerbose("SmartDetectionsActivity", "updateDetectionProperties()::Success");
    }

    public static void onUpdateFailure(final Throwable throwable) throws Exception
    {
        LogUtil.logError("SmartDetectionsActivity", "updateDetectionProperties()::Failure", throwable);
    }

    public final void saveDetectionMask(final int mask)
    {
        // Saves are not held in disposables, so leaving the screen does not cancel them.
        M2Application.getAppComponents()
                .getSettingsRepository()
                .applyMask(cameraId, mask)
                .subscribe(SmartDetectionsActivity::onUpdateSuccess,
                        SmartDetectionsActivity::onUpdateFailure);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_detections);

        findViewById(R.id.ic_back).setOnClickListener(this::onBackClicked);

        // Uses the same key that newIntent writes; the value is -1 if the extra is missing.
        cameraId = getIntent().getLongExtra("CAMERA_ID", -1L);
        final int mask = getIntent().getIntExtra(EXTRA_MASK, 0);
        // Bound before the radios are set, from the same mask.
        bindSmartDetections(mask);

        // A set bit 32 selects person; a clear bit, including when no mask extra arrived, selects
        // object.
        if ((mask & 32) == 32)
        {
            ((RadioButton) findViewById(R.id.radio_person)).setChecked(true);
        }
        else
        {
            ((RadioButton) findViewById(R.id.radio_object)).setChecked(true);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.out_to_right);
    }

    /**
     * Writes the two extras that onCreate reads; of DETECTION_MASK, onCreate uses only bits 16 and
     * 32.
     */
    public static Intent newIntent(final Context what, final long cameraId, final int DETECTION_MASK)
    {
        Intent intent = new Intent(what, SmartDetectionsActivity.class);
        intent.putExtra("CAMERA_ID", cameraId);
        intent.putExtra(EXTRA_MASK, DETECTION_MASK);

        return intent;
    }

    public void onTypeChosen(View view)
    {
        // Acts only when the clicked button is now checked, then saves 32 for person or ~32 for
        // object; any other view id saves nothing.
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        if (checked)
        {
            int id = view.getId();
            if (id == R.id.radio_object)
            {
                saveDetectionMask(~32);
            }
            else if (id == R.id.radio_person)
            {
                saveDetectionMask(32);
            }
        }
    }
}
