package com.zenvalin.mobile_sdk.nubo.wizard.pair.handler;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.service.CameraService;
import com.zenvalin.mobile_sdk.nubo.wizard.listener.BrabeVoWizardListener;
import com.zenvalin.mobile_sdk.nubo.wizard.pair.configuration.PairConfiguration;

import annotations.NonNull2;

import io.reactivex.Single;

/**
 * Runs the pairing steps against one camera, emits the collected configuration, and reports
 * progress to the listener.
 */
public interface PairingHandler {
    Single<PairConfiguration> pair(@NonNull2 CameraService cameraService, @NonNull2 BrabeVoWizardListener brabeVoWizardListener);
}
