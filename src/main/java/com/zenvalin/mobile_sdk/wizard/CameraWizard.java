/*
 * Drives the addition of a camera to a cloud account through a chain of asynchronous server calls
 * that end in exactly one listener callback per path, either onAdded with the camera id or
 * onError. setProvider must run first, since it builds the server API that every step uses;
 * without it each addDevice call reports an internal error at once. Each addDevice call fetches a
 * connection configuration and then branches. Devices added by MAC go through add-by-MAC and an
 * addition-status poll, while others may have their credentials checked and PnP settings pushed
 * locally before a camera-status poll. The branch steps share the last fetched configuration, the
 * local configuration manager and one container holding every subscription.
 */
package com.zenvalin.mobile_sdk.wizard;

import android.util.Log;

import com.zenvalin.mobile_sdk.api.server.ServerClientImpl;
import com.zenvalin.mobile_sdk.api.server.api.ServerServiceApi;
import com.zenvalin.mobile_sdk.api.server.model.AddCameraBody;
import com.zenvalin.mobile_sdk.api.server.model.AddCameraByMacBody;
import com.zenvalin.mobile_sdk.api.server.model.AddCameraStatus;
import com.zenvalin.mobile_sdk.api.server.model.CameraStatus;
import com.zenvalin.mobile_sdk.api.server.model.ConnectionConfiguration;
import com.zenvalin.mobile_sdk.api.server.model.PnpDetails;
import com.zenvalin.mobile_sdk.camera_core.data.Address;
import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;
import com.zenvalin.mobile_sdk.network_provider.environment.Environments;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProtocol;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;
import com.zenvalin.mobile_sdk.wizard.model.AddCameraBundle;

