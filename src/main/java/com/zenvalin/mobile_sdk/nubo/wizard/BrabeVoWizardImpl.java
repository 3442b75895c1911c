/*
 * Drives the pairing of a hotspot-based camera from this device and reports each stage to a
 * BrabeVoWizardListener. prepareForConnection fetches the account's configuration on an io thread
 * and checks the subscription. The full path then scans for camera hotspots, while the lite path
 * reports an empty list instead of scanning. connectToCamera joins a hotspot, and the first
 * connection after that pairs with the camera, storing the result in _pairConfiguration.
 * connectCameraToNetwork then sets up camera Wi-Fi or a SIM APN, leaves the hotspot, and either
 * adds the camera to the account or polls an existing camera's status. Every Rx chain goes into
 * one CompositeDisposable, so cancelCurrentOperation stops all of them at once.
 */
package com.zenvalin.mobile_sdk.nubo.wizard;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import com.zenvalin.mobile_sdk.api.server.ServerClient;
import com.zenvalin.mobile_sdk.api.server.ServerClientImpl;
import com.zenvalin.mobile_sdk.api.server.model.AddCameraBody;
import com.zenvalin.mobile_sdk.api.server.model.Camera;
import com.zenvalin.mobile_sdk.api.server.model.CameraStatus;
import com.zenvalin.mobile_sdk.api.server.model.ConnectionConfiguration;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError.ApiCode;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError.MobileSdkErrorVersion;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError.MobileSdkModule;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.connectivity.CameraHotspotClient;
import com.zenvalin.mobile_sdk.connectivity.CameraHotspotClientImpl;
import com.zenvalin.mobile_sdk.connectivity.connector.OnConnectedToHotspotListener;
import com.zenvalin.mobile_sdk.connectivity.scanner.OnHotspotFoundListener;
import com.zenvalin.mobile_sdk.nubo.network.api.NuboConnectionConfiguration;
import com.zenvalin.mobile_sdk.nubo.network.api.ServiceClient;
import com.zenvalin.mobile_sdk.nubo.network.api.ServiceClientImpl;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.AccessPointName;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.NetworkInterface;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.SimCardUpdate;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiValidationResult;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.service.CameraService;
import com.zenvalin.mobile_sdk.nubo.network.utils.RetryCountPredicate;
import com.zenvalin.mobile_sdk.nubo.wizard.listener.BrabeVoWizardListener;
import com.zenvalin.mobile_sdk.nubo.wizard.pair.configuration.PairConfiguration;
import com.zenvalin.mobile_sdk.nubo.wizard.pair.handler.MobileCamPairingHandler;
import com.zenvalin.mobile_sdk.nubo.wizard.pair.handler.PairingHandler;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;
import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds per-session state that the callbacks and Rx chains fill in, so a maintainer has to respect
 * the call order: configuration first, then hotspot connection and pairing, then network setup.
 */
class BrabeVoWizardImpl extends BrabeVoWizard {
  private static final String TAG = "BrabeVoWizardImpl";
  /**
   * Matches names made of the literal text NUBO_ followed by exactly six uppercase hex digits,
   * which group 1 captures; it is handed to the hotspot client for its scans.
   */
  private static final String NUBO_HOTSPOT_REGEX = "NUBO_([A-F0-9]{6})";
  private static final int DEFAULT_RETRY_COUNT = 10;
  private static final long SERVER_TIMEOUT_SEC = 190;
  /**
   * Each DELAY_x_MS is paired with the MAX_TRIES_x of the same step in a RetryCountPredicate,
   * while DEBOUNCE_SCAN_WIFI_MS holds back a completed Wi-Fi scan before the list is read.
   */
  private static final long DELAY_GET_VISIBLE_WIFI_MS = 1000;
  private static final long DELAY_VALIDATE_WIFI_MS = 1500;
  private static final long DELAY_SCAN_WIFI_MS = 500;
  private static final long DEBOUNCE_SCAN_WIFI_MS = 5000;
  private static final long DELAY_SAVE_WIFI_MS = 1500;
  private static final int MAX_TRIES_GET_VISIBLE_WIFI = 5;
  private static final int MAX_TRIES_SAVE_WIFI = 10;
  private static final int MAX_TRIES_SCAN_WIFI = 5;
  /**
   * Is used directly in onScanResult rather than through a RetryCountPredicate.
   */
  private static final int MAX_TRIES_TO_SCAN_HOTSPOT = 5;
  private static final int MAX_TRIES_VALIDATE_WIFI = 10;
  private static final String NOT_PAIRED_WITH_BRABEVO_ERROR =
      "Your device is not connected to WiFi hotspot of Eagle Eye BrabeVo.";

