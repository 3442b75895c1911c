/*
 * Holds the app-wide state in static fields and wires it up when the process starts. onCreate
 * stores the instance first, because the preference, context and store setup all read it. It then
 * installs the Rx error hook, logging, crash reporting, fonts, the server configuration store, the
 * network receiver, the component graph, the image helpers and analytics. The server-dependent
 * fields (baseUrl, useHttps, serviceProvider, eventUrls) stay unset until reconfigureServer runs
 * configureServer. Getters that delegate to appComponents throw a null pointer exception if they
 * are called before initSettings has run.
 */
package com.norlenex.nubo.application;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDexApplication;

import app.data.AlertRepository;
import app.data.CameraCache;
import app.data.CameraStateCache;
import app.data.EnvironmentSource;
import app.data.EventCache;
import app.data.LocalStore;
import app.data.NetworkRepository;
import app.data.ResultListener;
import app.data.SessionManager;
import app.data.StreamRepository;
import app.data.ZoneRepository;

import app.event.url.EventUrls;
import app.event.url.ServerEventUrls;

import app.logging.ErrorOnlyTree;
import app.logging.LogUtil;

import app.picasso.PicassoProvider;

import app.services.ServiceContainer;
import app.services.ServiceProvider;

import app.config2.EnvironmentHolder;
import app.config2.ProductIds;
import app.config2.ServerConfiguration;
import app.config2.ServerEnvironments;
import app.config2.ServerConfigStore;

import app.util3.BlurBuilder;
import app.util3.TypefaceUtils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import repository.SubscriptionRepository;

