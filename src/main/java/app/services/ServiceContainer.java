/*
 * Builds and holds one set of REST service clients that share OkHttp clients and Retrofit
 * instances for a single base URL, and exposes them through the ServiceProvider getters. create
 * makes three OkHttp clients: user-authorized with the long timeout, device-authorized with the
 * long timeout, and user-authorized with the short timeout. It wraps each client in a Retrofit,
 * constructs the container, then calls initServices to fill its service fields. The getters only
 * return those fields, so on a container built with the constructor alone they return null until
 * initServices has run on it. cancelAll cancels the calls on the clients kept in okHttpClients.
 */
package app.services;

import app.camera.service.CameraService2;
import app.camera.service.DeviceCameraService;
import app.capabilities.CapabilitiesService;
import app.capabilities.CapabilitiesServiceImpl;
import app.network2.HttpClientFactory;
import app.network3.AuthorizationType;
import app.schedule.ScheduleService;
import app.schedule.ScheduleServiceImpl;
import app.sim.SimService;
import app.sim.SimServiceRetroImpl;
import camera.detectors.CameraDetectorsClient;
import camera.detectors.CameraDetectorsService;
import com.zenvalin.mobile_sdk.api.server.api.ServerServiceApi;
import com.norlenex.nubo.data.network.service.camera.CameraApi;
import com.norlenex.nubo.data.network.service.camera.CameraApiClient;
import com.norlenex.nubo.data.network.service.event.EventService;
import com.norlenex.nubo.data.network.service.event.EventServiceImpl;
import com.norlenex.nubo.data.network.service.firmware.FirmwareService;
import com.norlenex.nubo.data.network.service.firmware.FirmwareServiceImpl;
import com.norlenex.nubo.data.network.service.general.GeneralService;
import com.norlenex.nubo.data.network.service.general.GeneralServiceImpl;
import com.norlenex.nubo.data.network.service.job.JobService;
import com.norlenex.nubo.data.network.service.job.JobServiceImpl;
import com.norlenex.nubo.data.network.service.oauth.OAuthService;
import com.norlenex.nubo.data.network.service.oauth.OAuthServiceImpl;
import com.norlenex.nubo.data.network.service.ping.PingService;
import com.norlenex.nubo.data.network.service.ping.PingServiceImpl;
import com.norlenex.nubo.data.network.service.user.UserService;
import com.norlenex.nubo.data.network.service.user.UserServiceImpl;
import com.norlenex.nubo.data.network.service.wizard.WizardService;
import com.norlenex.nubo.data.network.service.wizard.WizardServiceImpl;
import com.norlenex.nubo.data.network.service.zone.ZoneService;
import com.norlenex.nubo.data.network.service.zone.ZoneServiceImpl;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;
import network.RetrofitFactory2;
import okhttp3.OkHttpClient;
import recording.api.RecordingApi;
import recording.api.RecordingApiClient;
import retrofit2.Retrofit;

/**
 * Core class used for providing long-located and shared
 * service-instances.
 */

public class ServiceContainer implements ServiceProvider  {
    /**
     * Timeout in milliseconds passed to HttpClientFactory for the user and device clients: 60000
     * ms is 60 seconds.
     */
    public final static long DEFAULT_TIMEOUT_MS = 60000;
    /**
     * Shorter timeout of 10000 ms (10 seconds), used only for the ping client in create.
     */
    public final static long SHORT_TIMEOUT_MS = 10000;
    public final static long MAX_RETRIES = 3;
    public final static long RETRY_DELAY_MS = 3000;

    /**
     * Service fields are public and filled by initServices; each getter returns its field as is,
     * so reassigning a field changes what every later caller receives.
     */
    public ScheduleService scheduleService;
    public CameraApi cameraService;
    public CameraService2 deviceService;
    public EventService eventService;
    public GeneralService generalService;
    public CameraDetectorsService detectorsService;
    public CapabilitiesService capabilitiesService;
    public UserService userService;
    public FirmwareService firmwareService;
    public RecordingApi recordingService;
    public String restApiPath;
    public ZoneService zoneService;
    public WizardService wizardService;
    public ServerServiceApi serverApi;
    public PingService pingService;
    public OAuthService oauthService;
    public SimService simService;
    public JobService jobService;

    public String restBaseUrl;

    /**
     * Clients whose calls cancelAll cancels; create adds the user client and then the device
     * client here, so calls made through the ping client are outside cancelAll's reach.
     */
    public List<OkHttpClient> okHttpClients;

    /**
     * Stores the arguments only; every service field stays null until initServices is called with
     * this instance.
     */
    public ServiceContainer(String restBaseUrl, String restApiPath, List<OkHttpClient> okHttpClients) {
        this.restBaseUrl = restBaseUrl;
        this.restApiPath = restApiPath;
        this.okHttpClients = okHttpClients;
    }

    /**
     * Always returns false, so every client built in create has logging turned off.
     */
    public static boolean isLoggingEnabled() {
        return false;
    }

