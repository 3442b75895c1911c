/*
 * Declares the Retrofit GET endpoints behind the wizard service; each Single emits the parsed list
 * once, and the two device-type calls differ only in their fixed query flags.
 */
package com.norlenex.nubo.data.network.service.wizard;

import com.norlenex.nubo.data.model.SupportedWizardModel;

import app.api.model.CameraHardwareInfo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

interface WizardApi {
    @GET("rest/v2.0/users/self/wizardCameraModels")
    Single<List<SupportedWizardModel>> getWizardCameraModels();

    @GET("rest/v2.0/deviceTypes?includeCapabilities=true")
    Single<List<CameraHardwareInfo>> getDeviceTypes();

    @GET("rest/v2.0/deviceTypes?includeSniffer=true&includeLocalConnection=true&includeCapabilities=true")
    Single<List<CameraHardwareInfo>> getSnifferDeviceTypes();
}
