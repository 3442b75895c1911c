/*
 * Contract for pairing with a camera: given its API client and a listener, return a Single that
 * yields the collected PairConfiguration, and MobileCamPairingHandler implements it.
 */
package com.zenvalin.mobile_sdk.nubo.wizard.pair.handler;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.service.CameraService;
import com.zenvalin.mobile_sdk.nubo.wizard.listener.BrabeVoWizardListener;
import com.zenvalin.mobile_sdk.nubo.wizard.pair.configuration.PairConfiguration;

import androidx.annotation.NonNull;

import io.reactivex.Single;

public interface PairingHandler {
    Single<PairConfiguration> pair(@NonNull CameraService cameraService, @NonNull BrabeVoWizardListener brabeVoWizardListener);
}
