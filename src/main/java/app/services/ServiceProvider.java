package app.services;

import app.camera.service.CameraService2;
import app.capabilities.CapabilitiesService;
import app.schedule.ScheduleService;
import app.sim.SimService;
import app.stream.StreamService;
import camera.detectors.CameraDetectorsService;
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
     * Cancels the calls still pending on the HTTP clients behind these services.
     */
    void cancelAll();

    ScheduleService getScheduleService();

    /**
     * Root address for every service request; the API path below is kept as a separate value.
     */
    String getRestBaseUrl();

    CameraApi getCameraService();

    CameraService2 device();

    EventService getEventService();

    CameraDetectorsService getNotificationService();

    CapabilitiesService getLocationService();

    UserService getUserService();

    FirmwareService getFirmwareService();

    RecordingApi getSubscriptionService();

    String getRestApiPath();

    ZoneService getZoneService();

    WizardService getWizardService();

    StreamService getStreamService();

    PingService getPingService();

    OAuthService getOauthService();

    SimService getSettingsService();

    GeneralService getGeneralService();

    JobService getJobService();
}