  // Prevents concurrent Wi-Fi scans.
  private final Semaphore _scanWifiSemaphore = new Semaphore(1);

  /**
   * Counts rescans after empty hotspot results, and goes back to 0 on any result that is passed on
   * and before each fresh scan in onConnectionConfigurationFetched.
   */
  private final AtomicInteger _scanHotspotRetries = new AtomicInteger(0);

  // Only a user's manual connect request starts pairing with the camera.
  private final AtomicBoolean _manualConnectRequested = new AtomicBoolean();

  // While not set, a lost hotspot connection is reconnected automatically.
  private final AtomicBoolean _manualDisconnectRequested = new AtomicBoolean();

  private final Context _context;
  private final BrabeVoWizardListener _listener;
  private final ServerClient _serverClient;
  private final CameraHotspotClient _cameraHotspotClient;
  private final ServiceClient _serviceClient;
  /**
   * Every Rx chain this class starts is added here, so a single clear() in cancelCurrentOperation
   * disposes all of them while the container stays usable.
   */
  private final CompositeDisposable _compositeDisposable = new CompositeDisposable();

  /**
   * Stays null until a configuration fetch succeeds; addCamera, the carrier lookup and the hotspot
   * callbacks read it, so prepareForConnection has to have completed first.
   */
  private ConnectionConfiguration _connectionConfiguration;
  /**
   * Set when pairing succeeds and cleared by disconnectFromBrabeVoWifi; it supplies the SIM
   * carrier, the mobile IMSI and the device serial number.
   */
  private PairConfiguration _pairConfiguration;
  /**
   * Bound to whichever hotspot network connected last, and rebuilt on every onConnected.
   */
  private CameraService _cameraService;

  /**
   * Lets only the first status result or status error reach the listener; nothing in this class
   * clears it again.
   */
  private boolean _finished;
  private String _cameraName;
  /**
   * Both ids are -1 when prepareForConnection got no value for them.
   */
  private long _zoneId;
  private long _cameraId;
  /**
   * Takes the caller's value in lite mode and "OLD" otherwise; it selects the device type id in
   * getNuboDeviceTypeId.
   */
  private String _modelRegion;
  /**
   * True when a camera id was given, in which case the wizard polls that camera's status instead
   * of adding a new one.
   */
  private boolean _reconnectingMode;
  private boolean _liteMode;