    /**
     * Fills the given container's service fields from the three Retrofit instances. OAuth calls go
     * through deviceRetrofit and ping calls through pingRetrofit. The server API is generated
     * directly with Retrofit.create on userRetrofit, deviceService is built without any Retrofit,
     * and every other service uses userRetrofit. Calling this again on the same container replaces
     * the earlier instances.
     */
    public static void initServices(final Retrofit userRetrofit,
                                    final Retrofit deviceRetrofit,
                                    final Retrofit pingRetrofit,
                                    final ServiceContainer instance) {
        instance.oauthService = new OAuthServiceImpl(deviceRetrofit);
        instance.userService = new UserServiceImpl(userRetrofit);
        instance.eventService = new EventServiceImpl(userRetrofit);
        instance.firmwareService = new FirmwareServiceImpl(userRetrofit);
        instance.generalService = new GeneralServiceImpl(userRetrofit);
        instance.pingService = new PingServiceImpl(pingRetrofit);
        instance.cameraService = new CameraApiClient(userRetrofit);
        instance.jobService = new JobServiceImpl(userRetrofit);
        instance.simService = new SimServiceRetroImpl(userRetrofit);
        instance.detectorsService = new CameraDetectorsClient(userRetrofit);
        instance.wizardService = new WizardServiceImpl(userRetrofit);
        instance.zoneService = new ZoneServiceImpl(userRetrofit);
        instance.recordingService = new RecordingApiClient(userRetrofit);
        instance.scheduleService = new ScheduleServiceImpl(userRetrofit);
        instance.capabilitiesService = new CapabilitiesServiceImpl(userRetrofit);
        instance.serverApi = userRetrofit.create(ServerServiceApi.class);
        instance.deviceService = new DeviceCameraService();
    }

    /**
     * Wiring order is clients, then Retrofit instances, then the container, then initServices.
     * apiPath is stored only for getRestApiPath; all three Retrofit instances are built from
     * baseUrl alone.
     */
    public static ServiceProvider create(String baseUrl, String apiPath) {
        final OkHttpClient userClient = HttpClientFactory.createClient(baseUrl, AuthorizationType.User, DEFAULT_TIMEOUT_MS, isLoggingEnabled());
        final OkHttpClient deviceClient = HttpClientFactory.createClient(baseUrl, AuthorizationType.Device, DEFAULT_TIMEOUT_MS, isLoggingEnabled());
        // Same User authorization as userClient but with SHORT_TIMEOUT_MS, so ping calls give up
        // sooner than the other calls.
        final OkHttpClient pingClient = HttpClientFactory.createClient(baseUrl, AuthorizationType.User, SHORT_TIMEOUT_MS, isLoggingEnabled());

        final Retrofit userRetrofit = RetrofitFactory2.createRetrofit(baseUrl, userClient);
        final Retrofit deviceRetrofit = RetrofitFactory2.createRetrofit(baseUrl, deviceClient);
        final Retrofit pingRetrofit = RetrofitFactory2.createRetrofit(baseUrl, pingClient);

        List<OkHttpClient> clients = new ArrayList<>();
        clients.add(userClient);
        clients.add(deviceClient);

        final ServiceContainer serviceProvider = new ServiceContainer(baseUrl, apiPath, clients);
        initServices(userRetrofit, deviceRetrofit, pingRetrofit, serviceProvider);

        return serviceProvider;
    }

    /**
     * Cancels every call queued or running on the client's dispatcher; it is declared to throw
     * Exception so it fits inside the RxJava Consumer used by cancelAll.
     */
    public static void cancelClient(OkHttpClient client) throws Exception {
        client.dispatcher().cancelAll();
    }

    @Override
    public void cancelAll() {
        // fromIterable with no scheduler emits on the calling thread, so each listed client is
        // cancelled in list order before cancelAll returns.
        Flowable.fromIterable(okHttpClients)
                .forEach(client-> {
                    cancelClient(client);
                });
    }

    @Override
    public ScheduleService getScheduleService() {
        return scheduleService;
    }

    @Override
    public String getRestBaseUrl() {
        return restBaseUrl;
    }

    @Override
    public CameraApi getCameraService() {
        return cameraService;
    }

    @Override
    public CameraService2 device() {
        return deviceService;
    }

    @Override
    public EventService getEventService() {
        return eventService;
    }

    @Override
    public CameraDetectorsService getDetectorsService() {
        return detectorsService;
    }

    @Override
    public CapabilitiesService getCapabilitiesService() {
        return capabilitiesService;
    }

    @Override
    public UserService getUserService() {
        return userService;
    }

    @Override
    public FirmwareService getFirmwareService() {
        return firmwareService;
    }

    @Override
    public RecordingApi getRecordingService() {
        return recordingService;
    }

    @Override
    public String getRestApiPath() {
        return restApiPath;
    }

    @Override
    public ZoneService getZoneService() {
        return zoneService;
    }

    @Override
    public WizardService getWizardService() {
        return wizardService;
    }

    @Override
    public ServerServiceApi getServerApi() {
        return serverApi;
    }

    @Override
    public PingService getPingService() {
        return pingService;
    }

    @Override
    public OAuthService getOauthService() {
        return oauthService;
    }

    @Override
    public SimService getSimService() {
        return simService;
    }

    @Override
    public GeneralService getGeneralService() {
        return generalService;
    }

    @Override
    public JobService getJobService() {
        return jobService;
    }
}
