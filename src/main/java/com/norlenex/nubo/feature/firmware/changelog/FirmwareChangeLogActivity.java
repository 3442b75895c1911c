/*
 * Shows a firmware change log in a WebView under a title naming the new version, and lets the user
 * start the install. The log arrives as an HTML string in the launching Intent. onCreate reads the
 * camera id, builds the views and loads the log. Each onStart builds a presenter for that camera
 * and onStop stops it. Tapping continue stores a firmware-started flag for the camera, shows the
 * button's loading state and asks the presenter to install.
 */
package com.norlenex.nubo.feature.firmware.changelog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActivity;

import app.firmware.changelog.FirmwareChangelogPresenter;
import app.firmware.changelog.FirmwareChangelogPresenterImpl;
import app.firmware.changelog.FirmwareChangelogView;

import ui.widgets.LoadingButton;

public class  FirmwareChangeLogActivity
        extends BaseTrackedActivity
        implements FirmwareChangelogView {

    public static final String NEW_FIRMWARE_EXTRA = "NewFirmware";
    public static final String CHANGE_LOG_EXTRA = "ChangeLog";
    public static final String MIME_HTML = "text/html";
    public static final String ENCODING_UTF8 = "utf-8";

    public WebView webView;
    public LoadingButton continueButton;
    public FirmwareChangelogPresenter presenter;

    public int cameraId;

    /**
     * The camera id goes under the literal key "camera id", not a constant, so onCreate must read
     * exactly that key.
     */
    public static Intent createIntent(Context from, String changeLog, String newFirmwareVersion, long cameraId) {
        Intent intent = new Intent(from, FirmwareChangeLogActivity.class);
        intent.putExtra(CHANGE_LOG_EXTRA, changeLog);
        intent.putExtra(NEW_FIRMWARE_EXTRA, newFirmwareVersion);
        intent.putExtra("camera id",cameraId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_changelog);
        // createIntent stores the camera id as a long
        cameraId = (int) getIntent().getLongExtra("camera id",0);
        // initViews assigns webView, which loadChangeLog uses, so this order must hold.
        initViews();
        loadChangeLog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new presenter is built on every start, so onStop always stops the one from the latest
        // start.
        presenter  = new FirmwareChangelogPresenterImpl(this, cameraId);
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    public final void loadChangeLog() {

        // The HTML comes from the CHANGE_LOG_EXTRA string rather than from a URL, with no base or
        // history URL.
        webView.loadDataWithBaseURL(null, getChangeLog(), MIME_HTML, ENCODING_UTF8, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
    }

    @Override
    public void finish() {
        super.finish();
        continueButton.hide(true);
    }

    public final String getChangeLog() {
        return getIntent().getStringExtra(CHANGE_LOG_EXTRA);
    }

    private void initViews() {

        String newVersion = getIntent().getStringExtra(NEW_FIRMWARE_EXTRA);
        Object[] formatArgs = {newVersion};
        final TextView title = findViewById(R.id.text_footer_title);
        // The version string is the single format argument of WhatsNew; a missing extra is
        // formatted as the text "null".
        title.setText(String.format(getString(R.string.WhatsNew), formatArgs));
        webView = findViewById(R.id.text_footer_message);

        continueButton = new LoadingButton(findViewById(R.id.button_continue));
        continueButton.setText(getString(R.string.InstallNewFirmware));
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    private void onContinueClicked(View view) {
        // The upgrade-started flag is stored for this camera before the button shows loading and
        // the firmware install is requested.
        M2Application.getLocalStore().setFirmwareStarted(this.cameraId, true);
        continueButton.show();
        // presenter is built in onStart, which runs before the screen can take a click.
        presenter.installFirmware();
    }
}