  public BrabeVoWizardImpl(
      @NonNull Context context,
      @NonNull BrabeVoWizardListener listener,
      @NonNull AccessTokenProvider accessTokenProvider,
      @NonNull String baseUrl) {
    _context = context;
    _listener = listener;

    // The access token is read once, here, when the server client is built.
    _serverClient =
        new ServerClientImpl(
            baseUrl, accessTokenProvider.getAccessToken(), "application/json", SERVER_TIMEOUT_SEC);

    _cameraHotspotClient =
        new CameraHotspotClientImpl(
            context,
            NUBO_HOTSPOT_REGEX,
            new OnHotspotFoundListener() {
              @Override
              public void onScanResult(List<CameraHotspot> hotspots) {
                // With MAX_TRIES_TO_SCAN_HOTSPOT = 5, empty results seen at counter values 0 to 4
                // trigger a rescan; the sixth empty result in a row sees 5, resets the counter and
                // passes the empty list on, so there are at most six scans in total.
                if (hotspots.isEmpty() && _scanHotspotRetries.getAndIncrement() < MAX_TRIES_TO_SCAN_HOTSPOT) {
                  Log.i(TAG, "onScanResult()::No hotspots. Retrying...");
                  _cameraHotspotClient.scan();
                } else {
                  _scanHotspotRetries.set(0);
                  // In reconnecting mode a single found hotspot is joined without asking the user;
                  // any other count, including zero, goes to the listener for a choice.
                  if (_reconnectingMode && hotspots.size() == 1) {
                    connectToCamera(hotspots.get(0));
                  } else {
                    _listener.onPreparedForConnection(hotspots);
                  }
                }
              }
            },
            new OnConnectedToHotspotListener() {
              @Override
              public void onReconnect() {
              }

              @Override
              public void onConnected(Network network) {
                Log.w(TAG, "onConnected()::");

                // Any successful connection re-enables automatic reconnects for later drops.
                _manualDisconnectRequested.set(false);

                // compareAndSet consumes the request, so only the first onConnected after
                // connectToCamera starts pairing; reconnects after that find the flag false.
                boolean manualConnect = _manualConnectRequested.compareAndSet(true, false);
                if (manualConnect) {
                  onConnectedToCamera(network);
                }

                // Builds the service on the current network, since a reconnect brings a new network
                // handle. After a manual connect, onConnectedToCamera has already set it above.
                if (!manualConnect) {
                  _cameraService = _serviceClient.getCameraService(_context, network,
                      ((NuboConnectionConfiguration) _connectionConfiguration).getClientSecret());
                }

                // _pairConfiguration is null until pairing succeeds and again after
                // disconnectFromBrabeVoWifi. This call therefore covers reconnects after a
                // completed pairing; a first connect is reported from the pairing result instead.
                if (_pairConfiguration != null) {
                  _listener.onConnectedToCamera(_pairConfiguration.getMobileSetupOption());
                }
              }

              @Override
              public void onDisconnected() {
                Log.i(TAG, "onDisconnected()::");
                // Reconnecting
                if (!_manualDisconnectRequested.get()) {
                  Log.w(TAG, "onDisconnected()::Reconnecting...");
                  // disconnectFromBrabeVoWifi and onCameraConnected set _manualDisconnectRequested
                  // before they disconnect, so only drops that nobody asked for reach this call.
                  _cameraHotspotClient.reconnect();
                }
              }
            });

    // Assigned after the hotspot client; the callbacks above read this field only when they fire,
    // not when they are created.
    _serviceClient = new ServiceClientImpl();
  }

  @Override
  public void addCamera(String serialNumber, String cameraName) {
    // Relies on prepareForConnection having set _connectionConfiguration and _zoneId, and the zone
    // goes out as -1 if none was supplied.
    addCamera(
        new AddCameraBody(
            cameraName,
            _connectionConfiguration.getNuboDeviceTypeId(_modelRegion),
            _zoneId,
            true,
            AddCameraBody.newSerialHardwareId(serialNumber)));
  }

  @Override
  public void prepareForConnection(Map<String, String> options) {
    // A missing key gives -1, while a non-numeric value throws NumberFormatException on the
    // caller's thread before anything is scheduled.
    _zoneId = options.containsKey("zoneId") ? Long.parseLong(options.get("zoneId")) : -1;
    _cameraId = options.containsKey("cameraId") ? Long.parseLong(options.get("cameraId")) : -1;
    // Lite mode depends only on the key being present, so a key mapped to null turns lite mode on
    // with a null _modelRegion.
    _liteMode = options.containsKey("modelRegion");
    if (_liteMode) {
      _modelRegion = options.get("modelRegion");
    } else {
      _modelRegion = "OLD";
    }

    // For example, cameraId "42" gives 42 > -1 and reconnecting mode, while no cameraId gives -1
    // and the add-new-camera path.
    _reconnectingMode = _cameraId > -1;

    // The network fetches run off the caller's thread; only the full path drops any existing
    // hotspot connection before it fetches.
    Schedulers.io().scheduleDirect(() -> {
      if (_liteMode) {
        fetchLiteConnectionConfiguration();
      } else {
        _cameraHotspotClient.disconnect();
        fetchConnectionConfiguration();
      }
    });
  }

  @Override
  public void cancelCurrentOperation() {
    _compositeDisposable.clear();
    // The semaphore has a single permit, so zero available means a refresh holds it; its chain was
    // just disposed and will never reach its own release calls.
    if (_scanWifiSemaphore.availablePermits() == 0) {
      _scanWifiSemaphore.release();
    }
  }

  @Override
  public void connectToCamera(CameraHotspot cameraHotspot) {
    // Set before connect so the onConnected callback sees the request and starts pairing.
    _manualConnectRequested.set(true);
    _cameraHotspotClient.connect(cameraHotspot);
  }