import settings.AppComponents;
import settings.AppComponentsImpl;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class M2Application extends MultiDexApplication {
    public static final String TAG = M2Application.class.getSimpleName();

    public static final String REST_V1_PATH = "/rest/v1";

	public static final String WALKTHROUGH_PREFERENCES_NAME = "WALKTHROUGH_SHARED_PREFERENCES";
	public static final String GLOBAL_PREFERENCES_NAME = "GLOBAL_PREFERENCES";

	/**
	 * Every preferences getter goes through application, so calling one before onCreate has set it
	 * throws a null pointer exception.
	 */
	public static SharedPreferences getWalkthroughPreferences(){
		return M2Application.application.getSharedPreferences(WALKTHROUGH_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getGlobalPreferences(){
		return M2Application.application.getSharedPreferences(GLOBAL_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static final String REST_V22_PATH = "/rest/v2.2/";
	public static final String REST_V24_PATH = "/rest/v2.4/";

	/**
	 * Replaced on each configureServer call; cancelAllRequests acts on whichever provider is
	 * current.
	 */
	public static ServiceProvider serviceProvider;

	public static PicassoProvider picassoProvider;

	public static BlurBuilder blurBuilder;

	public static SubscriptionRepository subscriptionRepository;

	public static FirebaseAnalytics firebaseAnalytics;

    public static AppComponents appComponents;

	public static ServerConfigStore serverConfigStore;
	
	public static int playerWhitePanelSize;
	
	public static String baseUrl;
	
	public static EventUrls eventUrls;

	/**
	 * Stays false until configureServer copies the configuration's https flag.
	 */
	public static boolean useHttps = false;

	/**
	 * Set at the top of onCreate and never cleared, so getContext returns null only before
	 * onCreate runs.
	 */
	public static M2Application application = null;

	public static Context getContext() {
        return application;
    }

	public static boolean isUseHttps() {
		return useHttps;
	}

	
    /**
     * The preferences file is named after the class's simple name, M2Application. This same file
     * backs AppComponentsImpl and is what clearAppPreferences wipes.
     */
    public static SharedPreferences getAppPreferences() {
        return M2Application.application.getSharedPreferences(M2Application.class.getSimpleName(),
            MODE_PRIVATE);
    }
    
	public static int getPlayerWhitePanelSize(){
    	return M2Application.playerWhitePanelSize;
    }

	public static void setPlayerWhitePanelSize(int size) {
		M2Application.playerWhitePanelSize = size;
	}

	public static ServiceProvider getServiceProvider() {
		return serviceProvider;
	}

	public static AppComponents getAppComponents() {
		return appComponents;
	}

	public static SessionManager getSessionManager() {
		return appComponents.getSessionManager();
	}

	public static ResultListener getResultListener() {
		return appComponents.getResultListener();
	}

	public static StreamRepository getStreamRepository() {
		return appComponents.getStreamRepository();
	}

	public static ZoneRepository getZoneRepository() {
		return appComponents.getZoneRepository();
	}

	public static CameraCache getCameraCache() {
		return appComponents.getCameraCache();
	}

	public static CameraStateCache getCameraStateCache() {
		return appComponents.getCameraStateCache();
	}

	public static EventCache getEventCache() {
		return appComponents.getEventCache();
	}

	public static LocalStore getLocalStore() {
		return appComponents.getLocalStore();
	}

	/**
	 * Returns the app.data SubscriptionRepository from the component graph. It is a different
	 * object from the repository.SubscriptionRepository created in onCreate, which
	 * getSubscriptionRepository returns and clearAllData empties.
	 */
	public static app.data.SubscriptionRepository getSubscriptionRepositoryFromComponents() {
		return appComponents.getSubscriptionRepository();
	}

	public static AlertRepository getAlertRepository() {
		return appComponents.getAlertRepository();
	}

	public static EnvironmentSource getEnvironmentSource() {
		return appComponents.getEnvironmentSource();
	}

	public static SubscriptionRepository getSubscriptionRepository() {
		return subscriptionRepository;
	}

	public static NetworkRepository getNetworkRepository() {
		return appComponents.getNetworkRepository();
	}

	public static PicassoProvider getPicassoProvider() {
		return picassoProvider;
	}

	public static BlurBuilder getBlurBuilder(){
		return blurBuilder;
	}
	
	public static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Always returns the v1 prefix, which configureServer passes to ServiceContainer; event URLs
	 * use the v2.4 path instead.
	 */
	public static String getRestPrefix() {
		return REST_V1_PATH;
	}
	
	public static EventUrls getEventUrls(){
		return eventUrls;
	}

	public static FirebaseAnalytics getFirebaseAnalytics() {
		return firebaseAnalytics;
	}

	/**
	 * The four server getters read the current configuration from serverConfigStore, which exists
	 * only after onCreate has called initServerConfigStore.
	 */
	public static String getServerAddress() {
		return serverConfigStore.getConfiguration().getServerAddress();
	}

	public static String getServerPort() {
		return serverConfigStore.getConfiguration().getServerPort();
	}

	public static ServerConfigStore getServerConfigStore() {
		return serverConfigStore;
	}
	
	public static String getSignUpUrl() {
		return serverConfigStore.getConfiguration().getSignUpUrl();
	}
	
	public static String getAccountAddress() {
		return serverConfigStore.getConfiguration().getAccountAddress();
	}

	public final void configureFonts() {
		TypefaceUtils.overrideDefaultFont(getApplicationContext(), "SERIF", "fonts/Roboto-Regular.ttf");
	}

	public final void initCrashReporter() {
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
	}

	public final void initAnalytics() {
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.setAnalyticsCollectionEnabled(true);
	}

	public final void initLogging() {
		ErrorOnlyTree tree = new ErrorOnlyTree();
		// Replace any previously planted trees
		if(Timber.treeCount() > 0) {
			Timber.uprootAll();
		}
		Timber.plant(tree);
	}

	public final void initSettings() {
        // Must run after application is set, because getAppPreferences reads it.
        appComponents = new AppComponentsImpl(getAppPreferences());
	}

	public final void initServerConfigStore() {
		serverConfigStore = new ServerConfigStore(application);
	}

	public static void cancelAllRequests() {
		if (serviceProvider != null) {
			serviceProvider.cancelAll();
		}
	}

	public static void configureServer(ServerConfiguration serverConfiguration) {
		useHttps = serverConfiguration.isHttpsEnabled();
		baseUrl =  (serverConfiguration.isHttpsEnabled() ? "https://" : "http://")
				   + serverConfiguration.getServerAddress()
				   + ":" + serverConfiguration.getServerPort();
		serviceProvider = ServiceContainer.create(baseUrl, getRestPrefix());
		eventUrls = new ServerEventUrls(baseUrl + M2Application.REST_V24_PATH);
	}

	public static void registerNetworkReceiver() {
		// The receiver is registered on the application context, so it stays registered for the
		// life of the process.
		M2Application.getContext().registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Chooses the product ids from the server address: production gets the default set, an address
	 * ending in the acceptance host the alternate set, and any other address the tertiary set.
	 */
	public static void configureServerTheme(ServerConfiguration serverConfiguration) {
		// The equality test runs first, so the production address gets the default set even if it
		// also ends with the acceptance host. A null address fails equals and then throws at
		// endsWith.
		EnvironmentHolder.setEnvironment(
				ServerEnvironments.PRODUCTION_SERVER_ADDRESS.equals(serverConfiguration.getServerAddress()) ? ProductIds.DEFAULT_PRODUCTS :
					serverConfiguration.getServerAddress().endsWith(ServerEnvironments.ACCEPTANCE_SERVER_ADDRESS) ? ProductIds.PRODUCTS_ALTERNATE :
							ProductIds.PRODUCTS_TERTIARY
										  );
	}

	@Override
	public void onCreate() {
		super.onCreate();

		M2Application.application = this;
		// Play Services failures are only logged, and startup continues without an updated
		// security provider.
		try {
			ProviderInstaller.installIfNeeded(this);
		} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException exception) {
			LogUtil.logError(TAG, "onCreate: ", exception);
		}

		// Installed before the rest of the setup, so Rx errors raised later in onCreate already
		// reach handleRxError.
		initRxErrorHandler();

		initLogging();

		initCrashReporter();

		configureFonts();

		initServerConfigStore();

		registerNetworkReceiver();

		subscriptionRepository = new SubscriptionRepository();

		initSettings();

		picassoProvider = new PicassoProvider(this);

		blurBuilder = new BlurBuilder(this);

		initAnalytics();
	}
	
	/**
	 * configureServer replaces the URLs and the service provider before the theme is chosen and
	 * the components reload. The null check lets this run before initSettings.
	 */
	public static void reconfigureServer(ServerConfiguration serverConfiguration) {
		configureServer(serverConfiguration);
		
		configureServerTheme(serverConfiguration);
		
		if (appComponents != null) {
			appComponents.reloadAll();
		}
	}
	
	public static void clearAppPreferences() {
		// commit writes synchronously and blocks until the preferences file is saved.
		M2Application.getAppPreferences().edit().clear().commit();
	}

	/**
	 * Pending requests are cancelled before the zone, camera, event and subscription stores are
	 * emptied. Each store getter needs onCreate to have run.
	 */
	public static void clearAllData() {
		cancelAllRequests();

		M2Application.getZoneRepository().clearZones();
		M2Application.getCameraCache().clear();
		M2Application.getEventCache().clear();
		M2Application.getSubscriptionRepository().clearSubscriptions();
	}

	/**
	 * Unwraps UndeliverableException to its cause. Only IllegalStateException,
	 * NullPointerException and IllegalArgumentException go on to the current thread's uncaught
	 * handler; any other throwable is ignored here.
	 */
	public static void handleRxError(Throwable t) throws Exception {
		if (t instanceof UndeliverableException) {
			t = t.getCause();
		}

		// Programming errors are passed on to the thread's uncaught exception handler
		if (t instanceof IllegalStateException
			|| t instanceof NullPointerException
			|| t instanceof IllegalArgumentException) {
			Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	}

	/**
	 * Sends every error that RxJava cannot deliver to a subscriber through handleRxError.
	 */
	public final void initRxErrorHandler() {
		RxJavaPlugins.setErrorHandler(throwable -> {
			handleRxError(throwable);
		});
	}
}
