package com.zenvalin.mobile_sdk.sniffer_client.supported_devices;

import com.zenvalin.mobile_sdk.api.server.ServerClient;
import com.zenvalin.mobile_sdk.api.server.ServerClientImpl;
import com.zenvalin.mobile_sdk.api.server.model.SnifferDeviceType;
import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.data.DeviceModelInfo;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Utility class which calls the API to get a list of all supported device types on the paired server.
 * When #isDeviceSupported is called it checks that we know about this camera model,
 * and if so assigns the server's deviceTypeId and display model info to the device.
 */
public class SupportedDevicesManager {
    public static final String FAMILY_CLOUD_CAMERA = "CloudCamera";
    public static final String FAMILY_SUNELL = "Sunell";
    public static final String FAMILY_ALIBI = "Alibi";
    public static final String FAMILY_DAHUA_V2 = "DahuaV2";
    public static final String FAMILY_CAMERASPECV20 = "CameraSpecV20";
    /**
     * Server device types are kept only if their localConnection.apiFamilyId equals one of these,
     * ignoring case.
     */
    private static final String[] SUPPORTED_API_FAMILY_IDS = { FAMILY_CLOUD_CAMERA,
                                                               FAMILY_SUNELL,
                                                               FAMILY_ALIBI,
                                                               FAMILY_DAHUA_V2,
                                                               FAMILY_CAMERASPECV20};

    /**
     * Returned by getDeviceTypeId when no sniffer brand and model match.
     */
    final static int INVALID_DEVICE_TYPE_ID = -1;
    private final List<SnifferDeviceType> _deviceTypes = new ArrayList<>();
    private final Semaphore _semaphore = new Semaphore(1);
    private final CompositeDisposable _compositeDisposable = new CompositeDisposable();
    private final ServerClient _serverClient;


    /**
     * Constructor
     * @param baseServerUrl Server URL
     * @param authorization User authorization token
     */
    public SupportedDevicesManager(String baseServerUrl, String authorization) {
        _serverClient = new ServerClientImpl(baseServerUrl, authorization, "application/json", 185L);
    }

    /**
     * Looks in the device list to find the matching model number.  If found, sets the application
     * deviceTypeId field on @device
     *
     * @param device The device to find.
     * @param deviceTypes The list of registered devices with the server.
     * @return INVALID_DEVICE_TYPE_ID on failure, else the application device type ID.
     * */
    private int getDeviceTypeId(Device device, List<SnifferDeviceType> deviceTypes) {
        // The first match wins. As a side effect, the device's model info is replaced with the
        // display brand and model, and its type id is set.
        for (SnifferDeviceType type : deviceTypes) {
            if ((type.sniffer.brand.equalsIgnoreCase(device.getDeviceModelInfo().getBrand())) &&
                (type.sniffer.model.equalsIgnoreCase(device.getDeviceModelInfo().getModel()))) {
                device.setDeviceModelInfo(new DeviceModelInfo(type.display.brand, type.display.model));
                device.setTypeId(type.deviceTypeId);
                return type.deviceTypeId;
            }
        }
        return INVALID_DEVICE_TYPE_ID;
    }

    /**Retrieves a list of all supported devices of the known API families, cached after the first call. */
    private Single<List<SnifferDeviceType>> getSupportedDevices() {
        // The permit serializes the fill of _deviceTypes so concurrent callers don't add the list
        // twice. It is released when the fetch ends, fails or is disposed, or at once when the
        // cache is already populated.
        try {
            _semaphore.acquire();
        } catch (InterruptedException e) {
            // When interrupted while waiting, the permit is not held, so the error is emitted
            // without releasing.
            return Single.error(e);
        }
        if (_deviceTypes.isEmpty()) {
            return _serverClient.api().getSnifferDeviceTypeList()
                    .subscribeOn(Schedulers.io())
                    .onErrorReturnItem(Collections.emptyList())
                    .map(list -> {
                        for (SnifferDeviceType item : list) {
                            if (isModelSupported(item.localConnection.apiFamilyId)) {
                                _deviceTypes.add(item);
                            }
                        }
                        return _deviceTypes;
                    })
                    .doFinally(_semaphore::release);
        } else {
            _semaphore.release();
            return Single.just(_deviceTypes);
        }
    }

    /**
     * Checks that the device API family is supported.
     * @param apiFamilyId Local connection apiFamilyId.
     * @return Indicates if device is supported.
     */
    private boolean isModelSupported(String apiFamilyId) {
        // equalsIgnoreCase returns false for null, so a null apiFamilyId is never supported.
        for (String apiWanted : SUPPORTED_API_FAMILY_IDS) {
            if (apiWanted.equalsIgnoreCase(apiFamilyId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if @device is known to be supported.
     * @param device The camera device to evaluate.
     * @return true if @device is known to be supported.
     */
    public Single<Boolean> isDeviceSupported(Device device) {
        // A positive result also rewrites the device's model info and type id through
        // getDeviceTypeId.
        return getSupportedDevices()
                .map(list->getDeviceTypeId(device,list) != INVALID_DEVICE_TYPE_ID);
    }

    /**
     * Teardown actions.
     **/
    public void teardown() {
        _compositeDisposable.dispose();
    }
}
