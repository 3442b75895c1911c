/*
 * Entry point for the doorbell setup wizard. Both create methods return a DoorbellWizardImpl, and
 * the shorter one uses the default environment's base URL as the server. Callers drive setup
 * through the abstract steps, and results and errors arrive asynchronously on the
 * DoorbellWizardListener.
 */
package com.zenvalin.mobile_sdk.doorbell.wizard;

import android.content.Context;

import com.zenvalin.mobile_sdk.network_provider.environment.Environments;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import java.util.Map;

public abstract class DoorbellWizard {
    public static DoorbellWizard create(Context context, DoorbellWizardListener listener, AccessTokenProvider tokenProvider) {
        return create(context, listener, tokenProvider, Environments.DEFAULT_ENVIRONMENT.getBaseUrl());
    }

    public static DoorbellWizard create(Context context, DoorbellWizardListener listener, AccessTokenProvider tokenProvider, String serverUrl) {
        return new DoorbellWizardImpl(context, listener, tokenProvider, serverUrl);
    }

    /**
     * Reads optional numeric "zoneId" and "cameraId" entries; in the implementation, a cameraId
     * switches the wizard to reconnecting an existing camera instead of adding a new one.
     */
    public abstract void prepareForConnection(Map<String, String> params);
    public abstract void connectCameraToNetwork(WifiNetwork network, String cameraName);
    public abstract void disconnectFromDoorbellHotspot();
    public abstract void refreshWifiList();
    public abstract void connectToCamera(CameraHotspot cameraHotspot);
    public abstract void cancelCurrentOperation();
}
