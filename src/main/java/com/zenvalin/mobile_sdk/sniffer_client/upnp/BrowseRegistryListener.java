package com.zenvalin.mobile_sdk.sniffer_client.upnp;

import android.text.TextUtils;

import com.zenvalin.mobile_sdk.camera_core.data.Address;
import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.data.DeviceModelInfo;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.sniffer_client.SnifferUtils;

import java.net.URI;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * Registry listener which converts discovered UPnP devices into camera devices
 * and reports them to the sniffer listener.
 **/
class BrowseRegistryListener extends DefaultRegistryListener {
    private static final String LOG_TAG = "BrowseRegistryListener";

    private UpnpSniffer.UpnpSnifferListener _upnpSnifferListener;

    /**
     * Prepares camera device from Super object {@link org.fourthline.cling.model.meta.Device}
     * @throws IllegalArgumentException When required device details are unavailable
     * @param upnpDevice The UPnP discovered device.
     * @return Camera device
     */
    private Device prepareCameraDevice(org.fourthline.cling.model.meta.Device upnpDevice) throws IllegalArgumentException {
        // Every missing field throws IllegalArgumentException. onDeviceAdded and onDeviceRemoved
        // catch and log it, so such a device never reaches the sniffer listener.
        final DeviceDetails details = upnpDevice.getDetails();
        if (details == null) {
            throw new IllegalArgumentException(
                    String.format("Device details are unavailable for device [%s]",
                            upnpDevice.getDisplayString()));
        }

        final String manufacturer = details.getManufacturerDetails().getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            throw new IllegalArgumentException(
                    String.format("Manufacturer is unavailable for device [%s]",
                            upnpDevice.getDisplayString()));
        }

        final String modelNumber = details.getModelDetails().getModelNumber();
        if (TextUtils.isEmpty(modelNumber)) {
            throw new IllegalArgumentException(
                    String.format("Model number is unavailable for device [%s]",
                            upnpDevice.getDisplayString()));
        }

        final String modelName = details.getModelDetails().getModelName();
        if (TextUtils.isEmpty(modelName)) {
            throw new IllegalArgumentException(
                    String.format("Model name is unavailable for device [%s]",
                            upnpDevice.getDisplayString()));
        }

        URI localUri = details.getPresentationURI();
        if (localUri == null) {
            throw new IllegalArgumentException(
                    String.format("Local URI is unavailable for device [%s]",
                            upnpDevice.getDisplayString()));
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
            macAddress = details.getSerialNumber();
            if (TextUtils.isEmpty(macAddress)) {
                Log.w(LOG_TAG, "Device details lacks MAC address, trying arp cache...");
                macAddress = SnifferUtils.getMacFromArpCache(localUri.getHost());
            }
        }

        // A null from the arp lookup also ends here.
        if (TextUtils.isEmpty(macAddress)) {
            throw new IllegalArgumentException(
                    String.format("MAC address is unavailable for device [%s]",
                            upnpDevice.getDisplayString()));
        }

        if (localUri.getScheme() == null) {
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
                            upnpDevice.getDisplayString()));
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

    /**
     * @param listener The sniffer listener to report to from now on, or null to report to none.
     */
    void setSnifferListener(UpnpSniffer.UpnpSnifferListener listener) {
        _upnpSnifferListener = listener;
    }

    @Override
    public void localDeviceAdded(Registry registry, final LocalDevice device) {
        onDeviceAdded(device);
    }

    @Override
    public void localDeviceRemoved(Registry registry, final LocalDevice device) {
        onDeviceRemoved(device);
    }

    /**
     * Broadcasts about new discovered device.
     *
     * @param element Device to broadcast.
     */
    public void onDeviceAdded(org.fourthline.cling.model.meta.Device element) {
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
    public void onDeviceRemoved(org.fourthline.cling.model.meta.Device element) {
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
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        onDeviceAdded(device);
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
        Log.e(LOG_TAG, String.format(
                "Discovery failed of device [%s]: %s",
                device.getDisplayString(),
                ex != null ? ex.getMessage() : "Could not retrieve device/service descriptors"), ex);
        // A failed discovery is reported to the listener as a removal.
        onDeviceRemoved(device);
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
        // The start of discovery is already treated as an add. If details are incomplete, the
        // device is only logged.
        onDeviceAdded(device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        onDeviceRemoved(device);
    }

    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
        // Updates are reported as adds again, so listeners can get the same device more than once.
        onDeviceAdded(device);
    }
}
