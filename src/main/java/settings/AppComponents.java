package settings;

import data.CameraRepository;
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
import data.WifiStatusStore;
import app.data.SubscriptionRepository;
import app.data.SessionManager;
import app.data.SettingsRepository;
import app.data.AlertRepository;
import app.data.ZoneRepository;

/**
 * Single access point for the app's shared components. The lifecycle methods act on all of them at
 * once, and callers should fetch components through the getters again after reloadAll.
 */
public interface AppComponents {

    void clearCaches();

    void resetAll();

    void refreshAll();

    /**
     * Replaces components with new instances. References taken from the getters before the call
     * keep pointing at the old ones.
     */
    void reloadAll();


    SessionManager getHistoryStore();

    CameraCache getSettingsStore();

    StreamRepository getStreamRepository();

    CameraStateCache getCameraStateCache();

    LocalStore getArtistStore();


    CameraRepository getCameraRepository();

    EnvironmentSource getEnvironmentSource();

    ResultListener getResultListener();

    NetworkRepository getNetworkRepository();

    EventCache getRegistry();

    AlertRepository getAlertRepository();

    WizardModelRepository getWizardModelRepository();

    CameraListRepository getCameraListRepository();

    ZoneRepository getZoneRepository();

    WifiStatusStore getSongStore();


    ProfileRepository getProfileRepository();

    EventBus getEventBus();

    FeatureToggle getFeatureToggle();

    ConnectionStore getConnectionStore();

    DeviceStatusRepository getPlaylistStore();

    SettingsRepository getSettingsRepository();

    SubscriptionRepository getRemoteControl();

    PreferenceStore getPreferenceStore();

    DialogManager getDialogManager();
}