import androidx.annotation.NonNull;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * <p>
 * CameraWizard is a main SDK class which is used to start process of cloud camera addition.</p>
 * <p>Notice that right after init of CameraWizard instance we need to set access token provider</p>
 * <p>
 * {@link CameraWizard#setProvider(AccessTokenProvider)} to gain access to camera addition.</p>
 *
 * @see AccessTokenProvider
 */

public class CameraWizard implements AccessTokenProtocol {

    private static final String TAG = "CameraWizard";
    /**
     * Type id given to devices built from a MAC alone; onConnectionConfigurationFetched checks it
     * first and routes such devices to addCameraByMac.
     */
    private static final int DEVICE_TYPE_ID_ADD_BY_MAC = -1;

    private CameraWizardListener _cameraWizardListener;

    private String _baseUrl;
    private ServerServiceApi _serverApi;
    private CameraConfigurationManager _cameraConfigurationManager;
    /**
     * Every subscription started by the wizard is added here, including the delete, PnP and poll
     * requests.
     */
    private final CompositeDisposable _compositeDisposable = new CompositeDisposable();
    /**
     * Replaced on each successful configuration fetch and read later by
     * onConnectionConfigurationFetched and onCameraAdded, so concurrent additions on one instance
     * would share the newest configuration.
     */
    private ConnectionConfiguration _connectionConfiguration;

    /**
     * Start a camera addition flow. A {@link CameraConfigurationManager} will be initialized
     * with the ip address and port from the device instance.
     *
     * @param device     The device to be added
     * @param cameraName The name of the camera
     * @param zoneId     The id of the zone to move cloud camera to.
     */
    public void addDevice(Device device, String cameraName, long zoneId) {
        // _serverApi is only assigned by setProvider, so a null value means no provider has been
        // set; the error goes to the listener instead of being thrown.
        if (_serverApi == null) {
            onError(device, MobileSdkErrorFactory
                    .getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, "AccessTokenProvider is not set."
                            + " Did you call setProvider(AccessTokenProvider) method?"));
        } else {
            Address addr = device.getAddress();

            // Only this overload creates the configuration manager, which the PnP and
            // credential-check steps use. Integer.parseInt throws NumberFormatException out of
            // this method if the port string is not a decimal number.
            _cameraConfigurationManager = new CameraConfigurationManager(
                    addr.getIp(), Integer.parseInt(addr.getPort()));

            fetchConnectionConfiguration(new AddCameraBundle(device, cameraName, zoneId));
        }
    }

    /**
     * Start a cloud camera addition flow for the case when you do not know a valid pair password-login
     * to camera to be added or do not  know its local ip address.
     *
     * @param cameraMac mac of the camera
     * @param cameraName Custom user defined name.
     * @param zoneId Cloud camera zone id.
     */
    public void addDevice(String cameraMac, String cameraName, long zoneId) {
        if (_serverApi == null) {
            onError(null, MobileSdkErrorFactory
                    .getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, "AccessTokenProvider is not set."
                            + " Did you call setProvider(AccessTokenProvider) method?"));
        } else {
            // The device carries only the MAC, no further device data, and the marker type id.
            // This forces the add-by-MAC route, so this path never reaches the configuration
            // manager that it leaves unset.
            Device device = new Device(new Address("", "", cameraMac), null,
                    DEVICE_TYPE_ID_ADD_BY_MAC);
            fetchConnectionConfiguration(new AddCameraBundle(device, cameraName, zoneId));
        }
    }

    /**
     * Creates {@link CameraWizard} instance with the base url of the default environment.
     *
     * @param cameraWizardListener Listener to get callback about camera addition result.
     */
    public CameraWizard(@NonNull CameraWizardListener cameraWizardListener) {
        // Delegates with the default environment's base URL; the server API is still not built
        // until setProvider runs.
        this(cameraWizardListener, Environments.DEFAULT_ENVIRONMENT.getBaseUrl());
    }

    /**
     * Creates {@link CameraWizard} instance with provided baseUrl option.
     *
     * @param cameraWizardListener Listener to get notified about camera addition result.
     * @param baseUrl A base url of a server.
     */
    public CameraWizard(@NonNull CameraWizardListener cameraWizardListener, @NonNull String baseUrl) {
        // Only stores the values; no network client exists until setProvider is called with a
        // token.
        _baseUrl = baseUrl;
        _cameraWizardListener = cameraWizardListener;
    }

    /**
     * Place an add camera call to the server.
     *
     * @param bundle Includes a device we are adding.
     */
    private void addCamera(AddCameraBundle bundle) {
        Device device = bundle.device;
        Address addr = device.getAddress();

        // The hardware id is derived from the device MAC, and the device's own type id is sent
        // along, unlike the by-MAC body.
        AddCameraBody body = new AddCameraBody(bundle.cameraName, device.getTypeId(),
                bundle.zoneId, true,
                AddCameraBody.newMacHardwareId(addr.getMac()));

        Disposable disposable = _serverApi
                .addCamera(body)
                .subscribeOn(Schedulers.io())
                .subscribe(cameraDescription -> {
                    // The server-assigned id is stored in the bundle before continuing, because
                    // the PnP request, the status poll and the delete on failure all read
                    // bundle.cameraId.
                    bundle.setCameraId(cameraDescription.getCameraId());
                    onCameraAdded(bundle);
                }, throwable -> onError(device, MobileSdkErrorFactory.getAddCloudCamError(
                        throwable,
                        MobileSdkError.ApiCode.POST_CAMERAS.value(),
                        MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())));

        // Registering the subscription keeps it alongside all the others started by this instance.
        _compositeDisposable.add(disposable);
    }

    /**
     * Place an add camera by mac call to the server.
     *
     * @param bundle Includes a device we are adding.
     */
    private void addCameraByMac(AddCameraBundle bundle) {
        Device device = bundle.device;
        Address addr = device.getAddress();

        // Only name, zone and MAC are sent; no type id or credentials are needed on this route.
        AddCameraByMacBody body =
                new AddCameraByMacBody(bundle.cameraName, bundle.zoneId, addr.getMac());

        Log.i("CameraWizard", "add camera by mac: " + bundle.cameraName );

        Disposable disposable = _serverApi
                .addCameraByMac(body)
                .subscribeOn(Schedulers.io())
                .subscribe(cameraDescription -> {
                    // After an add by MAC there is no local PnP step, so the flow goes straight to
                    // the server-side addition-status poll.
                    bundle.setCameraId(cameraDescription.getCameraId());
                    pollAddCameraStatus(bundle);
                }, throwable -> onError(device, MobileSdkErrorFactory.getAddCloudCamError(
                        throwable,
                        MobileSdkError.ApiCode.POST_CAMERAS.value(),
                        MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())));

                        _compositeDisposable.add(disposable);
    }

    /**
     * Before starting a camera addition flow we should fetch a connection configuration
     * from our server. That is represented with a list of device types, the camera slots
     * configuration and subscription capabilities.
     *
     * @param bundle Includes a device we are adding.
     */
    private void fetchConnectionConfiguration(AddCameraBundle bundle) {
        // The three requests run in parallel on the io scheduler and are combined into one
        // ConnectionConfiguration only if all succeed. A failing request reports to the listener
        // through its own doOnError, with an API code naming that request, so the subscriber's
        // error handler below only logs.
        Disposable disposable = Single.zip(_serverApi.getDeviceTypeList()
                .subscribeOn(Schedulers.io())
                        .doOnError(throwable -> onError(bundle.device, MobileSdkErrorFactory
                        .getAddCloudCamError(throwable,
                                MobileSdkError.ApiCode.DEVICE_TYPES.value(),
                                MobileSdkError.MobileSdkErrorVersion.VERSION_1.value()))),
                _serverApi
                        .getCameraSlotsConfiguration()
                        .subscribeOn(Schedulers.io())
                        .doOnError(throwable -> onError(bundle.device, MobileSdkErrorFactory
                                .getAddCloudCamError(throwable,
                                        MobileSdkError.ApiCode.SUBSCRIPTION_CAMERA_SLOTS.value(),
                                        MobileSdkError.MobileSdkErrorVersion.VERSION_1.value()))),
                _serverApi.getSubscriptionCapabilities()
                        .doOnError(throwable -> onError(bundle.device, MobileSdkErrorFactory
                                .getAddCloudCamError(throwable,
                                        MobileSdkError.ApiCode.SUBSCRIPTION_CAPABILITIES.value(),
                                        MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())))
                        .subscribeOn(Schedulers.io()), ConnectionConfiguration::new)
                .observeOn(Schedulers.computation())
                .subscribe(connectionConfiguration -> {
                    // The configuration must be stored before the next step, because
                    // onConnectionConfigurationFetched and later onCameraAdded read it from the
                    // field rather than from a parameter.
                    _connectionConfiguration = connectionConfiguration;
                    onConnectionConfigurationFetched(bundle);
                }, throwable -> Log.w(TAG, "Connection configuration request failed", throwable));

        _compositeDisposable.add(disposable);
    }

    /**
     * Request PnP details.
     *
     * @param cameraId camera id to some device which will be added.
     * @return A single emitting PnpDetails
     */
    private Single<PnpDetails> fetchPnpDetails(long cameraId) {
        // Server failures are wrapped into a MobileSdkError tagged with the PnP details API code,
        // so the caller can pass them to the listener unchanged.
        return _serverApi
                .getPnpDetails(cameraId)
                .onErrorResumeNext(throwable -> Single.error(MobileSdkErrorFactory.getAddCloudCamError(
                        throwable,
                        MobileSdkError.ApiCode.PNP_DETAILS.value(),
                        MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())))
                .subscribeOn(Schedulers.io())
                .flatMap(pnpDetails -> {
                    // An empty PnP URL or camera key counts as a failure, because both values are
                    // pushed to the camera by setPnpSettings.
                    if (pnpDetails.getPnpUrl().isEmpty() || pnpDetails.getCameraKey().isEmpty()) {
                        return Single.error(MobileSdkErrorFactory.getErrorByCode(
                                MobileSdkError.CODE_INTERNAL_ERROR, "Failed to get PnP details"));
                    } else {
                        return Single.just(pnpDetails);
                    }
                });
    }

    /**
     * Single access point for the listener, used by onAdded and onError, which both skip the
     * callback when it is null.
     */
    private CameraWizardListener getListener() {
        return _cameraWizardListener;
    }

    private void onAddCameraStatusFetched(AddCameraBundle bundle, AddCameraStatus status) {
        // Only the exact status "added" counts as success; any other value, including unexpected
        // ones, goes to onFailure to be mapped to an error.
        if (status._status.equals("added")) {
            onAdded(bundle.cameraId);
        } else {
            onFailure(bundle, status);
        }
    }

    private void onAdded(long cameraId) {
        CameraWizardListener listener = getListener();
        if (listener != null) {
            listener.onAdded(cameraId);
        }
    }

    private void onCameraAdded(AddCameraBundle bundle) {
        // PnP settings are pushed to the camera only when the configuration says this device needs
        // local configuration. A failed push goes to onCameraStatusError, so the server record
        // created by addCamera is deleted.
        if (_connectionConfiguration.isCameraConfigurationRequired(bundle.device)) {
            // Errors from fetchPnpDetails are already MobileSdkError and are passed through as
            // they are; errors from the local camera call are converted by NetworkUtils.
            Disposable disposable = fetchPnpDetails(bundle.cameraId)
                    .flatMapCompletable(pnpDetails -> _cameraConfigurationManager.setPnpSettings(
                            bundle.cameraId, pnpDetails.getPnpUrl(), pnpDetails.getCameraKey()))
                    .subscribe(() -> pollCameraStatus(bundle), throwable -> onCameraStatusError(bundle,
                            throwable instanceof MobileSdkError ? (MobileSdkError) throwable
                                    : NetworkUtils.getMobileSdkErrorByThrowable(throwable)));

            _compositeDisposable.add(disposable);
        } else {
            // since we cannot configure the camera we should always check its status
            pollCameraStatus(bundle);
        }
    }


    private void onCameraOffline(AddCameraBundle bundle, CameraStatus status) {
        int errorCode;

        // The checks run in order, so passwordStatus wins over lastConnectionResult. For example,
        // passwordStatus "incorrect" together with lastConnectionResult "errorOnConnect" yields
        // 12, not 13.
        if (status.passwordStatus.equals("incorrect")) {
          errorCode = 12; // The password is incorrect
        } else if (status.passwordStatus.equals("unknown")) {
          errorCode = 3; // The camera is missing or incompatible
        } else if (status.passwordStatus.equals("lookupError")) {
          errorCode = 4;
        } else if (status.lastConnectionResult.equals("errorOnConnect")) {
          errorCode = 13; // Local URL discovery failed.
        } else {
          errorCode = 1; // Something went wrong.
        }

        // The chosen code is turned into an error and handled like a failed poll, which also
        // deletes the camera record.
        MobileSdkError error = MobileSdkErrorFactory.getErrorByCode(errorCode);
        onCameraStatusError(bundle, error);
    }

    private void onCameraStatusError(AddCameraBundle bundle, MobileSdkError error) {
        // The camera record created by addCamera is removed when it turns out offline or its
        // status poll fails. A failed delete is only logged, and the listener is notified at once
        // without waiting for it to finish.
        Disposable disposable = _serverApi
                .deleteCamera(bundle.cameraId)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> Log.e(TAG, "deleteCamera()::Failed", e));

        _compositeDisposable.add(disposable);
        onError(bundle.device, error);
    }

    private void onCameraStatusFetched(AddCameraBundle bundle, CameraStatus status) {
        // A camera that is online completes the non-MAC flow; an offline one is classified by
        // onCameraOffline.
        if (status.online) {
            onAdded(bundle.cameraId);
        } else {
            onCameraOffline(bundle, status);
        }
    }

    private void onConnectionConfigurationFetched(AddCameraBundle bundle) {
        // The slot check comes before any routing, so even an add by MAC fails here when no slots
        // are free, and no camera is created on the server.
        if (!_connectionConfiguration.areSlotsAvailable()) {
            // here we already can say that there are no free cam slots
            int errorCode = 7;
            int module = MobileSdkError.MobileSdkModule.CLOUDCAM.value();      // CloudCam module
            String submodule = MobileSdkError.ApiCode.SUBSCRIPTION_CAMERA_SLOTS_A.value();
            String msg = "You do not have enough camera slots to add new camera to your account."
                                 + " Please contact your reseller to upgrade your subscription.";

            // Unlike most errors here, this one is built with the version 2 format, which takes
            // the module and submodule explicitly.
            MobileSdkError error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.MobileSdkErrorVersion.VERSION_2.value(), errorCode, module,
                    submodule,      // cam slots error
                    msg);
            onError(bundle.device, error);
        } else {
            // The MAC route is taken either for devices built from a MAC or when the configuration
            // makes it mandatory for this device; in both cases the PnP permission check below is
            // skipped.
            if (bundle.device.getTypeId() == DEVICE_TYPE_ID_ADD_BY_MAC
                                             || _connectionConfiguration.isAddByMacMandatory(bundle.device)) {
                addCameraByMac(bundle);
            } else if (!_connectionConfiguration.isAddPnpAllowed()) {
                MobileSdkError error = MobileSdkErrorFactory.getErrorByCode(
                        MobileSdkError.CODE_SUBSCRIPTION_LIMITS_ERROR, "You do not have enough rights to add Cloud camera to your account");
                onError(bundle.device, error);
            } else {
                // confirm camera credentials
                if (_connectionConfiguration.isCameraConfigurationRequired(bundle.device)) {
                    // The camera's credentials are verified locally before anything is created on
                    // the server, so a wrong password fails without a server record to clean up.
                    Disposable disposable = _cameraConfigurationManager.checkCameraCredentials()
                            .subscribe(() -> onCredentialsConfirmed(bundle), e -> {
                                MobileSdkError error = NetworkUtils.getMobileSdkErrorByThrowable(e);
                                onError(bundle.device, error);
                            });

                    _compositeDisposable.add(disposable);
                } else {
                    onCredentialsConfirmed(bundle);
                }
            }
        }
    }

    /**
     * Indirection between the credential check and the server-side add; both branches of the
     * credential step meet here.
     */
    private void onCredentialsConfirmed(AddCameraBundle bundle) {
        addCamera(bundle);
    }

    private void onError(Device device, MobileSdkError error) {
        CameraWizardListener listener = getListener();
        if (listener != null) {
            listener.onError(device, error);
        }
    }

    private void onFailure(AddCameraBundle bundle, AddCameraStatus status) {
        MobileSdkError error;

        // Maps the server's sub-status to an error code, message and code string. "none" and any
        // unknown value get the same generic internal error.
        switch (status._subStatus) {
            case "notOnline":
                error = MobileSdkErrorFactory.getErrorByCode(
                            MobileSdkError.CODE_DEVICE_OFFLINE_ERROR,
                            "The camera was validated successfully, but did not come online after re-connection.",
                            "3.a.1.14.30b");
                break;
            case "deviceIdentificationFailed":
                error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.CODE_VALIDATION_ERROR,
                    "The device (brand and model) was not identified. Please try again after rebooting "
                        + "the camera, but if the issue persist the camera model or its firmware might "
                        + "not be compatible.",
                    "3.a.1.3.30a");
                break;
            case "notConnected":
                error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.CODE_DEVICE_OFFLINE_ERROR,
                    "The camera never connected to the system after being added. Please check the "
                        + "network and internet connection of the camera and reboot it.",
                    "3.a.1.14.30a");
                break;
            case "localUrlValidationFailed":
                error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.CODE_DEVICE_INTERNAL_ERROR,
                    "The local url discovery failed. Please factory reset the camera and try again.",
                    "3.a.1.13.30");
                break;
            case "credentialValidationFailed":
                error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.CODE_AUTHENTICATION_ERROR,
                    "The credential validation failed. Please factory reset the camera to "
                        + " reset any configured non-default credentials and contact support if the issue still persists.",
                    "3.a.1.8.30");
                break;
            case "credentialSetupFailed":
                error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.CODE_INTERNAL_ERROR,
                    "Password lookup in database failed. This should be an intermittent cloud, not camera issue. "
                        + "Please try again later.",
                    "3.a.1.1.30");
                break;
            case "unsupportedModel":
                error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.CODE_VALIDATION_ERROR,
                    "The device is not in the supported whitelist of models.",
                    "3.a.1.3.30b");
                break;
            case "none":
                error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.CODE_INTERNAL_ERROR,
                    "Something went wrong. Please try again later",
                    "1.a.1.1.30");
                break;
            default:
                error = MobileSdkErrorFactory.getErrorByCode(
                    MobileSdkError.CODE_INTERNAL_ERROR,
                    "Something went wrong. Please try again later",
                    "1.a.1.1.30");
                break;
            }

        // No delete is issued on this route, unlike onCameraStatusError on the non-MAC route.
        onError(bundle.device, error);
    }

    private void pollAddCameraStatus(AddCameraBundle bundle) {
        Log.i("CameraWizard", "Polling Camera Status Add: " + bundle.cameraName );
        Disposable disposable = _serverApi
                .pollAddCameraStatus(bundle.cameraId)
                .subscribe(status -> {
                    Log.i("CameraWizard", "cameraStatus succeeded" );
                    onAddCameraStatusFetched(bundle, status);
                }, throwable -> {
                    // An HTTP 504 from the poll is reported as a device-offline error; any other
                    // failure is wrapped with the addition-status-poll API code.
                    if (throwable instanceof HttpException &&
                            ((HttpException)throwable).code() == 504) {
                        onError(bundle.device, MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_OFFLINE_ERROR));
                    } else {
                        onError(bundle.device, MobileSdkErrorFactory.getAddCloudCamError(
                                throwable,
                                MobileSdkError.ApiCode.ADDITION_STATUS_POLL.value(),
                                MobileSdkError.MobileSdkErrorVersion.VERSION_1.value()));
                    }
                });
        _compositeDisposable.add(disposable);
    }

    /**
     * Any poll failure here goes through onCameraStatusError, so the server record created by
     * addCamera is deleted before the listener is notified.
     */
    private void pollCameraStatus(AddCameraBundle bundle) {
        Disposable disposable = _serverApi
                .pollCameraStatus(bundle.cameraId)
                .subscribe(status -> onCameraStatusFetched(bundle, status), throwable -> {
                      // A 504 gateway timeout is treated as the camera not coming online, so the
                      // listener gets a device-offline error rather than a generic network one.
                      if (throwable instanceof HttpException &&
                              ((HttpException)throwable).code() == 504) {
                          onCameraStatusError(bundle,
                                  MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_OFFLINE_ERROR));
                      } else {
                          MobileSdkError error = MobileSdkErrorFactory.getAddCloudCamError(
                                  throwable,
                                  MobileSdkError.ApiCode.STATUS_POLL.value(),
                                  MobileSdkError.MobileSdkErrorVersion.VERSION_1.value());
                          onCameraStatusError(bundle, error);
                      }
                  });

        _compositeDisposable.add(disposable);
    }

    /**
     * Set an access token provider instance. The token it returns will be used for any REST
     * calls which need authentication.
     *
     * @param accessTokenProvider provider of the access token
     */
    @Override
    public void setProvider(@NonNull AccessTokenProvider accessTokenProvider) {
        // The token is read once and passed to the client as a string, so a later change in the
        // provider's token is only picked up by calling setProvider again, which also replaces
        // _serverApi.
        String accessToken = accessTokenProvider.getAccessToken();
        _serverApi = new ServerClientImpl(_baseUrl, accessToken, "application/json", 185L).api();
    }

}
