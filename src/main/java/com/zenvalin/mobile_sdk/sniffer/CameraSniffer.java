/*
 * Finds cameras on the local Wi-Fi and reports them to a listener, and can also probe one IP
 * address on request. UPnP sniffer callbacks check each device through SupportedDevicesManager and
 * keep supported ones in _foundCameras, keyed by stripped MAC. A periodic task compares that map
 * with _upToDateCameras to raise found and lost events, then clears the found map and restarts the
 * sniffer for the next interval. setProvider must run before sniffing or a manual search, because
 * it creates the manager that every support check uses. stopSniffing stops the sniffer, then shuts
 * down the task, clears all maps and cancels pending requests.
 */
package com.zenvalin.mobile_sdk.sniffer;

import android.content.Context;
import android.text.TextUtils;

import com.zenvalin.mobile_sdk.api.camera.CameraClient;
import com.zenvalin.mobile_sdk.api.camera.CameraClientImpl;
import com.zenvalin.mobile_sdk.api.camera.model.UpnpDeviceDescription;
import com.zenvalin.mobile_sdk.camera_core.data.Address;
import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.data.DeviceModelInfo;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.network_provider.environment.Environments;
import com.zenvalin.mobile_sdk.sniffer_client.SnifferUtils;
import com.zenvalin.mobile_sdk.sniffer_client.supported_devices.SupportedDevicesManager;
import com.zenvalin.mobile_sdk.sniffer_client.upnp.UpnpSniffer;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProtocol;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;

