/*
 * Lets the user pick a new ZaltaRio for one camera, whose id arrives as an intent extra. onCreate
 * binds the layout, checks the id and builds the presenter and list adapter. onResume attaches
 * this view to the presenter and subscribes to the adapter's selection stream, and onPause undoes
 * both. A tapped item opens a confirmation sheet, and confirming shows a loading dialog and hands
 * the choice to the presenter. The SwitchZaltaRioView methods move their view work onto the UI
 * thread before touching views.
 */
package com.norlenex.nubo.feature.arm_mode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;

import androidx.core.content.ContextCompat;

import app.api.model.Camera2;
import app.zaltario.ZaltaRioAdapter;
import app.zaltario.SwitchZaltaRioPresenter;
import app.zaltario.SwitchZaltaRioView;
import app.databinding.SwitchZaltaRioBinding;
import app.dialog.AlertBuilder;
import app.dialog.LoadingBuilder;
import app.logging.LogUtil;
import app.util3.ViewUtils;
import settings.camera.DividerItemDecoration;

import androidx.databinding.DataBindingUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class SwitchZaltaRioActivity extends BaseTrackedActionBarActivity implements SwitchZaltaRioView {

    public static final String LOG_TAG = "SwitchZaltaRioActivity";
    private static final String EXTRA_CAMERA_ID = "CAMERA_ID";

    public SwitchZaltaRioPresenter presenter;
    public SwitchZaltaRioBinding binding;

    public CompositeDisposable disposables;
    public ZaltaRioAdapter adapter;

    public Dialog progressDialog;

    /**
     * Builds the launch intent. The id must be zero or more, because onCreate throws for any
     * negative value, including the -1 default used when the extra is absent.
     */
    public static Intent createIntent(Context context, long cameraId) {
        Intent intent = new Intent(context, SwitchZaltaRioActivity.class);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);

        return intent;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Error handler for the selection stream, and it only logs. An RxJava error ends the
     * subscription, so no further selections arrive until the next onResume subscribes again.
     */
    public static void onZaltaRioError(Throwable error) throws Exception {
        LogUtil.logError(LOG_TAG, "onZaltaRioChosen", error);
    }

    @Override
    public void showCurrentZaltaRio(Camera2.ZaltaRio zaltaRio) {
        // Posting to the UI thread lets this be called from any thread, since the bound views may
        // only be changed on the main thread.
        ThreadUtils.runOnUiThread(() -> updateCurrentZaltaRio(zaltaRio));

    }

    @Override
    public void showArmModes(List<Camera2.ZaltaRio> armModes) {
        ThreadUtils.runOnUiThread(() -> applyArmModes(armModes));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.configureSystemBars(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_switch_arm_mode);

        binding.toolbarBackButton.setOnClickListener(this::onBackClicked);

        // -1 is the default when the extra is missing, so a launch that bypasses createIntent
        // fails here with IllegalArgumentException instead of loading an unknown camera.
        long cameraId = getIntent().getLongExtra(EXTRA_CAMERA_ID, -1);
        if (cameraId < 0) {
            throw new IllegalArgumentException("Camera ID is invalid: " + cameraId);
        }

        disposables = new CompositeDisposable();

        presenter = new SwitchZaltaRioPresenter(M2Application.getCameraCache(), cameraId);

        setupRecycler();
    }

    public final void setupRecycler() {
        adapter = new ZaltaRioAdapter();
        // Stable ids let RecyclerView keep item views matched to the same ZaltaRio when
        // setArmModes replaces the list.
        adapter.setHasStableIds(true);

        binding.armModesRecycler.setAdapter(adapter);
        binding.armModesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.armModesRecycler.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_light_gray)));
    }
    public final void updateCurrentZaltaRio(Camera2.ZaltaRio zaltaRio) {
        binding.currentModeName.setText(zaltaRio.getTranslatedId());
        binding.currentModeDesc.setText(zaltaRio.getDescriptionId());

        // The zone icon becomes visible only once a current ZaltaRio has been shown.
        binding.currentZoneIcon.setVisibility(View.VISIBLE);
    }

    public final void applyArmModes(List<Camera2.ZaltaRio> armModes) {
        adapter.setArmModes(armModes);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.attachView(this);

        // A fresh CompositeDisposable is needed on every resume. onPause disposes the previous
        // one, and a disposed composite immediately disposes anything added to it later.
        disposables = new CompositeDisposable();
        disposables.add(adapter.getSelectionStream()
            .subscribe(this::onZaltaRioSelected, SwitchZaltaRioActivity::onZaltaRioError));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with attachView in onResume, so the presenter holds this view only between resume
        // and pause.
        presenter.detachView();

        if (disposables != null) {
            disposables.dispose();
        }
    }

    public final void onZaltaRioSelected(Camera2.ZaltaRio selectedMode) {
        showSwitchConfirmation(selectedMode);
    }

    public final void onSwitchConfirmed(Camera2.ZaltaRio newZaltaRio) {
        performSwitch(newZaltaRio);
    }

    public final void showSwitchConfirmation(Camera2.ZaltaRio newZaltaRio) {
        // Bottom-sheet confirmation titled with the ZaltaRio's name(). Only the OK button leads on
        // to performSwitch; cancelling or dismissing the sheet starts nothing.
        new AlertBuilder(SwitchZaltaRioActivity.this)
            .setBottomDialog()
            .setTitle(newZaltaRio.name())
            .setMessage("Switch to new Mode?")
            .setCancelable(true)
            .setCancelButtonEnabled()
            .setCancelText(getString(R.string.No))
            .setOkText(getString(R.string.Change))
            .setOkListener(() -> onSwitchConfirmed(newZaltaRio))
            .build()
            .show();
    }

    public final void performSwitch(Camera2.ZaltaRio newZaltaRio) {
        // The progress dialog is shown before the request, so it is already on screen if
        // hideLoading arrives quickly.
        showSwitchProgress();
        presenter.switchZaltaRio(newZaltaRio);
    }

    public final void showSwitchProgress() {
        // Each call replaces the field, so hideLoading dismisses only the most recently shown
        // dialog.
        progressDialog = new LoadingBuilder(this)
            .setAnimateFromTop()
            .setDimBackground()
            .setMessage(getString(R.string.SwitchingMode))
            .build();
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any switch has been started.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError() {
        // Reports a failed switch with a fixed message. Its OK button has no listener attached
        // here.
        new AlertBuilder(this)
            .setTitle(getString(R.string.Error))
            .setMessage("Failed to switch Mode")
            .setOkText(getString(R.string.Continue))
            .build()
            .show();

    }

}
