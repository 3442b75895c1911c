/*
 * Portrait barcode-scanning screen built on ZXing's CaptureManager. onCreate inflates a layout
 * holding a DecoratedBarcodeView and configures the manager from the launching intent and saved
 * state before starting decoding. Lifecycle, state-saving, permission and key callbacks are
 * forwarded to the manager or the view. The toolbar back button and the manual-entry link both
 * just call onBackPressed.
 */
package com.norlenex.nubo.feature.setup.cloud_camera.qr_scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norlenex.nubo.R;

import app.util3.ViewUtils;

import androidx.annotation.NonNull;

public class CapturePortraitActivity extends Activity {
  public DecoratedBarcodeView barcodeView;
  public CaptureManager capture;

  /**
   * setContentView must run before findViewById, and the layout must contain
   * zxing_barcode_scanner.
   */
  public DecoratedBarcodeView initBarcodeView() {
    setContentView(R.layout.container_zxing_capture);

    return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ViewUtils.configureSystemBars(this);

    barcodeView = initBarcodeView();

    capture = new CaptureManager(this, barcodeView);
    capture.initializeFromIntent(getIntent(), savedInstanceState);
    // Runs after initializeFromIntent so that the intent's scan options apply.
    capture.decode();

    findViewById(R.id.btn_toolbar_go_back).setOnClickListener(this::onBackButtonClicked);
    findViewById(R.id.text_manually).setOnClickListener(this::onManualEntryClicked);
  }

  public final void onBackButtonClicked(View view) {
    onBackPressed();
  }

  public final void onManualEntryClicked(View view) {
    onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // capture is created in onCreate, so these forwards rely on onCreate having completed.
    capture.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    capture.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    capture.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    capture.onSaveInstanceState(outState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Every permission result goes to the manager, which requests the camera permission.
    capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The barcode view handles a key first; keys it does not handle fall through to the default
    // handling.
    return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
  }
}
