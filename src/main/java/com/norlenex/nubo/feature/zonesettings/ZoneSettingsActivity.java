package com.norlenex.nubo.feature.zonesettings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;

import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;
import com.norlenex.nubo.feature.setup.zone.ZoneWizardActivity;

import settings.camera.DividerItemDecoration;

import app.dialog.AlertBuilder;
import app.dialog.LoadingBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import app.logging.LogUtil;

import presenter.ZoneSettingsPresenter;

import app.util3.ViewUtils;

import app.zones.ui.ZoneListAdapter;

import app.zone2.ZoneView;

/**
 * Lets the user move a camera into another zone, or create a zone and move the camera into it.
 */
public class ZoneSettingsActivity extends BaseTrackedActionBarActivity implements ZoneView {

    /**
     * The constant TAG.
     */
    public static final String TAG = "ZoneSettingsActivity";

    /**
     * Request code for the zone creation wizard.
     */
    public static final int REQUEST_ZONE_WIZARD = 1;

    /**
     * Result code set when the zone is switched.
     */
    public static final int RESULT_ZONE_SWITCHED = 2;

    /**
     * The Camera id.
     */
    public long cameraId;

    /**
     * The Presenter.
     */
    public ZoneSettingsPresenter presenter;

    /**
     * The Zone list adapter.
     */
    public ZoneListAdapter zoneListAdapter;

    /**
     * The Camera.
     */
    public Camera2 camera;

    /**
     * The Zone object.
     */
    public Zone zone;

    /**
     * Represents subscriptions, whose lifecycle matches the activity.
     */
    public CompositeDisposable subscriptions;

    /**
     * A dialog for showing load progress to the user.
     */
    public Dialog loadingDialog;