  @Override
  public void disconnectFromBrabeVoWifi() {
    // With pairing cleared, later onConnected calls stop reporting onConnectedToCamera, and the
    // flag keeps onDisconnected from reconnecting.
    _pairConfiguration = null;
    _manualDisconnectRequested.set(true);
    _cameraHotspotClient.disconnect();
  }

  @Override
  public void connectCameraToNetwork(NetworkInterface network, String cameraName) {
    _cameraName = cameraName;
    // A null network skips camera network setup and goes straight to leaving the hotspot and
    // adding or polling the camera.
    if (network == null) {
      onCameraConnected();
      return;
    }

    if (network instanceof WifiNetwork) {
      connectCameraToWifiNetwork((WifiNetwork) network);
    } else {
      // Any interface that is not a WifiNetwork is cast to AccessPointName, so another type would
      // throw ClassCastException here.
      connectCameraToMobileNetwork((AccessPointName) network);
    }
  }

  @Override
  public void refreshWifiList() {
    // tryAcquire does not block, so a call made while a refresh is still running just returns.
    if (!_scanWifiSemaphore.tryAcquire()) {
      Log.i(TAG, "refreshWifiList()::Already in progress...");
      return;
    }

    final AtomicBoolean scanFailed = new AtomicBoolean();
    // Because the outer retry resubscribes the whole chain, each new attempt to get the visible
    // list triggers a new scan and waits the 5000 ms debounce again; the delay applies to
    // completion only.
    _compositeDisposable.add(
        _cameraService
            .triggerWifiScan()
            .retry(new RetryCountPredicate(MAX_TRIES_SCAN_WIFI, DELAY_SCAN_WIFI_MS))
            .delay(DEBOUNCE_SCAN_WIFI_MS, TimeUnit.MILLISECONDS)
            .doOnError(error -> scanFailed.set(true))
            .doOnComplete(() -> scanFailed.set(false))
            .andThen(_cameraService.getVisibleWifiList())
            .retry(new RetryCountPredicate(MAX_TRIES_GET_VISIBLE_WIFI, DELAY_GET_VISIBLE_WIFI_MS))
            .doOnError(
                error -> {
                  // After the last retry, the listener first gets an empty list and the permit is
                  // freed, then the error is reported; the subscriber's own error handler only
                  // logs.
                  _listener.onWifiListRefresh(Collections.emptyList());
                  _scanWifiSemaphore.release();
                  onError(MobileSdkErrorFactory
                      .getAddNuboError(error, (scanFailed.get() ? ApiCode.WIFI_SCAN : ApiCode.WIFI_VISIBLE).value(),
                          MobileSdkErrorVersion.VERSION_1.value()));
                })
            .subscribeOn(Schedulers.io())
            .subscribe(
                wifiNetworks -> {
                  Log.d(TAG, "refreshWifiList()::List size = " + wifiNetworks.size());
                  _listener.onWifiListRefresh(wifiNetworks);
                  // Releasing the permit here lets the next refresh run.
                  _scanWifiSemaphore.release();
                },
                error -> Log.e(TAG, "refreshWifiList()::Failed", error)));
  }

  @Override
  public ArrayList<Carrier> getListOfAvailableCarriers(int amountOfSims) {
    // When the paired camera reported a SIM carrier, only that carrier is returned, with its APNs
    // looked up from the fetched configuration; the instance is modified in place on every call.
    if (_pairConfiguration != null
        && _pairConfiguration.getSimCard() != null
        && _pairConfiguration.getSimCard().getCarrier() != null) {
      Carrier carrier = _pairConfiguration.getSimCard().getCarrier();
      carrier.setAccessPointNames(((NuboConnectionConfiguration) _connectionConfiguration)
          .getAccessPointNames(carrier));

      // Only a value of exactly 3 also calls setNuboSIMAccessPointNames on that carrier.
      if (amountOfSims == 3) {
        carrier.setNuboSIMAccessPointNames();
      }
      return new ArrayList<Carrier>(Collections.singleton(carrier));
    }

    // Without a SIM carrier the whole configured list is returned, or an empty list if no
    // configuration has been fetched yet.
    if (_connectionConfiguration != null) {
      return new ArrayList<Carrier>(
          Arrays.asList(
              ((NuboConnectionConfiguration) _connectionConfiguration).getCarriers()));
    } else {
      return new ArrayList<>();
    }
  }

