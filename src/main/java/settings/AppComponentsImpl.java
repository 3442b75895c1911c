/*
 * Builds and owns every app component, wiring each data interface to a concrete class and to the
 * services M2Application supplies. The constructor keeps one SharedPrefsTokenStore for the
 * object's lifetime and calls initComponents, which creates the components in an order where later
 * ones receive earlier ones. startAll, stopAll and destroyAll walk the same twenty components in
 * the same order, and stopAll also shuts down environmentSource. reloadAll is stopAll followed by
 * a fresh initComponents, which leaves the new set unstarted.
 */
package settings;

import android.content.SharedPreferences;
import android.util.LongSparseArray;

import com.norlenex.nubo.application.M2Application;

import app.camera.AuthenticationQueue;
import app.camera.AuthorizationManagerImp;
import app.camera.CameraDetectionManager;
import app.camera.CameraManagerImpl;
import app.camera.ConfigManagerImpl;
import app.camera.ConnectivityManagerImpl;
import app.camera.EventManagerImpl;
import app.camera.FeedFilterManagerImpl;
import app.camera.FirmwareStateStore;
import app.camera.FirmwareUpgradeManager;
import app.camera.FirmwareUpgradePrompter;
import app.camera.GeofenceAreaManager;
import app.camera.MasterManagerImpl;
import app.camera.PushNotificationManager;
import app.camera.PushRegistrationManager;
import app.camera.RecordingByCameraManager;
import app.camera.SdCardInfoStore;
import app.camera.SimCardManagerImpl;
import app.camera.SupportedCamerasManagerImpl;
import app.camera.UserManagerImpl;
import app.camera.ZoneManagerImpl;

import app.data.AlertRepository;
import app.data.CameraCache;
import app.data.CameraListRepository;
import app.data.CameraRepository;
import app.data.CameraStateCache;
import app.data.ConnectionStore;
import app.data.DeviceStatusRepository;
import app.data.DialogManager;
import app.data.EnvironmentSource;
import app.data.EventBus;
import app.data.EventCache;
import app.data.FeatureToggle;
import app.data.LocalStore;
import app.data.NetworkRepository;
import app.data.PreferenceStore;
import app.data.ProfileRepository;
import app.data.ResultListener;
import app.data.SessionManager;
import app.data.SettingsRepository;
import app.data.StreamRepository;
import app.data.SubscriptionRepository;
import app.data.WifiStatusStore;
import app.data.WizardModelRepository;
import app.data.ZoneRepository;

import app.fingerprint.FingerprintAuthManager;
import app.services.ServiceProvider;
import auth.token.SharedPrefsTokenStore;

public class AppComponentsImpl implements AppComponents {

    /**
     * Public and reassigned by every initComponents call; the getters read these fields directly,
     * so they always reflect the latest set.
     */
    public SessionManager sessionManager;
    public CameraCache cameraCache;
    public StreamRepository streamRepository;
    public LocalStore localStore;
    public CameraStateCache cameraStateCache;
    public EventCache eventCache;
    public EnvironmentSource environmentSource;
    public ResultListener resultListener;
    public NetworkRepository networkRepository;
    public CameraRepository cameraRepository;
    public AlertRepository alertRepository;
    public CameraListRepository cameraListRepository;
    public DialogManager dialogManager;
    public ZoneRepository zoneRepository;
    public ProfileRepository profileRepository;
    public WizardModelRepository wizardModelRepository;
    public FeatureToggle featureToggle;
    public SubscriptionRepository subscriptionRepository;
    public EventBus eventBus;
    public ConnectionStore connectionStore;
    public SettingsRepository settingsRepository;
    public PreferenceStore preferenceStore;
    public DeviceStatusRepository deviceStatusRepository;
    public WifiStatusStore wifiStatusStore;
    /**
     * Created once in the constructor and never replaced, so each new session manager built on
     * reload shares the same token storage.
     */
    public SharedPrefsTokenStore tokenStore;


