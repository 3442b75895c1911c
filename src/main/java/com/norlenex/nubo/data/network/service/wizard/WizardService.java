/*
 * Defines three Single-returning lookups of wizard camera models and device types, served over
 * HTTP by WizardServiceImpl.
 */
package com.norlenex.nubo.data.network.service.wizard;

import com.norlenex.nubo.data.model.SupportedWizardModel;

import app.api.model.CameraHardwareInfo;

import io.reactivex.Single;

import java.util.List;

public interface WizardService {
    Single<List<CameraHardwareInfo>> getDeviceTypes();

    Single<List<CameraHardwareInfo>> getSnifferDeviceTypes();

    Single<List<SupportedWizardModel>> getWizardCameraModels();
}
