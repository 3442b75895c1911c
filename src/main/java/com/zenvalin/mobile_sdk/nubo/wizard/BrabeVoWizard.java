/*
 * Declares the operations of the camera setup flow as abstract methods and hides the implementing
 * class behind two static factories. Both factories end in the same constructor, and the shorter
 * one only fills in the base URL of the default environment, so callers that name no server get
 * that one.
 */
package com.zenvalin.mobile_sdk.nubo.wizard;

import android.content.Context;

import com.zenvalin.mobile_sdk.network_provider.environment.Environments;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.NetworkInterface;
import com.zenvalin.mobile_sdk.nubo.wizard.listener.BrabeVoWizardListener;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import java.util.ArrayList;
import java.util.Map;

/**
 * Public entry point of the setup flow. Instances come only from create, which builds a
 * BrabeVoWizardImpl.
 */
public abstract class BrabeVoWizard {

    public static BrabeVoWizard create(Context context,
                                       BrabeVoWizardListener listener,
                                       AccessTokenProvider tokenProvider) {
        // Delegates to the four-argument overload, so any change to how a wizard is constructed
        // belongs there.
        return create(context, listener, tokenProvider, Environments.DEFAULT_ENVIRONMENT.getBaseUrl());
    }

    public static BrabeVoWizard create(Context context,
                                       BrabeVoWizardListener listener,
                                       AccessTokenProvider tokenProvider,
                                       String baseUrl) {
        // Each call builds a new instance.
        return new BrabeVoWizardImpl(context, listener, tokenProvider, baseUrl);
    }

    public abstract void prepareForConnection(Map<String, String> camSecretTransactionIdMap);

    public abstract void connectToCamera(CameraHotspot hotspot);

    public abstract ArrayList<Carrier> getListOfAvailableCarriers(int simCardIndex);

    public abstract void refreshWifiList();

    public abstract void connectCameraToNetwork(NetworkInterface networkInterface,
                                                String lockPassword);

    public abstract void addCamera(String locationId, String cameraId);

    public abstract void cancelCurrentOperation();

    public abstract void disconnectFromBrabeVoWifi();
}
