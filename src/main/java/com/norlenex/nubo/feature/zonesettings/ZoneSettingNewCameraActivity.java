package com.norlenex.nubo.feature.zonesettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.SupportedWizardModel;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;
import com.norlenex.nubo.feature.setup.cloud_camera.WizardCameraActivity;
import com.norlenex.nubo.feature.setup.zone.ZoneWizardActivity;

import app.databinding.AddNewCameraBinding;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import app.logging.LogUtil;

import app.model.SlotUsage;

/**
 * The type Zone setting new camera activity.
 */
public class ZoneSettingNewCameraActivity extends BaseTrackedActionBarActivity {

    public static final String TAG = "ZoneSettingNewCameraAct";

    public AddNewCameraBinding binding;

    public long zoneId;
    public String mZoneName;
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Gets intent.
     *
     * @param context  the context
     * @param zoneId   the zone id
     * @param zoneName the zone name
     * @return the intent
     */
    public static Intent getIntent(Context context, long zoneId, String zoneName) {
        Intent intent = new Intent(context, ZoneSettingNewCameraActivity.class);
        intent.putExtra("ZONE_ID", zoneId);
        intent.putExtra("ZONE_NAME", zoneName);

        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_zone_settings_new_camera);

        // -1 when the extra is missing. It is passed to both wizards unchanged.
        zoneId = getIntent().getLongExtra("ZONE_ID", -1L);
        mZoneName = getIntent().getStringExtra("ZONE_NAME");

        configureActions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear rather than dispose, because the final composite must still accept the next
        // request after resuming.
        if (subscriptions.size() > 0) {
            binding.addNewButton.stopLoading(true);
        }
        subscriptions.clear();
    }

    /**
     * Configure actions.
     */
    private void configureActions() {
        // General On Click
        binding.toolbarBackButton.setOnClickListener(this::onBackPressed);
        binding.addNewButton.setOnClickListener(this::onAddNewClick);
        binding.selectExistingButton.setOnClickListener(this::onSelectExistingClick);
    }

    /**
     * On back pressed.
     *
     * @param view the view
     */
    private void onBackPressed(View view) {
        onBackPressed();
    }

    /**
     * On select existing click.
     *
     * @param view the view
     */
    public final void onSelectExistingClick(View view) {
        openExistingCameraWizard();
    }

    /**
     * Opens the zone wizard for selecting an existing camera.
     */
    public final void openExistingCameraWizard() {
        startActivity(ZoneWizardActivity.createIntentWithZone(this, 5, zoneId, mZoneName));
    }

    /**
     * On add new click.
     *
     * @param view the view
     */
    private void onAddNewClick(View view) {
        // Demo accounts get showError and never trigger the slot check.
        if (M2Application.getNetworkRepository().isDemoAccount()) {
            showError(null);
        } else {
            checkCameraSlots();
        }
    }

    /**
     * Fails when all camera slots are used, otherwise loads the supported wizard models.
     *
     * @param slotUsage the slot usage
     * @return the supported wizard models
     */
    public static SingleSource<List<SupportedWizardModel>> checkSlotUsage(SlotUsage slotUsage) throws Exception {
        // Used at or above slots means no slot is free. Used 4 of 4 fails, and so does 0 of 0.
        if (slotUsage.getUsed() >= slotUsage.getSlots()) {
            // onCameraSlotsFailed opens the no-slots screen for this exception type.
            return Single.error(new IllegalStateException("No camera slots available"));
        }

        return M2Application.getAppComponents().getWizardModelRepository().getSupportedModels();
    }

    /**
     * Check camera slots.
     */
    public final void checkCameraSlots() {
        binding.addNewButton.startLoading();
        subscriptions.add(
                M2Application.getServiceProvider()
                        .getUserService()
                        .getCameraSlots()
                        .flatMap(slotUsage -> checkSlotUsage(slotUsage))
                        .subscribe(
                                supportedWizardModels -> onCameraSlotsSuccess(supportedWizardModels),
                                throwable -> onCameraSlotsFailed(throwable))
        );
    }

    /**
     * On camera slots failed.
     *
     * @param throwable the throwable
     */
    public final void onCameraSlotsFailed(Throwable throwable) {
        LogUtil.logFatal(TAG, "Failed to get supported Wizard models: " + throwable.getMessage());
        binding.addNewButton.stopLoading(true);
        // Clearing drops the finished request so the composite only holds live work.
        subscriptions.clear();

        // Any IllegalStateException reaching here opens the no-slots screen. Other errors only
        // stop the button's loading state.
        if (throwable instanceof IllegalStateException) {
            startActivity(new Intent(this, NoCameraSlotsAvailableActivity.class));
        }
    }

    /**
     * On camera slots success.
     *
     * @param supportedWizardModels the supported wizard models
     */
    public final void onCameraSlotsSuccess(List<SupportedWizardModel> supportedWizardModels) {
        binding.addNewButton.stopLoading(true);
        subscriptions.clear();

        launchWizard(supportedWizardModels);
    }

    /**
     * Launch setup new camera wizard
     *
     * @param supportedWizardModels supported wizard models
     */
    public final void launchWizard(List<SupportedWizardModel> supportedWizardModels) {
        startActivity(WizardCameraActivity.newIntent(ZoneSettingNewCameraActivity.this,
                supportedWizardModels,
                zoneId));
    }

}
