/*
 * Runs the doorbell setup flow on a server API client and a camera-hotspot client.
 * prepareForConnection reads the ids and fetches device type, slot, capability and credential data
 * from the server, then scans for Doorbell hotspots and reports them. After connectToCamera joins
 * a hotspot, the camera's network interfaces are read to build a hardware id.
 * connectCameraToNetwork sends the chosen Wi-Fi, and the camera is then added to the account, or
 * just polled for status when reconnecting. Failures reach the listener through onError, and
 * subscriptions share one CompositeDisposable that cancelCurrentOperation clears.
 */
package com.zenvalin.mobile_sdk.doorbell.wizard;

import android.content.Context;
import android.net.Network;

import com.zenvalin.mobile_sdk.api.server.ServerClient;
import com.zenvalin.mobile_sdk.api.server.ServerClientImpl;
import com.zenvalin.mobile_sdk.api.server.model.AddCameraBody;
import com.zenvalin.mobile_sdk.api.server.model.Camera;
import com.zenvalin.mobile_sdk.api.server.model.CameraCredentials;
import com.zenvalin.mobile_sdk.api.server.model.CameraStatus;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.connectivity.CameraHotspotClient;
import com.zenvalin.mobile_sdk.connectivity.CameraHotspotClientImpl;
import com.zenvalin.mobile_sdk.connectivity.connector.OnConnectedToHotspotListener;
import com.zenvalin.mobile_sdk.connectivity.scanner.OnHotspotFoundListener;
import com.zenvalin.mobile_sdk.doorbell.model.DoorbellVisibleWifi;
import com.zenvalin.mobile_sdk.doorbell.network.CameraService;
import com.zenvalin.mobile_sdk.doorbell.network.DoorbellConnectionConfiguration;
import com.zenvalin.mobile_sdk.doorbell.network.cgi.CameraServiceRetroImpl;
import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.zenvalin.mobile_sdk.nubo.network.utils.RetryCountPredicate;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import androidx.annotation.NonNull;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.HttpException;

class DoorbellWizardImpl extends DoorbellWizard {
    private static final String TAG = "DoorbellWizardImpl";

    /**
     * Counts consecutive empty hotspot scans; it is reset when a result is delivered and before
     * each fresh scan.
     */
    private final AtomicInteger _scanHotspotRetries = new AtomicInteger(0);
    /**
     * True while the hotspot client reports a connection; the compareAndSet in onConnected lets
     * repeated connect callbacks pass only once until something clears it.
     */
    private final AtomicBoolean _connectedToCameraHotspot = new AtomicBoolean();
    /**
     * Lets fetchCameraNetworkConfiguration start once per attempt; it begins true and only onError
     * sets it back to true.
     */
    private final AtomicBoolean _startAgain = new AtomicBoolean(true);

    private static final int MAX_TRIES_TO_SCAN_HOTSPOT = 5;
    /**
     * SSID pattern handed to the hotspot client; the group captures the uppercase letters and
     * digits after the Doorbell- prefix.
     */
    private static final String DB_HOTSPOT_REGEX = "Doorbell-([A-Z0-9]*)";

    /**
     * Collects the pending Rx subscriptions so cancelCurrentOperation can dispose them together;
     * clear() leaves it usable for later additions.
     */
    private final CompositeDisposable _compositeDisposable = new CompositeDisposable();

    private final DoorbellWizardListener _listener;
    private final CameraHotspotClient _cameraHotspotClient;
    private final ServerClient _serverClient;
    /**
     * Set when prepareForConnection received a cameraId of zero or more; it selects cloud
     * credentials, skips adding the camera and keeps it on the server after status errors.
     */
    private boolean _reconnectingMode;
    private long _zoneId;
    private long _cameraId;
    private String _cameraName;
    private DoorbellConnectionConfiguration _connectionConfiguration;
    private CameraService _cameraService;
    private AddCameraBody.HardwareId _hardwareId;
    /**
     * Tells onFailedToConnectToCamera whether _cameraService already uses the device-type default
     * credentials, which allows at most one fallback to them.
     */
    private boolean _defaultCredentialsUsed;
    private final Context _context;