    /**
     * M2Application.getServiceProvider() must already return a provider here, because
     * initComponents dereferences it at once.
     */
    public AppComponentsImpl(SharedPreferences prefs) {
        tokenStore = new SharedPrefsTokenStore(prefs);
        initComponents();
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public DialogManager getDialogManager() {
        return dialogManager;
    }

    /**
     * Being final, it cannot be overridden, so the constructor's call never runs subclass code
     * before subclass fields are set.
     */
    public final void initComponents() {
        // Looked up on every call, so reloadAll builds the new components on whatever provider the
        // application returns at that moment.
        ServiceProvider services = M2Application.getServiceProvider();
        sessionManager = new AuthorizationManagerImp(services.getOauthService(), tokenStore);
        cameraCache = new CameraManagerImpl(services.getCameraService(), services.getFirmwareService());
        eventCache = new EventManagerImpl(services.getEventService());
        cameraStateCache = new SdCardInfoStore();
        streamRepository = new SimCardManagerImpl();
        // Each call hands the new store an empty LongSparseArray, so nothing held by the previous
        // instance carries over.
        localStore = new FirmwareStateStore(new LongSparseArray<>());
        resultListener = new AuthenticationQueue();
        alertRepository = new ConfigManagerImpl();
        // Receives the container while initialisation is still running: on the first call, fields
        // assigned below, from networkRepository on, are still null, and under reloadAll they
        // still hold the stopped instances.
        environmentSource = new MasterManagerImpl(this);
        networkRepository = new UserManagerImpl(services.getUserService());
        // Needs networkRepository, so it must stay after the line above; likewise
        // subscriptionRepository needs wizardModelRepository, and preferenceStore needs
        // cameraCache and zoneRepository.
        zoneRepository = new ZoneManagerImpl(services.getZoneService(), networkRepository);
        profileRepository = new RecordingByCameraManager(services.getRecordingService());
        wizardModelRepository = new SupportedCamerasManagerImpl(services.getWizardService(), services.getCameraService());
        // Fully qualified because the field type app.data.WifiStatusStore is imported under the
        // same simple name; the same holds for app.camera.CameraRepository below.
        wifiStatusStore = new app.camera.WifiStatusStore();
        settingsRepository = new CameraDetectionManager(services.getDetectorsService());
        subscriptionRepository = new app.camera.CameraRepository(services.getCapabilitiesService(),
                services.getDetectorsService(),
                wizardModelRepository);
        // cameraRepository is backed by GeofenceAreaManager, while app.camera.CameraRepository
        // backs subscriptionRepository.
        cameraRepository = new GeofenceAreaManager(M2Application.getContext());
        preferenceStore = new FeedFilterManagerImpl(M2Application.getAppPreferences(), cameraCache, zoneRepository,
                M2Application.getContext().getResources());
        featureToggle = new FingerprintAuthManager(M2Application.getContext());
        // On the first call these fields are null. Under reloadAll, stopAll has already called
        // onStop on these old instances, so onStop must tolerate a second call.
        if (dialogManager != null) dialogManager.onStop();
        dialogManager = new FirmwareUpgradePrompter();
        if (cameraListRepository != null) cameraListRepository.onStop();
        cameraListRepository = new FirmwareUpgradeManager();
        deviceStatusRepository = new ConnectivityManagerImpl(services.getCameraService());
        connectionStore = new PushRegistrationManager(M2Application.getContext());
        eventBus = new PushNotificationManager(M2Application.getContext());
    }

    @Override
    public EventCache getEventCache() {
        return eventCache;
    }

    @Override
    public DeviceStatusRepository getDeviceStatusRepository() {
        return deviceStatusRepository;
    }

    @Override
    public WifiStatusStore getWifiStatusStore() {
        return wifiStatusStore;
    }

    @Override
    public LocalStore getLocalStore() {
        return localStore;
    }

    @Override
    public SubscriptionRepository getSubscriptionRepository() {
        return subscriptionRepository;
    }

    /**
     * environmentSource is the only component shut down rather than stopped, and it goes last,
     * after the twenty onStop calls; cameraStateCache, eventCache and resultListener take part in
     * none of the three lifecycle walks.
     */
    @Override
    public void stopAll() {
        sessionManager.onStop();
        cameraCache.onStop();
        streamRepository.onStop();
        localStore.onStop();
        dialogManager.onStop();
        cameraListRepository.onStop();
        networkRepository.onStop();
        zoneRepository.onStop();
        alertRepository.onStop();
        profileRepository.onStop();
        subscriptionRepository.onStop();
        wizardModelRepository.onStop();
        wifiStatusStore.onStop();
        settingsRepository.onStop();
        cameraRepository.onStop();
        preferenceStore.onStop();
        featureToggle.onStop();
        deviceStatusRepository.onStop();
        connectionStore.onStop();
        eventBus.onStop();
        environmentSource.shutdown();
    }

    @Override
    public EnvironmentSource getEnvironmentSource() {
        return environmentSource;
    }

    /**
     * Covers the same twenty components as startAll; environmentSource gets no destroy call here.
     */
    @Override
    public void destroyAll() {
        sessionManager.onDestroy();
        cameraCache.onDestroy();
        streamRepository.onDestroy();
        localStore.onDestroy();
        dialogManager.onDestroy();
        cameraListRepository.onDestroy();
        networkRepository.onDestroy();
        zoneRepository.onDestroy();
        alertRepository.onDestroy();
        profileRepository.onDestroy();
        subscriptionRepository.onDestroy();
        wizardModelRepository.onDestroy();
        wifiStatusStore.onDestroy();
        settingsRepository.onDestroy();
        cameraRepository.onDestroy();
        preferenceStore.onDestroy();
        featureToggle.onDestroy();
        deviceStatusRepository.onDestroy();
        connectionStore.onDestroy();
        eventBus.onDestroy();
    }

    @Override
    public StreamRepository getStreamRepository() {
        return streamRepository;
    }

    @Override
    public ResultListener getResultListener() {
        return resultListener;
    }

    @Override
    public CameraRepository getCameraRepository() {
        return cameraRepository;
    }

    @Override
    public ZoneRepository getZoneRepository() {
        return zoneRepository;
    }

    @Override
    public CameraListRepository getCameraListRepository() {
        return cameraListRepository;
    }

    /**
     * Same order as stopAll, not reversed; environmentSource is not started here.
     */
    @Override
    public void startAll() {
        sessionManager.onStart();
        cameraCache.onStart();
        streamRepository.onStart();
        localStore.onStart();
        dialogManager.onStart();
        cameraListRepository.onStart();
        networkRepository.onStart();
        zoneRepository.onStart();
        alertRepository.onStart();
        profileRepository.onStart();
        subscriptionRepository.onStart();
        wizardModelRepository.onStart();
        wifiStatusStore.onStart();
        settingsRepository.onStart();
        cameraRepository.onStart();
        preferenceStore.onStart();
        featureToggle.onStart();
        deviceStatusRepository.onStart();
        connectionStore.onStart();
        eventBus.onStart();
    }

    @Override
    public NetworkRepository getNetworkRepository() {
        return networkRepository;
    }

    @Override
    public CameraStateCache getCameraStateCache() {
        return cameraStateCache;
    }

    @Override
    public FeatureToggle getFeatureToggle() {
        return featureToggle;
    }

    @Override
    public ProfileRepository getProfileRepository() {
        return profileRepository;
    }

    /**
     * Old instances are stopped but never destroyed, and initComponents does not start the new
     * ones, so callers need startAll afterwards.
     */
    @Override
    public void reloadAll() {
        stopAll();
        initComponents();
    }

    @Override
    public SessionManager getSessionManager() {
        return sessionManager;
    }

    @Override
    public SettingsRepository getSettingsRepository() {
        return settingsRepository;
    }

    @Override
    public ConnectionStore getConnectionStore() {
        return connectionStore;
    }

    @Override
    public WizardModelRepository getWizardModelRepository() {
        return wizardModelRepository;
    }

    @Override
    public PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    /**
     * preferenceStore was built with this same instance, so after reloadAll both are new together.
     */
    @Override
    public CameraCache getCameraCache() {
        return cameraCache;
    }

    @Override
    public AlertRepository getAlertRepository() {
        return alertRepository;
    }
}