    /**
     * Gets intent.
     *
     * @param context the context
     * @param zoneId  the zone id
     * @param cameraId the camera id
     * @return the intent
     */
    public static Intent getIntent(Context context, long zoneId, long cameraId)
    {
        Intent intent = new Intent(context, ZoneSettingsActivity.class);
        intent.putExtra("ZONE_ID", zoneId);
        intent.putExtra("CAMERA_ID", cameraId);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ViewUtils.configureSystemBars(this);

        setContentView(R.layout.activity_zone_settings);

        findViewById(R.id.toolbar_button_back).setOnClickListener(this::onBackButtonClick);

        subscriptions = new CompositeDisposable();

        // Both ids default to -1 when missing. The camera is looked up once here, and
        // showChangeZoneDialog reads its name.
        long zoneId = getIntent().getLongExtra("ZONE_ID", -1L);
        cameraId = getIntent().getLongExtra("CAMERA_ID", -1L);
        this.camera = M2Application.getCameraCache().findCameraById(cameraId);
        presenter = new ZoneSettingsPresenter(M2Application.getZoneRepository(), M2Application.getCameraCache(), zoneId);

        initRecyclerView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        presenter.attachView(this);

        // Subscribe to zone clicks observable
        subscriptions = new CompositeDisposable();
        // onPause disposes the composite, so a new one is made just above on every resume. A
        // disposed composite would drop these subscriptions at once.
        subscriptions.add(zoneListAdapter
                .observeZoneClicks()
                .subscribe(this::showChangeZoneDialog));

        // Subscribe to adding zone button clicks observable
        subscriptions.add(zoneListAdapter
                .observeAddClicks()
                .subscribe(this::onAddZoneClick));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A positive result code is taken as the new zone's id, so the camera moves to it.
        // RESULT_OK (-1) and RESULT_CANCELED (0) never switch, and requestCode is not checked.
        if (resultCode > 0) {
            switchZone(resultCode);
        } else {
            LogUtil.logFatal(TAG, "onActivityResult()::New zone was not created");
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        presenter.detachView();

        if(subscriptions != null)
            subscriptions.dispose();
    }

    @Override
    public void showZones(List<Zone> zones)
    {
        // The presenter's calls are posted to the UI thread before any view is touched.
        ThreadUtils.runOnUiThread(() -> showZoneList(zones));
    }

    @Override
    public void showZone(Zone zone)
    {
        // Stored before posting, because showChangeZoneDialog reads this.zone for the current zone
        // name.
        this.zone = zone;

        // Do it on the UI thread
        ThreadUtils.runOnUiThread(() -> showCurrentZone(zone));
    }

    /**
     * Initialize recycler view.
     */
    private void initRecyclerView()
    {
        // Initialize RecyclerView
        RecyclerView zoneListRecyclerView = findViewById(R.id.zone_recycler_view);
        zoneListAdapter = new ZoneListAdapter();
        // This must precede setAdapter: RecyclerView rejects a stable-id change once the adapter
        // has observers.
        zoneListAdapter.setHasStableIds(true);
        zoneListRecyclerView.setAdapter(zoneListAdapter);
        zoneListRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        zoneListRecyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_light_gray)));
    }

    /**
     * Handle on back pressed button clicked.
     *
     * @param v the v
     */
    private void onBackButtonClick(View v)
    {
        onBackPressed();
    }

    /*
     * UI Event
     */

    /**
     * Display info when the user is about to move zone.
     */
    public final void showChangeZoneDialog(Zone zone)
    {
        // The arguments are camera name, current zone name and target zone name, in that order.
        // camera and this.zone must both be non-null.
        String message = String.format(getString(R.string.AddZoneInfo),
                this.camera.getName(), this.zone.getName(), zone.getName());

        new AlertBuilder(this)
                .setBottomDialog()
                .setTitle(zone.getName())
                .setMessage(message)
                .setCancelable(true)
                .setCancelButtonEnabled()
                .setCancelText(getString(R.string.No))
                .setOkText(getString(R.string.Change))
                .setOkListener(() -> onZoneChangeConfirmed(zone))
                .build()
                .show();
    }

    /**
     * Display loading dialog.
     */
    @Override
    public void showLoading()
    {
        // Each call creates a new dialog and keeps only the latest. hideLoading closes
        // only that one.
        loadingDialog = new LoadingBuilder(this)
                .setAnimateFromTop()
                .setDimBackground()
                .setMessage(getString(R.string.SwitchingZone))
                .build();

        loadingDialog.show();
    }

    /**
     * Switch to the selected zone.
     *
     * @param zone the zone
     */
    public final void onZoneChangeConfirmed(Zone zone)
    {
        switchZone(zone.getZoneId());
    }

    /**
     * Display current zone.
     *
     * @param zone the zone
     */
    public final void showCurrentZone(Zone zone)
    {
        ((TextView) findViewById(R.id.current_zone_view)).setText(zone.getName());
        findViewById(R.id.current_zone_check_view).setVisibility(View.VISIBLE);
    }

    /**
     * Display zone list.
     *
     * @param zones zone list
     */
    public final void showZoneList(List<Zone> zones)
    {
        // Pass the zone list to the adapter
        zoneListAdapter.setZones(zones);
    }

    /*
     * UI Events
     */

    /**
     * Launches the Zone Wizard upon a user clicking to
     * add a Zone.
     *
     * @param creationEvent creation event
     * @throws Exception if an error occurs.
     */
    public final void onAddZoneClick(Object creationEvent) throws Exception
    {
        launchZoneWizard();
    }

    /**
     * Launch zone creation wizard.
     */
    public final void launchZoneWizard()
    {
        // Only REQUEST_ZONE_WIZARD (1) starts an activity for a result here.
        startActivityForResult(ZoneWizardActivity.createIntent(this, 0),
                REQUEST_ZONE_WIZARD);
    }

    /*
     * Backend Communication
     */

    /**
     * Moves the camera to the given zone.
     *
     * @param zoneId the zone id
     */
    public final void switchZone(long zoneId)
    {
        // Result code 2 is set before the presenter call, so the caller receives it whether or not
        // the switch succeeds.
        setResult(RESULT_ZONE_SWITCHED);

        // Show switch zone dialog
        showLoading();

        presenter.switchCameraZone(zoneId, cameraId);
    }

    /*
     * Progress Dialog
     */

    /**
     * Dismiss progress dialog.
     */
    @Override
    public void hideLoading()
    {
        // Null when no switch has started, since the dialog is only created in showLoading.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Display switch zone error.
     */
    @Override
    public void showSwitchZoneError()
    {
        new AlertBuilder(this)
                .setTitle(getString(R.string.Error))
                .setMessage(getString(R.string.SwitchingZoneError))
                .setOkText(getString(R.string.Continue))
                .build()
                .show();
    }
}