    public DoorbellWizardImpl(@NonNull Context context, @NonNull DoorbellWizardListener listener,
                              @NonNull AccessTokenProvider accessTokenProvider, @NonNull String serverUrl) {
        _listener = listener;
        _context = context;
        _serverClient = new ServerClientImpl(serverUrl, accessTokenProvider.getAccessToken(),
                "application/json", 185L);
        _cameraHotspotClient = new CameraHotspotClientImpl(context, DB_HOTSPOT_REGEX, new OnHotspotFoundListener() {
            @Override
            public void onScanResult(List<CameraHotspot> list) {
                // getAndIncrement compares the count before incrementing, so with a limit of 5,
                // empty results at counts 0 to 4 trigger rescans. The sixth consecutive empty
                // result is delivered to the listener as an empty list. A non-empty list
                // short-circuits and does not count.
                if (list.isEmpty() && (_scanHotspotRetries.getAndIncrement() < MAX_TRIES_TO_SCAN_HOTSPOT)) {
                    Log.d(TAG, "onScanResult()::No hotspots. Retrying...");
                    _cameraHotspotClient.scan();
                } else {
                    _scanHotspotRetries.set(0);
                    _listener.onPreparedForConnection(list);
                }
            }
        }, new OnConnectedToHotspotListener() {
            @Override
            public void onConnected(Network network) {
                // Only the first onConnected after the flag was cleared gets through; duplicate
                // callbacks for the same connection are dropped silently.
                if (_connectedToCameraHotspot.compareAndSet(false, true)) {
                    // A new connection restarts the fetch only if onError has re-armed _startAgain
                    // since the last run.
                    if (_startAgain.getAndSet(false)) {
                        DoorbellWizardImpl.this.fetchCameraNetworkConfiguration();
                    } else {
                        Log.w(TAG, "OnConnectedToHotspotListener::onConnected()::The process has already started");
                    }
                }
            }

            @Override
            public void onDisconnected() {
                // Clearing the flag lets the next onConnected through, but the fetch runs again
                // only if _startAgain was re-armed.
                _connectedToCameraHotspot.set(false);
            }

            @Override
            public void onReconnect() {
                //Nothing to do here
            }
        });
    }

