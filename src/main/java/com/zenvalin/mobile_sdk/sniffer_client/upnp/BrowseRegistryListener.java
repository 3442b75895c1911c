package com.zenvalin.mobile_sdk.sniffer_client.upnp;

import android.text.TextUtils;

import com.zenvalin.mobile_sdk.camera_core.data.Address;
import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.data.DeviceModelInfo;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.sniffer_client.SnifferUtils;

import java.net.URI;

import devices.DeviceDetails;
import devices.LocalUpnpDevice;
import devices.RemoteUpnpDevice;
import devices.UpnpDevice;

import registry.RegistryEventListener;
import registry.UpnpRegistry;

/**
 * Registry listener which converts discovered UPnP devices into camera devices
 * and reports them to the sniffer listener.
 **/
class BrowseRegistryListener extends RegistryEventListener {
    private static final String LOG_TAG = "BrowseRegistryListener";

    private UpnpSniffer.UpnpSnifferListener _upnpSnifferListener;

    /**
     * Prepares camera device from Super object {@link UpnpDevice}
     * @throws IllegalArgumentException When required device details are unavailable
     * @param upnpDevice The UPnP discovered device.
     * @return Camera device
     */
    private Device prepareCameraDevice(UpnpDevice upnpDevice) throws IllegalArgumentException {
        // Every missing field throws IllegalArgumentException. onDeviceAdded and onDeviceRemoved
        // catch and log it, so such a device never reaches the sniffer listener.
        final DeviceDetails details = upnpDevice.getDetails();
        if (details == null) {
            throw new IllegalArgumentException(
                    String.format("Device details are unavailable for device [%s]",
                            upnpDevice.getDisplayName()));
        }

        final String manufacturer = details.getManufacturerInfo().getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            throw new IllegalArgumentException(
                    String.format("Manufacturer is unavailable for device [%s]",
                            upnpDevice.getDisplayName()));
        }

        final String modelNumber = details.getModelInfo().getModelNumber();
        if (TextUtils.isEmpty(modelNumber)) {
            throw new IllegalArgumentException(
                    String.format("Model number is unavailable for device [%s]",
                            upnpDevice.getDisplayName()));
        }

        final String modelName = details.getModelInfo().getModelName();
        if (TextUtils.isEmpty(modelName)) {
            throw new IllegalArgumentException(
                    String.format("Model name is unavailable for device [%s]",
                            upnpDevice.getDisplayName()));
        }

        URI localUri = details.getLocalUri();
        if (localUri == null) {
            throw new IllegalArgumentException(
                    String.format("Local URI is unavailable for device [%s]",
                            upnpDevice.getDisplayName()));
        }

        String macAddress;
        //The MAC address is taken from the arp cache for BL-C and BB-HC models,
        //or when the device details provide none
        if(modelNumber.contains("BL-C") ||
           modelName.contains("BL-C") ||
           modelNumber.contains("BB-HC") ||
           modelName.contains("BB-HC")) {
            macAddress = SnifferUtils.getMacFromArpCache(localUri.getHost());
        } else {
            macAddress = details.getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                Log.w(LOG_TAG, "Device details lacks MAC address, trying arp cache...");
                macAddress = SnifferUtils.getMacFromArpCache(localUri.getHost());
            }
        }

        // A null from the arp lookup also ends here.
        if (TextUtils.isEmpty(macAddress)) {
            throw new IllegalArgumentException(
                    String.format("MAC address is unavailable for device [%s]",
                            upnpDevice.getDisplayName()));
        }

        if (!("http".equals(localUri.getScheme()))) {
            localUri = URI.create("http://" + localUri.toString());
        }

        //Undelimited MAC addresses get ':' separators
        if (!macAddress.contains(":") && macAddress.length() % 2 == 0) {
            macAddress = SnifferUtils.getFormattedMacAddress(macAddress, ":");
        }

        Device shortDevice = prepareCameraDevice(manufacturer,
                modelName,
                modelNumber,
                localUri.toString(),
                macAddress);

        if (shortDevice == null) {
            throw new IllegalArgumentException(
                    String.format("Device [%s] is not Panasonic or Axis",
                            upnpDevice.getDisplayName()));
        }

        return shortDevice;
    }

    /**
     * Prepare short object with basic camera details manufacturer/model/fullAddress/macAddress
     * @param manufacturer The camera manufacturer.
     * @param modelName The model name.
     * @param modelNumber The model number.
     * @param address The TCP/IP camera address.
     * @param macAddress The camera MAC address.
     * @return Discovered camera info.
     **/
    private Device prepareCameraDevice(String manufacturer, String modelName, String modelNumber, String address, String macAddress) {
        // The model number, not the model name, becomes the model in DeviceModelInfo. The name is
        // used only for the arp check above.
        return new Device(new Address(address, "", macAddress),
                new DeviceModelInfo(manufacturer, modelNumber), 0);
    }

    public BrowseRegistryListener(UpnpSniffer.UpnpSnifferListener listener) {
        _upnpSnifferListener = listener;
    }

    @Override
    public void localDeviceAdded(UpnpRegistry registry, final LocalUpnpDevice device) {
        onDeviceAdded(device);
    }

    @Override
    public void localDeviceRemoved(UpnpRegistry registry, final LocalUpnpDevice device) {
        onDeviceRemoved(device);
    }

    /**
     * Broadcasts about new discovered device.
     *
     * @param element Device to broadcast.
     */
    public void onDeviceAdded(UpnpDevice element) {
        try {
            final Device device = prepareCameraDevice(element);
            if (_upnpSnifferListener != null) {
                _upnpSnifferListener.onCameraAdded(device);
            }

        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "Failed to process device: " + e.getMessage());
        }
    }

    /**
     * Broadcasts about discovered device removal.
     *
     * @param element device to be broadcasted.
     * */
    public void onDeviceRemoved(UpnpDevice element) {
        try {
            // Removal rebuilds the device from its details, so it is reported only if those
            // details are still complete.
            final Device device = prepareCameraDevice(element);
            if (_upnpSnifferListener != null) {
                _upnpSnifferListener.onCameraRemoved(device);
            }
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "Failed to process device: " + e.getMessage());
        }
    }

    @Override
    public void remoteDeviceAdded(UpnpRegistry registry, RemoteUpnpDevice device) {
        onDeviceAdded(device);
    }

    @Override
    public void remoteDeviceDiscoveryFailed(UpnpRegistry registry, RemoteUpnpDevice device, Exception ex) {
        Log.e(LOG_TAG, String.format(
                "Discovery failed of device [%s]: %s",
                device.getDisplayName(),
                ex != null ? ex.getMessage() : "Could not retrieve device/service descriptors"), ex);
        // A failed discovery is reported to the listener as a removal.
        onDeviceRemoved(device);
    }

    @Override
    public void remoteDeviceDiscoveryStarted(UpnpRegistry registry, RemoteUpnpDevice device) {
        // The start of discovery is already treated as an add. If details are incomplete, the
        // device is only logged.
        onDeviceAdded(device);
    }

    @Override
    public void remoteDeviceRemoved(UpnpRegistry registry, RemoteUpnpDevice device) {
        onDeviceRemoved(device);
    }

    @Override
    public void remoteDeviceUpdated(UpnpRegistry registry, RemoteUpnpDevice device) {
        // Updates are reported as adds again, so listeners can get the same device more than once.
        onDeviceAdded(device);
    }
}
