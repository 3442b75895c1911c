/*
 * Defines the application's component container: lifecycle calls that start, stop, destroy or
 * rebuild the components, plus one getter per component type. Callers depend only on these
 * interface types, while AppComponentsImpl decides which concrete class backs each.
 */
package settings;

import app.data.CameraRepository;
import app.data.CameraCache;
import app.data.ConnectionStore;
import app.data.DeviceStatusRepository;
import app.data.DialogManager;
import app.data.EnvironmentSource;
import app.data.EventBus;
import app.data.EventCache;
import app.data.FeatureToggle;
import app.data.LocalStore;
import app.data.CameraListRepository;
import app.data.NetworkRepository;
import app.data.PreferenceStore;
import app.data.ProfileRepository;
import app.data.CameraStateCache;
import app.data.StreamRepository;
import app.data.ResultListener;
import app.data.WizardModelRepository;
import app.data.WifiStatusStore;
import app.data.SubscriptionRepository;
import app.data.SessionManager;
import app.data.SettingsRepository;
import app.data.AlertRepository;
import app.data.ZoneRepository;

public interface AppComponents {

    /**
     * Stops every component for good (onStop); used before reloadAll replaces them.
     */
    void stopAll();

    /**
     * Undoes startAll (onDestroy on each component); a later startAll starts them again.
     */
    void destroyAll();

    /**
     * Starts every component (onStart).
     */
    void startAll();

    /**
     * Replaces the components with new ones; in AppComponentsImpl the new set is not started, so
     * startAll must follow before use, and references fetched earlier still point at the stopped
     * instances.
     */
    void reloadAll();


    /**
     * Getters return whatever instance the container holds at the moment of the call, so a fetched
     * reference is current only until the next reloadAll.
     */
    SessionManager getSessionManager();

    CameraCache getCameraCache();

    StreamRepository getStreamRepository();

    CameraStateCache getCameraStateCache();

    LocalStore getLocalStore();


    CameraRepository getCameraRepository();

    EnvironmentSource getEnvironmentSource();

    ResultListener getResultListener();

    NetworkRepository getNetworkRepository();

    EventCache getEventCache();

    AlertRepository getAlertRepository();

    WizardModelRepository getWizardModelRepository();

    CameraListRepository getCameraListRepository();

    ZoneRepository getZoneRepository();

    WifiStatusStore getWifiStatusStore();


    ProfileRepository getProfileRepository();

    EventBus getEventBus();

    FeatureToggle getFeatureToggle();

    ConnectionStore getConnectionStore();

    DeviceStatusRepository getDeviceStatusRepository();

    SettingsRepository getSettingsRepository();

    SubscriptionRepository getSubscriptionRepository();

    PreferenceStore getPreferenceStore();

    DialogManager getDialogManager();
}