    /**
     * Registers the camera once awaitInternetConnection reports a connection, then polls its
     * status. When it emits false, a new Camera() is emitted instead, and any camera id below zero
     * is reported as server offline.
     */
    private void addCameraToAccount() {
        // Depends on state set earlier: _zoneId (-1 when absent), _connectionConfiguration from
        // fetchConnectionConfiguration, _hardwareId from fetchCameraNetworkConfiguration and
        // _cameraName from connectCameraToNetwork.
        final AddCameraBody addCameraBody = new AddCameraBody(_cameraName, _connectionConfiguration.getDoorbellDeviceTypeId(), _zoneId, true, _hardwareId);
        _compositeDisposable.add(_serverClient.awaitInternetConnection(_cameraHotspotClient)
                .flatMap(aBoolean -> {
                    if (aBoolean) {
                        return _serverClient.api().addCamera(addCameraBody).subscribeOn(Schedulers.io());
                    }
                    return Single.just(new Camera());
                }).subscribe(camera -> {
                    if (camera.getCameraId() < 0) {
                        onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_SERVER_OFFLINE_ERROR));
                    } else {
                        pollCameraStatus(camera.getCameraId());
                    }
                }, e -> {
                    if (e instanceof HttpException) {
                        final HttpException httpException = (HttpException) e;
                        // A 409 response is converted from the whole exception through
                        // getMobileSdkErrorByHttpException; any other status is mapped from its
                        // code alone with a fixed message.
                        if (httpException.code() == 409) {
                            onError(NetworkUtils.getMobileSdkErrorByHttpException(5, httpException));
                        } else {
                            onError(NetworkUtils.getMobileSdkErrorByHttpCode(httpException.code(), "Failed to add camera"));
                        }
                    } else {
                        onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, "Failed to add camera"));
                    }
                })
        );
    }

    /**
     * Reads the camera's network interfaces over the hotspot, derives a network-fingerprint
     * hardware id and tells the listener the camera is connected. Failures are retried as
     * RetryCountPredicate allows before onFailedToConnectToCamera, which may call this method
     * again with the default credentials.
     */
    private void fetchCameraNetworkConfiguration() {
        _compositeDisposable.add(_cameraService.getNetworkInterfaces()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .retry(new RetryCountPredicate(5, 2000L))
                .subscribe(networkInterfaces -> {
                    _hardwareId = AddCameraBody.newNetworkFingerprintHardwareId(networkInterfaces);
                    _listener.onConnectedToCamera();
                }, throwable -> {
                    Log.e(TAG, "getNetworkInterfaces()::Failed", throwable);
                    onFailedToConnectToCamera();
                }));
    }

    private void fetchConnectionConfiguration() {
        // Single.zip combines all three server responses into one DoorbellConnectionConfiguration,
        // so if any one request fails, the whole chain fails and ends in the server-offline error
        // below.
        _compositeDisposable.add(Single.zip(_serverClient.api().getDeviceTypeList(), _serverClient.api().getCameraSlotsConfiguration(),
                _serverClient.api().getSubscriptionCapabilities(), DoorbellConnectionConfiguration::new)
                .flatMap(doorbellConnectionConfiguration -> {
                    _connectionConfiguration = doorbellConnectionConfiguration;
                    try {
                        // A device type id of -1 is treated as the subscription lacking doorbell
                        // support. After onError, Single.never() halts the chain so the
                        // subscriber's handlers do not also fire.
                        if (doorbellConnectionConfiguration.getDoorbellDeviceTypeId() == -1) {
                            onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.MobileSdkErrorVersion.VERSION_2.value(), 6,
                                    MobileSdkError.MobileSdkModule.DOORBELL.value(), MobileSdkError.ApiCode.DEVICE_TYPES_A.value(),
                                    "Your subscription does not support the Video Doorbell. Contact your reseller to upgrade your subscription."));
                            return Single.never();
                        }
                    } catch (IllegalStateException e) {
                        onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.MobileSdkErrorVersion.VERSION_1.value(), 1, MobileSdkError.MobileSdkModule.DOORBELL.value(),
                                MobileSdkError.ApiCode.DEVICE_TYPES.value(), e.getMessage()));
                        return Single.never();
                    }
                    return _serverClient.api().getDefaultCredentials(doorbellConnectionConfiguration.getDoorbellDeviceTypeId());
                })
                .flatMap(cameraCredentials -> {
                    // Default credentials are always stored. Cloud credentials are fetched only
                    // when reconnecting, and a failed fetch yields an empty CameraCredentials
                    // instead of failing setup.
                    _connectionConfiguration.setDefaultUsername(cameraCredentials.getUsername());
                    _connectionConfiguration.setDefaultPassword(cameraCredentials.getPassword());
                    if (_reconnectingMode) {
                        return _serverClient.api().getCredentials(_cameraId).onErrorReturnItem(new CameraCredentials());
                    } else {
                        return Single.just(new CameraCredentials());
                    }
                })
                .subscribe(cameraCredentials -> {
                    // In a new setup these hold whatever an empty CameraCredentials carries;
                    // onConnectionConfigurationFetched then uses the default pair instead.
                    _connectionConfiguration.setCloudUsername(cameraCredentials.getUsername());
                    _connectionConfiguration.setCloudPassword(cameraCredentials.getPassword());
                    onConnectionConfigurationFetched();
                }, e -> onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_SERVER_OFFLINE_ERROR, e.getMessage()))));
    }

    private void onCameraConnectedToWifi() {
        // The hotspot is dropped before the server steps, which wait on awaitInternetConnection.
        _cameraHotspotClient.disconnect();
        if (_reconnectingMode) {
            pollCameraStatus(_cameraId);
        } else {
            addCameraToAccount();
        }
    }

    /**
     * Checks run in order: a password status of "incorrect" or "unknown" gives 12, "lookupError"
     * gives 1, otherwise a last connection result of "errorOnConnect" gives 13, and anything else
     * gives 1. For example, an "ok" password with "errorOnConnect" yields 13.
     */
    private void onCameraOffline(long cameraId, CameraStatus cameraStatus) {
        int error;
        if (cameraStatus.passwordStatus.equals("incorrect") || cameraStatus.passwordStatus.equals("unknown")) {
            error = 12;
        } else if (cameraStatus.passwordStatus.equals("lookupError")) {
            error = 1;
        } else if (cameraStatus.lastConnectionResult.equals("errorOnConnect")) {
            error = 13;
        } else {
            error = 1;
        }
        onCameraStatusError(cameraId, MobileSdkErrorFactory.getErrorByCode(error));
    }

    private void onCameraStatusError(long cameraId, MobileSdkError error) {
        // In a new setup, the camera just added is deleted again in the background and a deletion
        // failure is only logged; when reconnecting, the existing camera is kept.
        if (!_reconnectingMode) {
            _compositeDisposable.add(_serverClient.api().deleteCamera(cameraId).subscribeOn(Schedulers.io()).toObservable()
                    .subscribe(o -> { }, e -> Log.e(TAG, "deleteCamera()::Failed", e)));
        }
        onError(error);
    }

    private void onCameraStatusFetched(long cameraId, CameraStatus cameraStatus) {
        if (cameraStatus.online) {
            _listener.onFinished(cameraId);
        } else {
            onCameraOffline(cameraId, cameraStatus);
        }
    }

    /**
     * Reached only in a new setup when PnP adding is not allowed. Missing free slots are reported
     * as a subscription limit, anything else as an internal error.
     */
    private void onConnectionConfigurationError() {
        if (!_connectionConfiguration.areSlotsAvailable()) {
            onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_SUBSCRIPTION_LIMITS_ERROR, "You do not have enough camera slots to add new camera to your account."));
        } else {
            onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR));
        }
    }

    private void onConnectionConfigurationFetched() {
        // Reconnecting talks to the camera with its stored cloud pair. A new setup uses the device
        // defaults and marks them as used, so no second fallback follows.
        if (_reconnectingMode) {
            _cameraService = new CameraServiceRetroImpl(_context, _connectionConfiguration.getCloudUsername(), _connectionConfiguration.getCloudPassword());
        } else {
            _cameraService = new CameraServiceRetroImpl(_context, _connectionConfiguration.getDefaultUsername(), _connectionConfiguration.getDefaultPassword());
            _defaultCredentialsUsed = true;
        }

        if (_connectionConfiguration.isAddPnpAllowed()) {
            //Add PnP is available
        } else {
            // A new setup ends here when PnP adding is not allowed, while reconnecting carries on
            // to the scan regardless.
            if (!_reconnectingMode) {
                onConnectionConfigurationError();
                return;
            }
        }
        // Resets the retry count and connection flag so the fresh scan's result is judged from
        // zero in onScanResult.
        _scanHotspotRetries.set(0);
        _connectedToCameraHotspot.set(false);
        _cameraHotspotClient.scan();
    }

    /**
     * Re-arms _startAgain so the next hotspot connection starts a new fetch, and clears the
     * default-credentials flag; pending subscriptions are not disposed here.
     */
    private void onError(MobileSdkError error) {
        _defaultCredentialsUsed = false;
        _startAgain.set(true);
        _listener.onError(error);
    }

    private void onFailedToConnectToCamera() {
        // With the cloud pair still in use, rebuilds the service with the defaults and tries once
        // more. Once defaults have failed, the error is an authorization error while the hotspot
        // is still connected, otherwise resource not found.
        if (!_defaultCredentialsUsed) {
            _cameraService = new CameraServiceRetroImpl(_context, _connectionConfiguration.getDefaultUsername(), _connectionConfiguration.getDefaultPassword());
            _defaultCredentialsUsed = true;
            fetchCameraNetworkConfiguration();
        } else {
            if (_cameraHotspotClient.isConnected()) {
                onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_AUTHORIZATION_ERROR));
            } else {
                onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_RESOURCE_NOT_FOUND_ERROR));
            }
        }
    }

    private void pollCameraStatus(final long cameraId) {
        // Waits for internet, then asks the server for the camera's status. Without a connection,
        // a MobileSdkError becomes the Single's error and is passed on unchanged below.
        _compositeDisposable.add(_serverClient.awaitInternetConnection(_cameraHotspotClient)
                .flatMap(aBoolean -> {
                    if (aBoolean) {
                        return _serverClient.api().pollCameraStatus(cameraId);
                    }
                    return Single.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_SERVER_OFFLINE_ERROR));
                })
                .subscribe(cameraStatus -> DoorbellWizardImpl.this.onCameraStatusFetched(cameraId, cameraStatus),
                        e -> {
                            if (e instanceof MobileSdkError) {
                                onCameraStatusError(cameraId, (MobileSdkError) e);
                            } else if ((e instanceof HttpException) && (((HttpException) e).code() == 504)) {
                                onCameraStatusError(cameraId, MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_OFFLINE_ERROR));
                            } else {
                                onCameraStatusError(cameraId, MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR));
                            }
                        }));
    }

    @Override
    public void cancelCurrentOperation() {
        // Disposing stops the callbacks of in-flight calls and the scan; the hotspot connection
        // and the wizard's flags are left unchanged.
        _compositeDisposable.clear();
        _cameraHotspotClient.cancelScan();
    }

    @Override
    public void connectCameraToNetwork(WifiNetwork wifiNetwork, String cameraName) {
        _cameraName = cameraName;
        // Relies on _cameraService created in onConnectionConfigurationFetched; once the Wi-Fi
        // settings are written, getConnectedWifi reads back the network the camera reports.
        _compositeDisposable.add(_cameraService.setNetworkInterfaces(wifiNetwork)
                .andThen(_cameraService.getConnectedWifi())
                .subscribe(s -> {
                    Log.i(TAG, "setNetworkInterfaces()::Connected WiFi:" + s);
                    onCameraConnectedToWifi();
                }, throwable -> {
                    Log.e(TAG, "setNetworkInterfaces()::Failed:" + throwable.getMessage());
                    // A SocketException is handled like success and continues to
                    // onCameraConnectedToWifi; any other error ends the attempt.
                    if (throwable instanceof SocketException) {
                        onCameraConnectedToWifi();
                    } else {
                        onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, "Failed to connect Doorbell to WiFi"));
                    }
                })
        );
    }

    @Override
    public void connectToCamera(CameraHotspot cameraHotspot) {
        // The hotspot client's onConnected callback drives the next step,
        // fetchCameraNetworkConfiguration.
        _cameraHotspotClient.connect(cameraHotspot);
    }

    @Override
    public void disconnectFromDoorbellHotspot() {
        _cameraHotspotClient.disconnect();
        // Clearing the flag lets a later onConnected pass the compareAndSet again.
        _connectedToCameraHotspot.set(false);
    }

    @Override
    public void prepareForConnection(Map<String, String> params) {
        long zoneId;
        long cameraId;
        // A missing key becomes -1, and a non-numeric value makes Long.parseLong throw on the
        // caller's thread. For example, {"cameraId": "42"} gives reconnecting mode for camera 42,
        // while {"zoneId": "7"} alone gives a new setup with _cameraId -1.
        if (params.containsKey("zoneId")) {
            zoneId = Long.parseLong(params.get("zoneId"));
        } else {
            zoneId = -1;
        }
        _zoneId = zoneId;
        if (params.containsKey("cameraId")) {
            cameraId = Long.parseLong(params.get("cameraId"));
        } else {
            cameraId = -1;
        }
        _cameraId = cameraId;
        _reconnectingMode = cameraId > -1;
        // Disconnecting and the server fetch run on the IO scheduler rather than the caller's
        // thread; the fetch's subscription is added to _compositeDisposable only once it starts.
        Schedulers.io().scheduleDirect(() -> {
            _cameraHotspotClient.disconnect();
            _connectedToCameraHotspot.set(false);
            DoorbellWizardImpl.this.fetchConnectionConfiguration();
        });
    }

    @Override
    public void refreshWifiList() {
        // Keeps only the first entry the camera reports for each SSID. For example, two "Home"
        // entries with strengths 70 and then 40 yield one "Home" with 70. Errors are only logged,
        // so the listener gets no callback on failure.
        _compositeDisposable.add(_cameraService.scanAvailableNetworks()
                .subscribe(doorbellVisibleWifis -> {
                            List<WifiNetwork> wifiNetworks = new ArrayList<>();
                            Set<String> set = new HashSet<>();
                            for (DoorbellVisibleWifi wifi : doorbellVisibleWifis) {
                                if (set.add(wifi.getSsid())) {
                                    wifiNetworks.add(new WifiNetwork(wifi.getSsid(), wifi.getEncryption(), wifi.getStrength()));
                                }
                            }
                            _listener.onWifiListRefresh(wifiNetworks);
                        },
                        throwable -> Log.e(TAG, "scanAvailableNetworks()::Failed", throwable)));
    }
}
