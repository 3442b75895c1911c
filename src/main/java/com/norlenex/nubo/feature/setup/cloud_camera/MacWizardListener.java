/*
 * Bridges CameraWizard callbacks for a MAC-based add into the Completable created in
 * addCameraByMac. onAdded completes it and ignores the id. onError fails it with the
 * MobileSdkError, which onAddCameraByMacError casts back. When the emitter is already disposed,
 * each callback only logs.
 */
package com.norlenex.nubo.feature.setup.cloud_camera;

import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.wizard.CameraWizardListener;

import io.reactivex.CompletableEmitter;

import app.logging.LogUtil;

public class MacWizardListener implements CameraWizardListener {
    public final WizardCameraActivity activity;
    public final CompletableEmitter emitter;

    public MacWizardListener(final WizardCameraActivity activity,
                             final CompletableEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onAdded(long id) {
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        } else {
            LogUtil.logFatal(WizardCameraActivity.LOG_TAG, "addCameraByMac()::Disposed");
        }
    }

    /**
     * The device argument is not passed on; only the error reaches the subscriber.
     */
    @Override
    public void onError(Device device, MobileSdkError error) {
        if (!emitter.isDisposed()) {
            emitter.onError(error);
        } else {
            LogUtil.logFatal(WizardCameraActivity.LOG_TAG, "onError()::Disposed");
        }
    }
}
