/*
 * Turns a manual sniffer search into the Single built in searchCameraAt: a device found at the
 * entered address succeeds it, and an SDK error fails it. Other sniffer callbacks keep the
 * behaviour of EmptyCameraSnifferListener, and signals that arrive after disposal are dropped
 * without logging.
 */
package com.norlenex.nubo.feature.setup.cloud_camera;

import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;

import app.sniffer.EmptyCameraSnifferListener;

import io.reactivex.SingleEmitter;

public class SnifferListener extends EmptyCameraSnifferListener {
    public final WizardCameraActivity activity;
    public final SingleEmitter emitter;

    public SnifferListener(final WizardCameraActivity activity,
                           final SingleEmitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onFoundManually(Device device) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(device);
        }
    }

    @Override
    public void onError(MobileSdkError error) {
        if (!emitter.isDisposed()) {
            emitter.onError(error);
        }
    }
}