  private void connectCameraToWifiNetwork(WifiNetwork wifiNetwork) {
    connectCameraToWifiNetworkWithRetry(wifiNetwork);
  }

  private void connectCameraToWifiNetworkWithRetry(WifiNetwork wifiNetwork) {
    // The second retry resubscribes from validateWifi, so a failed save runs validation again
    // before each new save attempt, up to MAX_TRIES_SAVE_WIFI times; success goes to
    // onCameraConnected and final failure to onValidationError.
    _compositeDisposable.add(
        _cameraService
            .validateWifi(wifiNetwork)
            .retry(new RetryCountPredicate(MAX_TRIES_VALIDATE_WIFI, DELAY_VALIDATE_WIFI_MS))
            .doOnError(
                error -> {
                  onError(MobileSdkErrorFactory
                      .getAddNuboError(error, ApiCode.WIFI_VALIDATE.value(), MobileSdkErrorVersion.VERSION_1.value()));
                })
            .flatMapCompletable(wifiValidationResult -> saveWifi(wifiNetwork, wifiValidationResult))
            .retry(new RetryCountPredicate(MAX_TRIES_SAVE_WIFI, DELAY_SAVE_WIFI_MS))
            .doOnError(error -> {
              onError(MobileSdkErrorFactory
                  .getAddNuboError(error, ApiCode.WIFI_SAVED.value(), MobileSdkErrorVersion.VERSION_1.value()));
            })
            .subscribeOn(Schedulers.io())
            .subscribe(this::onCameraConnected, this::onValidationError));
  }

  private boolean isErrorBecauseOfNetwork(Throwable t) {
    // Looks at the throwable itself and one level of cause only.
    return t instanceof SocketException || t.getCause() instanceof SocketException;
  }

  private Completable saveWifi(@NonNull WifiNetwork wifiNetwork, WifiValidationResult result) {
    // An invalid result is reported to the listener at once; the IOException that is returned then
    // feeds the outer save retry, which validates again.
    if (result.isValid()) {
      return _cameraService
          .saveWifiNetwork(wifiNetwork)
          .subscribeOn(Schedulers.io());
    } else {
      onValidationError(MobileSdkErrorFactory
          .getErrorByCode(MobileSdkErrorVersion.VERSION_1.value(), 2, MobileSdkModule.BRABEVO.value(), ApiCode.WIFI_VALIDATE.value(),
              result.toString()));
      return Completable.error(new IOException(result.toString()));
    }
  }

  private void connectCameraToMobileNetwork(AccessPointName apn) {
    // Needs _pairConfiguration and its mobile part from pairing to supply the IMSI, and the APN's
    // auto-confirm flag picks "Auto" or "Confirmed"; a successful update moves on to checkMobile.
    _compositeDisposable.add(
        _cameraService
            .updateSimCard(
                _pairConfiguration.getMobile().getImsi(),
                new SimCardUpdate(apn, apn.isAutoConfirm() ? "Auto" : "Confirmed"))
            .doOnError(error -> {
              onError(MobileSdkErrorFactory
                  .getAddNuboError(error, ApiCode.UPDATE_SIM.value(), MobileSdkErrorVersion.VERSION_1.value()));
            })
            .subscribeOn(Schedulers.io())
            .subscribe(simCard -> checkMobile(), error -> {
              Log.e(TAG, "connectCameraToMobileNetwork()::Failed", error);
            }));
  }

  private void checkMobile() {
    // Retries the status request up to DEFAULT_RETRY_COUNT times with a 1000 ms delay; success
    // continues as a connected camera.
    _compositeDisposable.add(
        _cameraService
            .getMobileStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(new RetryCountPredicate(DEFAULT_RETRY_COUNT, 1000))
            .doOnError(error -> {
              Log.i(TAG, "checkMobile()::Mobile status check failed");
            })
            .subscribe(
                mobileStatus -> onCameraConnected(),
                this::onMobileStatusError));
  }