import androidx.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraSniffer implements AccessTokenProtocol {

    private static final String TAG = "CameraSniffer";
    /**
     * Delay before the first comparison pass; later passes run every
     * UPDATE_CAMERAS_TIMEOUT_IN_SEC.
     */
    private static final long UPDATE_CAMERAS_INITIAL_TIMEOUT_IN_SEC = 3;
    private static final long UPDATE_CAMERAS_TIMEOUT_IN_SEC = 10;

    private static final int UPNP_CONFIGURATION_PORT_ALIBI = 49152;
    /**
     * Ports tried in this order by a manual search before falling back to the alibi description
     * request.
     */
    private static final int[] UPNP_CONFIGURATION_PORTS = new int[]{80, UPNP_CONFIGURATION_PORT_ALIBI, 1900};

    private AccessTokenProvider _accessTokenProvider;
    private SupportedDevicesManager _supportedDevicesManager;

    private final Context _context;
    private final CameraSnifferListener _cameraSnifferListener;
    /**
     * Cameras already reported to the listener through onFound; getFoundDevices returns these.
     */
    private final Map<String, Device> _upToDateCameras;
    /**
     * Supported cameras seen in the current interval, keyed by stripped MAC; emptied at the end of
     * each pass.
     */
    private final Map<String, Device> _foundCameras;
    /**
     * Keys that were missing from the last interval; a key left here after the next interval is
     * reported lost.
     */
    private final Set<String> _lostCameras;
    private ScheduledExecutorService _updateCamerasExecutor;
    private AtomicBoolean _isUpnpSnifferStarted = new AtomicBoolean();
    /**
     * Holds every pending network and support-check subscription, so reset can cancel them
     * together.
     */
    private final CompositeDisposable _compositeDisposable = new CompositeDisposable();
    private final String _baseUrl;

    private UpnpSniffer _upnpSniffer;

    /**
     * @param context               Activity or other Context of the app.
     * @param cameraSnifferListener Camera finding callbacks.
     */
    public CameraSniffer(@NonNull final Context context,
                         @NonNull final CameraSnifferListener cameraSnifferListener) {
        this(context, cameraSnifferListener, Environments.DEFAULT_ENVIRONMENT.getBaseUrl());
    }

    /**
     * @param context               Activity or other Context of the app.
     * @param cameraSnifferListener Camera finding callbacks.
     */
    public CameraSniffer(@NonNull final Context context,
                         @NonNull final CameraSnifferListener cameraSnifferListener,
                         @NonNull final String baseUrl) {
        _context = context;
        _cameraSnifferListener = cameraSnifferListener;
        _baseUrl = baseUrl;
        _upToDateCameras = new ConcurrentHashMap<>();
        _foundCameras = new ConcurrentHashMap<>();
        _lostCameras = new HashSet<>();

        _upnpSniffer = new UpnpSniffer(context);
    }

    /**
     * Each failed request retries with the next port index, so 80, 49152 and 1900 are tried in
     * turn. Once the index passes the array, one alibi description request goes to 49152. If that
     * also fails, the offline error is sent even when sniffing is off.
     */
    private void fetchUpnpConfigurationByIp(final String ip, final int portIndex) {
        if (portIndex < UPNP_CONFIGURATION_PORTS.length) {
            final String port = String.valueOf(UPNP_CONFIGURATION_PORTS[portIndex]);
            final String baseUrl = "http://" + ip + ":" + port;
            final CameraClient client = new CameraClientImpl(baseUrl, null, "application/xml");
            _compositeDisposable.add(client.getService().getUpnpDeviceDescription()
                    .subscribeOn(Schedulers.io())
                    .subscribe(upnpDeviceDescription -> handleUpnpDescriptionByIp(upnpDeviceDescription, ip),
                            throwable -> {
                                Log.e(TAG, "getUpnpDeviceDescription()::Failed", throwable);
                                fetchUpnpConfigurationByIp(ip, portIndex + 1);
                            }));
        } else {
            final String port = String.valueOf(UPNP_CONFIGURATION_PORT_ALIBI);
            final String baseUrl = "http://" + ip + ":" + port;
            final CameraClient client = new CameraClientImpl(baseUrl, null, "application/xml");
            _compositeDisposable.add(client.getService().getUpnpAlibiDeviceDescription()
                    .subscribeOn(Schedulers.io())
                    .subscribe(upnpDeviceDescription -> handleUpnpDescriptionByIp(upnpDeviceDescription, ip),
                            throwable -> {
                                Log.e(TAG, "getUpnpAlibiDeviceDescription()::Failed", throwable);
                                onSnifferError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_DEVICE_OFFLINE_ERROR), true);
                            }));
        }
    }

    /**
     * The listener is final and set in the constructor; the null checks in the callers only guard
     * against a null being passed in.
     */
    private CameraSnifferListener getListener() {
        return _cameraSnifferListener;
    }

    private void handleUpnpDescriptionByIp(final UpnpDeviceDescription description, final String ip) {
        String port = description.device.presentationUrl;
        port = port == null ? "" : port.substring(port.lastIndexOf(':') + 1);
        final int slashIndex = port.indexOf('/');
        if (slashIndex >= 0) {
            port = port.substring(0, slashIndex);
        }
        if (port.isEmpty() || !TextUtils.isDigitsOnly(port)) {
            port = String.valueOf(80);
        }
        // The MAC is built from the UPnP serial number with ':' separators.
        Address address = new Address(ip, port, SnifferUtils.getFormattedMacAddress(description.device.serialNumber, ":"));
        DeviceModelInfo deviceModelInfo = new DeviceModelInfo(description.device.manufacturer, description.device.modelNumber);
        final Device device = new Device(address, deviceModelInfo, 0);
        // All outcomes here pass true to onSnifferError, so a manual search reports errors even
        // when no sniffing is running.
        _compositeDisposable.add(_supportedDevicesManager.isDeviceSupported(device)
                .subscribe(isSupported -> {
                            if (isSupported) {
                                onDeviceFoundManually(device);
                            } else {
                                onSnifferError(MobileSdkErrorFactory.getErrorByCode(
                                        MobileSdkError.MobileSdkErrorVersion.VERSION_2.value(),
                                        3,
                                        MobileSdkError.MobileSdkModule.CLOUDCAM.value(),
                                        MobileSdkError.ApiCode.DEVICE_TYPES_A.value(),
                                        "The device is not supported"), true);
                            }
                        },
                        throwable -> {
                            Log.e(TAG, "isDeviceSupported()::Failed", throwable);
                            onSnifferError(MobileSdkErrorFactory.getAddCloudCamError(throwable,
                                    MobileSdkError.ApiCode.DEVICE_TYPES_A.value(),
                                    MobileSdkError.MobileSdkErrorVersion.VERSION_2.value()), true);
                        }));
    }

    /**
     * Runs on each sniffer add. Only the first sighting of a MAC in an interval is kept, and
     * devices without a MAC are dropped with a warning.
     */
    private void onCameraFound(final Device device) {
        _compositeDisposable.add(_supportedDevicesManager.isDeviceSupported(device)
                .subscribe(isSupported -> {
                            if (isSupported) {
                                String mac = device.getAddress().getMac();
                                if (!TextUtils.isEmpty(mac)) {
                                    mac = SnifferUtils.getStrippedMacAddress(mac);
                                    if (!_foundCameras.containsKey(mac)) {
                                        // The stored MAC is rewritten with '-' separators, while
                                        // the map key stays stripped so later lookups by any
                                        // format match.
                                        device.getAddress().setMac(SnifferUtils.getFormattedMacAddress(mac, "-"));
                                        prepareCameraPort(device);
                                        _foundCameras.put(mac, device);
                                    }
                                } else {
                                    Log.w(TAG, "onCameraFound()::Invalid MAC: " + mac);
                                }
                            } else {
                                DeviceModelInfo modelInfo = device.getDeviceModelInfo();
                                Log.w(TAG, String.format("onCameraFound()::Unsupported device: [%s %s]", modelInfo.getBrand(), modelInfo.getModel()));
                            }
                        },
                        throwable -> {
                            DeviceModelInfo modelInfo = device.getDeviceModelInfo();
                            Log.e(TAG, String.format("onCameraFound()::Unsupported device: [%s %s]", modelInfo.getBrand(), modelInfo.getModel()), throwable);
                        }));
    }

    /**
     * Removing the key right away means a device the sniffer drops mid-interval is not counted as
     * found in the next comparison pass.
     */
    private void onCameraLost(final Device device) {
        _compositeDisposable.add(_supportedDevicesManager.isDeviceSupported(device)
                .subscribe(isSupported -> {
                            if (isSupported) {
                                String mac = device.getAddress().getMac();
                                if (!TextUtils.isEmpty(mac)) {
                                    mac = SnifferUtils.getStrippedMacAddress(mac);
                                    _foundCameras.remove(mac);
                                } else {
                                    Log.w(TAG, "onCameraLost()::Invalid MAC: " + mac);
                                }
                            } else {
                                DeviceModelInfo modelInfo = device.getDeviceModelInfo();
                                Log.w(TAG, String.format("onCameraLost()::Unsupported device: [%s %s]", modelInfo.getBrand(), modelInfo.getModel()));
                            }
                        },
                        throwable -> {
                            DeviceModelInfo modelInfo = device.getDeviceModelInfo();
                            Log.e(TAG, String.format("onCameraFound()::Unsupported device: [%s %s]", modelInfo.getBrand(), modelInfo.getModel()), throwable);
                        }));
    }

    /**
     * Found and lost events are dropped once sniffing has stopped, unlike manual results and
     * errors raised with the ignore flag.
     */
    private void onDeviceFound(final Device device) {
        final CameraSnifferListener listener = getListener();
        if (listener != null && isSniffing()) {
            listener.onFound(device);
        }
    }

    private void onDeviceFoundManually(final Device device) {
        final CameraSnifferListener listener = getListener();
        if (listener != null) {
            listener.onFoundManually(device);
        }
    }

    private void onDeviceLost(final Device device) {
        final CameraSnifferListener listener = getListener();
        if (listener != null && isSniffing()) {
            listener.onLost(device);
        }
    }

    private void onSnifferError(final MobileSdkError error, final boolean ignoreSniffingFlag) {
        final CameraSnifferListener listener = getListener();
        if (listener != null && (ignoreSniffingFlag || isSniffing())) {
            listener.onError(error);
        }
    }

    private void prepareCameraPort(final Device device) {
        if (TextUtils.isEmpty(device.getAddress().getPort())) {
            String ip = device.getAddress().getIp().replace("http://", "");
            if (ip.contains(":")) {
                int index = ip.lastIndexOf(":");
                final String port = ip.substring(index + 1).replace("/", "");
                device.getAddress().setPort(port);
                ip = ip.substring(0, index);
            } else {
                device.getAddress().setPort("80");
            }
            device.getAddress().setIp(ip);
        }
    }

    /**
     * shutdownNow stops the periodic pass. clear(), unlike dispose(), leaves the composite able to
     * take new subscriptions when sniffing starts again.
     */
    private void reset() {
        if (_updateCamerasExecutor != null) {
            _updateCamerasExecutor.shutdownNow();
        }
        _upToDateCameras.clear();
        _foundCameras.clear();
        _lostCameras.clear();
        _compositeDisposable.clear();
    }

    /**
     * A new executor is created on each start because reset shuts the previous one down.
     */
    private void startUpdateCamerasTask() {
        _updateCamerasExecutor = Executors.newSingleThreadScheduledExecutor();
        _updateCamerasExecutor.scheduleAtFixedRate(() -> {
            List<Device> newCameras = new ArrayList<>();
            // Promotes newly found keys to up-to-date, and removes any key seen again from the
            // pending-lost set.
            for (String UdnFound : _foundCameras.keySet()) {
                if (!_upToDateCameras.containsKey(UdnFound)) {
                    Device camFound = _foundCameras.get(UdnFound);
                    if (camFound != null) {
                        _upToDateCameras.put(UdnFound, camFound);
                        newCameras.add(camFound);
                    }
                }
                // check 'lost' cameras
                _lostCameras.remove(UdnFound);
            }

            if (!newCameras.isEmpty()) {
                Log.d(TAG, "Cameras found: " + newCameras.size());
                for (Device device : newCameras) {
                    onDeviceFound(device);
                }
            }

            // A camera is reported lost only after missing two intervals in a row. For example, if
            // A is absent in interval 2, A is marked at the end of that pass; if it is still
            // absent in interval 3, that pass removes and reports it.
            List<Device> lostCameras = new ArrayList<>();
            for (String UdnLost : _lostCameras) {
                Device lostDevice = _upToDateCameras.remove(UdnLost);
                if (lostDevice != null) {
                    lostCameras.add(lostDevice);
                }
            }

            if (!lostCameras.isEmpty()) {
                Log.d(TAG, "Cameras lost: " + lostCameras.size());
                for (Device device : lostCameras) {
                    onDeviceLost(device);
                }
            }

            // Marks the up-to-date keys not seen this interval; the next pass confirms or clears
            // them.
            _lostCameras.clear();
            for (String UpToDateUdn : _upToDateCameras.keySet()) {
                if (!_foundCameras.containsKey(UpToDateUdn)) {
                    _lostCameras.add(UpToDateUdn);
                }
            }

            _foundCameras.clear();
            // Clearing the found map and restarting the sniffer makes each interval rediscover
            // devices from scratch.
            _upnpSniffer.forceRestart();
        }, UPDATE_CAMERAS_INITIAL_TIMEOUT_IN_SEC, UPDATE_CAMERAS_TIMEOUT_IN_SEC, TimeUnit.SECONDS);
    }

    private void startUpnpSniffer() {
        // compareAndSet makes sure the listener is set and the sniffer started only once until
        // stopUpnpSniffer resets the flag.
        if (_isUpnpSnifferStarted.compareAndSet(false, true)) {
            _upnpSniffer.setSnifferListener(new UpnpSniffer.UpnpSnifferListener() {
                @Override
                public void onCameraAdded(Device device) {
                    onCameraFound(device);
                }

                @Override
                public void onCameraRemoved(Device device) {
                    onCameraLost(device);
                }
            });
            _upnpSniffer.startSniffer();

        } else {
            Log.w(TAG, "startUpnpSniffer()::Already running");
        }
    }

    private void stopUpnpSniffer() {
        if (_isUpnpSnifferStarted.compareAndSet(true, false)) {
            _upnpSniffer.stopSniffer();
        } else {
            Log.w(TAG, "stopUpnpSniffer()::Not started");
        }
    }


    /**
     * Getting the list of found devices.
     *
     * @return the list of found devices
     */
    public List<Device> getFoundDevices() {
        // Returns a copy of the confirmed cameras, so callers cannot change the internal map and
        // do not see devices still awaiting a pass.
        return new ArrayList<>(_upToDateCameras.values());
    }

    /**
     * @return Status of the sniffing process true if the sniffing process is started, otherwise false.
     */
    public boolean isSniffing() {
        return _isUpnpSnifferStarted.get();
    }

    /**
     * Searching for a camera at the IP address.
     *
     * @param ip IP address to check.
     */
    public void searchDeviceManuallyAt(String ip) {
        // Does not need sniffing to be running, but it does need setProvider to have been called.
        fetchUpnpConfigurationByIp(ip, 0);
    }

    /**
     * Setting the interface to get access token.
     *
     * @param accessTokenProvider Object that implements AccessTokenProvider interface.
     */
    @Override
    public void setProvider(@NonNull AccessTokenProvider accessTokenProvider) {
        _accessTokenProvider = accessTokenProvider;
        // The access token is read once here and given to the new manager.
        _supportedDevicesManager = new SupportedDevicesManager(_baseUrl, accessTokenProvider.getAccessToken());
    }

    /**
     * Start the sniffing process.
     */
    public void startSniffing() {
        // Calling it again restarts sniffing, clearing all collected state first.
        if (isSniffing()) {
            stopSniffing();
        }

        if (_accessTokenProvider == null) {
            // Errors here bypass the sniffing flag because sniffing is not running at this point.
            onSnifferError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR,
                    "Object that implements AccessTokenProvider interface is not set."), true);
            return;
        }

        if (SnifferUtils.checkIfWifiConnected(_context)) {
            startUpnpSniffer();
            startUpdateCamerasTask();
        } else {
            onSnifferError(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR,
                    "The sniffer requires enabled WiFi to discover cameras."), true);
        }
    }

    /**
     * Stop the sniffing process.
     */
    public void stopSniffing() {
        // Stopping the sniffer first turns isSniffing false, so callbacks still in flight no
        // longer reach the listener before reset clears state.
        stopUpnpSniffer();
        reset();
    }
}
