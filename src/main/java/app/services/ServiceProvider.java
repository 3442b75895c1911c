/*
 * Declares access to the shared REST service clients, their base URL and API path, and a way to
 * cancel outstanding HTTP calls. ServiceContainer implements it by returning fields filled in
 * create. Each of its getters returns the stored field, so repeated calls give the same instance
 * until that field is reassigned.
 */
package app.services;

import app.camera.service.CameraService2;
import app.capabilities.CapabilitiesService;
import app.schedule.ScheduleService;
import app.sim.SimService;
import camera.detectors.CameraDetectorsService;
import com.zenvalin.mobile_sdk.api.server.api.ServerServiceApi;
import com.norlenex.nubo.data.network.service.camera.CameraApi;
import com.norlenex.nubo.data.network.service.event.EventService;
import com.norlenex.nubo.data.network.service.firmware.FirmwareService;
import com.norlenex.nubo.data.network.service.general.GeneralService;
import com.norlenex.nubo.data.network.service.job.JobService;
import com.norlenex.nubo.data.network.service.oauth.OAuthService;
import com.norlenex.nubo.data.network.service.ping.PingService;
import com.norlenex.nubo.data.network.service.user.UserService;
import com.norlenex.nubo.data.network.service.wizard.WizardService;
import com.norlenex.nubo.data.network.service.zone.ZoneService;
import recording.api.RecordingApi;

/**
 * Core interface designed to provide services.
 */

public interface ServiceProvider {

    /**
     * In ServiceContainer this cancels, synchronously, the calls on the user and device clients
     * only.
     */
    void cancelAll();

    ScheduleService getScheduleService();

    String getRestBaseUrl();

    CameraApi getCameraService();

    /**
     * Returns the camera service that ServiceContainer builds without Retrofit, unlike the other
     * network services.
     */
    CameraService2 device();

    EventService getEventService();

    CameraDetectorsService getDetectorsService();

    CapabilitiesService getCapabilitiesService();

    UserService getUserService();

    FirmwareService getFirmwareService();

    RecordingApi getRecordingService();

    String getRestApiPath();

    ZoneService getZoneService();

    WizardService getWizardService();

    /**
     * The mobile SDK's server API (streams, device types, camera addition, ping) on the same base URL.
     */
    ServerServiceApi getServerApi();

    PingService getPingService();

    OAuthService getOauthService();

    SimService getSimService();

    GeneralService getGeneralService();

    JobService getJobService();
}