  private void onMobileStatusError(Throwable t) {
    Log.e(TAG, "onMobileStatusError: " + t.getClass(), t);
    // Only a direct SocketException, not a wrapped one as in isErrorBecauseOfNetwork, counts as
    // success; any other error becomes a device internal error.
    if (t instanceof SocketException) {
      onCameraConnected();
    } else {
      onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_INTERNAL_ERROR));
    }
  }

  private void addCameraToAccount() {
    // Falls back to an empty serial number when there is no pairing result or it has no device.
    String serialNumber =
        _pairConfiguration != null && _pairConfiguration.getDevice() != null
            ? _pairConfiguration.getDevice().getSerialNumber()
            : "";

    AddCameraBody body =
        new AddCameraBody(
            TextUtils.isEmpty(_cameraName) ? "My BrabeVo" : _cameraName,
            _connectionConfiguration.getNuboDeviceTypeId(_modelRegion),
            _zoneId,
            true,
            AddCameraBody.newSerialHardwareId(serialNumber));

    addCamera(body);
  }

  private void onValidationError(Throwable error) {
    Log.e(TAG, "onValidationError: ", error);
    // Errors that are not socket related get the message about the password or distance, while
    // socket errors get the generic Wi-Fi validation message.
    if (!isErrorBecauseOfNetwork(error)) {
      onError(MobileSdkErrorFactory
          .getErrorByCode(MobileSdkError.CODE_VALIDATION_ERROR, String.format("Your password was wrong or your camera is not within 10 meters of the WiFi network (Error: %s)", "1.a.2.2.9")));
    } else {
      onError(MobileSdkErrorFactory
              .getErrorByCode(MobileSdkError.CODE_VALIDATION_ERROR, "Wi-Fi validation failed."));
    }
  }

  private void onCameraConnected() {
    // Setting the flag before disconnect keeps onDisconnected from reconnecting, so this device
    // leaves the camera on its new network.
    _manualDisconnectRequested.set(true);
    _cameraHotspotClient.disconnect();

    if (_reconnectingMode) {
      pollCameraStatus(_cameraId);
    } else {
      addCameraToAccount();
    }
  }

  private void pollCameraStatus(long cameraId) {
    // The first error to reach onCameraStatusError wins: a PING failure arrives wrapped through
    // doOnError, and a false from the internet check reaches the subscriber as the raw
    // server-offline error.
    _compositeDisposable.add(
        _serverClient
            .awaitInternetConnection(_cameraHotspotClient)
            .doOnError(error -> onCameraStatusError(MobileSdkErrorFactory
                .getAddNuboError(error, ApiCode.PING.value(), MobileSdkErrorVersion.VERSION_1.value())))
            .flatMap(internet -> {
              if (internet) {
                return _serverClient
                    .api()
                    .pollCameraStatus(cameraId)
                    .doOnError(error -> onCameraStatusError(MobileSdkErrorFactory
                        .getAddNuboError(error, ApiCode.STATUS_POLL.value(), MobileSdkErrorVersion.VERSION_1.value())));
              } else {
                return Single.error(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_SERVER_OFFLINE_ERROR));
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(cameraStatus -> onCameraStatusFetched(cameraId, cameraStatus),
                error -> {
                  // For a MobileSdkError this first call sets _finished, so the wrapped call just
                  // below is dropped.
                  if (error instanceof MobileSdkError) {
                    onCameraStatusError((MobileSdkError) error);
                  }
                  onCameraStatusError(MobileSdkErrorFactory
                      .getAddNuboError(error, ApiCode.STATUS_POLL.value(), MobileSdkErrorVersion.VERSION_1.value()));
                }));
  }

  private void onCameraStatusFetched(long cameraId, CameraStatus status) {
    // A late or repeated status result after the first outcome is ignored.
    if (_finished) {
      return;
    }

    _finished = true;

    // An online camera finishes the wizard with its id; otherwise the status is turned into an
    // error code.
    if (status.online) {
      _listener.onFinished(cameraId);
    } else {
      onCameraOffline(status);
    }
  }

  private void onCameraStatusError(MobileSdkError error) {
    if (_finished) {
      return;
    }

    _finished = true;

    _listener.onError(error);
  }

  private void onCameraOffline(CameraStatus status) {
    // Checks run in order: passwordStatus "incorrect" or "unknown" gives 12, "lookupError" gives
    // 1, otherwise lastConnectionResult "errorOnConnect" gives 13, and everything else gives 1;
    // passwordStatus has to be non-null.
    int errorCode;
    if (status.passwordStatus.equals("incorrect")
        || status.passwordStatus.equals("unknown")) {
      errorCode = 12;
    } else if (status.passwordStatus.equals("lookupError")) {
      errorCode = 1;
    } else if (status.lastConnectionResult.equals("errorOnConnect")) {
      errorCode = 13;
    } else {
      errorCode = 1;
    }

    onCameraStatusError(MobileSdkErrorFactory.getErrorByCode(errorCode));
  }

  private void addCamera(AddCameraBody addCameraBody) {
    // Without internet the no-connection error (code 15) is reported and the chain fails. Only a
    // camera id of 0 or more moves on to status polling.
    Disposable disposable = _serverClient.awaitInternetConnection(_cameraHotspotClient)
            .doOnError(error -> onError(MobileSdkErrorFactory
                .getAddNuboError(error, ApiCode.PING.value(), MobileSdkErrorVersion.VERSION_1.value())))
            .flatMap(internet -> {
              if (internet) {
                return _serverClient
                        .api()
                        .addCamera(addCameraBody)
                        .doOnError(error -> onError(MobileSdkErrorFactory
                                .getAddNuboError(error, ApiCode.POST_CAMERAS.value(), MobileSdkErrorVersion.VERSION_1.value())));
              } else {
                MobileSdkError noInternetError = MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_SERVER_OFFLINE_ERROR);
                // Reported here because the subscriber's error handler below only logs.
                onError(noInternetError);
                return Single.error(noInternetError);
              }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    camera -> {
                      // A negative camera id ends the chain without any call to the listener.
                      if (camera.getCameraId() >= 0) {
                        pollCameraStatus(camera.getCameraId());
                      }
                    },
                    error -> Log.e(TAG, "addCamera()::Failed", error));
    _compositeDisposable.add(disposable);
  }

  private void onError(MobileSdkError error) {
    _listener.onError(error);
  }

  private void onConnectedToCamera(Network network) {
    // Binds the camera service to the hotspot network and the fetched client secret; the cast
    // needs the full configuration from fetchConnectionConfiguration.
    _cameraService = _serviceClient
        .getCameraService(_context, network,
            ((NuboConnectionConfiguration) _connectionConfiguration).getClientSecret());

    PairingHandler pairingHandler =
        new MobileCamPairingHandler((NuboConnectionConfiguration) _connectionConfiguration);

    _compositeDisposable.add(
        pairingHandler.pair(_cameraService, _listener)
            .subscribeOn(Schedulers.io())
            .subscribe(response -> {
              // Stored before the listener is notified, so carrier lookups and network setup
              // started from that callback already see the pairing result.
              _pairConfiguration = response;
              _listener.onConnectedToCamera(response.getMobileSetupOption());
            }, e -> {
              Log.e(TAG, "pair()::Failed: " + e.getMessage());

                  // Errors that are already SDK errors pass through unchanged; anything else
                  // becomes the not-connected-to-hotspot business-rule error.
                  if (e instanceof MobileSdkError) {
                    onError((MobileSdkError) e);
                  } else {
                    onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_BUSINESS_RULE_VIOLATION_ERROR, NOT_PAIRED_WITH_BRABEVO_ERROR));
                  }
            }));
  }

  private void fetchConnectionConfiguration() {
    // Runs six requests and combines them through NuboConnectionConfigurationAssembler; zip fails
    // as soon as one source fails and disposes the rest, and each source tags its own api code
    // before the error reaches the subscriber, which only logs.
    Single<ConnectionConfiguration> configurationSingle =
        Single.zip(
            _serverClient
                .api()
                .getDeviceTypeList()
                .doOnError(error -> onError(MobileSdkErrorFactory
                    .getAddNuboError(error, ApiCode.DEVICE_TYPES.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            _serverClient
                .api()
                .getCameraSlotsConfiguration()
                .doOnError(error -> onError(MobileSdkErrorFactory
                    .getAddNuboError(error, ApiCode.SUBSCRIPTION_CAMERA_SLOTS.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            _serverClient
                .api()
                .getSubscriptionCapabilities()
                .doOnError(error -> onError(MobileSdkErrorFactory
                    .getAddNuboError(error, ApiCode.SUBSCRIPTION_CAPABILITIES.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            _serverClient
                .api()
                .getCarrierList()
                .doOnError(error -> onError(MobileSdkErrorFactory
                    .getAddNuboError(error, ApiCode.GET_CARRIERS.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            _serverClient
                .api()
                .getCameraSecret()
                .doOnError(error -> onError(MobileSdkErrorFactory
                    .getAddNuboError(error, ApiCode.CAMERA_NEW_SECRET.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            _serverClient
                .api()
                .getClientSecret()
                .doOnError(error -> onError(MobileSdkErrorFactory
                    .getAddNuboError(error, ApiCode.ACCOUNT_SECRET.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            new NuboConnectionConfigurationAssembler());

    _compositeDisposable.add(
        configurationSingle
            .subscribeOn(Schedulers.io())
            .subscribe(
                connectionConfiguration -> {
                  _connectionConfiguration = connectionConfiguration;
                  onConnectionConfigurationFetched(false);
                },
                error -> Log.e(TAG, "fetchConnectionConfiguration()::Failed", error)));
  }

  private void fetchLiteConnectionConfiguration() {
    // Fetches only device types, slots and capabilities into a plain ConnectionConfiguration,
    // without carriers or secrets.
    Single<ConnectionConfiguration> configurationSingle =
        Single.zip(
            _serverClient
                .api()
                .getDeviceTypeList()
                .doOnError(
                    error -> onError(MobileSdkErrorFactory
                        .getAddNuboError(error, ApiCode.DEVICE_TYPES.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            _serverClient
                .api()
                .getCameraSlotsConfiguration()
                .doOnError(error -> onError(MobileSdkErrorFactory
                    .getAddNuboError(error, ApiCode.SUBSCRIPTION_CAMERA_SLOTS.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            _serverClient
                .api()
                .getSubscriptionCapabilities()
                .doOnError(error -> onError(MobileSdkErrorFactory
                    .getAddNuboError(error, ApiCode.SUBSCRIPTION_CAPABILITIES.value(), MobileSdkErrorVersion.VERSION_1.value()))),
            ConnectionConfiguration::new);

    _compositeDisposable.add(
        configurationSingle
            .subscribeOn(Schedulers.io())
            .subscribe(
                connectionConfiguration -> {
                  _connectionConfiguration = connectionConfiguration;
                  onConnectionConfigurationFetched(true);
                },
                error -> Log.e(TAG, "fetchLiteConnectionConfiguration()::Failed", error)));
  }

  private void onConnectionConfigurationFetched(boolean liteMode) {
    // In full mode _modelRegion is "OLD", so the device type is looked up for that region; -1
    // means the subscription has no matching type.
    if (_connectionConfiguration.getNuboDeviceTypeId(_modelRegion) == -1) {
      onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkErrorVersion.VERSION_2.value(), 6, MobileSdkModule.BRABEVO.value(),
              ApiCode.DEVICE_TYPES_A.value(),
              "Your subscription does not support the BrabeVo. Contact your reseller to upgrade your subscription."));
      return;
    }

    if (!_connectionConfiguration.areSlotsAvailable()) {
      onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkErrorVersion.VERSION_2.value(), 7, MobileSdkModule.BRABEVO.value(),
              ApiCode.SUBSCRIPTION_CAMERA_SLOTS_A.value(),
              "You do not have enough camera slots to add new camera to your account. Please contact your reseller to upgrade your subscription."));
      return;
    }

    if (!_connectionConfiguration.canAddNubo()) {
      onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkErrorVersion.VERSION_2.value(), 7, MobileSdkModule.BRABEVO.value(),
              ApiCode.SUBSCRIPTION_CAPABILITIES_A.value(),
              "Your subscription does not support the BrabeVo. Contact your reseller to upgrade your subscription."));
      return;
    }

    // Lite mode stops after the subscription checks and reports an empty hotspot list without
    // scanning.
    if (liteMode) {
      _listener.onPreparedForConnection(Collections.emptyList());
      return;
    }

    try {
      // Adding a new camera needs isAddNuboAllowed, while reconnecting to a known camera skips
      // that check.
      if (!_connectionConfiguration.isAddNuboAllowed() && !_reconnectingMode) {
        Log.e(TAG, "Internal Error: " + _connectionConfiguration.toString());
        onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR));
      } else {
        _scanHotspotRetries.set(0);
        _cameraHotspotClient.scan();
      }
    } catch (IllegalStateException e) {
      onError(MobileSdkErrorFactory.getErrorByCode(MobileSdkErrorVersion.VERSION_1.value(),
              1, MobileSdkModule.BRABEVO.value(), ApiCode.DEVICE_TYPES.value(), e.getMessage()));
    }
  }
}
