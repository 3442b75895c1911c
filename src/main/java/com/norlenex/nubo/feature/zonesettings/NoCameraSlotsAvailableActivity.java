/*
 * Shows a notice that no camera slots are free. The close icon and the confirm button do the same
 * thing: each one only finishes the activity, which returns the user to the screen that opened it.
 */
package com.norlenex.nubo.feature.zonesettings;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;

import app.databinding.NoCameraSlotsBinding;

public class NoCameraSlotsAvailableActivity extends BaseTrackedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoCameraSlotsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_no_camera_slots_available);
        binding.icClose.setOnClickListener(this::onCloseClick);
        binding.btnGotIt.setOnClickListener(this::onDismissClick);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onDismissClick(View v) {
        finish();
    }

}
