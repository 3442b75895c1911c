/*
 * Answers add-device questions from three pieces of server configuration: the device type list,
 * camera slot usage and subscription capabilities. Type lookups scan _deviceTypes in list order
 * and take the first match, returning -1, null or false when nothing matches. Permission checks
 * combine slot availability with a subscription flag, and the methods that read a null piece throw
 * IllegalStateException.
 */
package com.zenvalin.mobile_sdk.api.server.model;

import com.zenvalin.mobile_sdk.camera_core.data.Device;

import java.util.List;

@SuppressWarnings("unused")
public class ConnectionConfiguration {
    protected List<DeviceType> _deviceTypes;
    protected CameraSlotsConfiguration _cameraSlotsConfiguration;
    protected SubscriptionCapabilities _subscriptionCapabilities;

    public ConnectionConfiguration(List<DeviceType> deviceTypes, CameraSlotsConfiguration cameraSlotsConfiguration, SubscriptionCapabilities subscriptionCapabilities) {
        _deviceTypes = deviceTypes;
        _cameraSlotsConfiguration = cameraSlotsConfiguration;
        _subscriptionCapabilities = subscriptionCapabilities;
    }

    /**
     * Matches on the device's type id and returns that type's local connection apiFamilyId, or
     * null when no type matches.
     */
    private String getApiFamilyId(Device device) {
        String apiFamilyId = null;
        for (DeviceType deviceType : _deviceTypes) {
            if (deviceType.deviceTypeId == device.getTypeId()) {
                apiFamilyId = deviceType.localConnection.apiFamilyId;
                break;
            }
        }
        return apiFamilyId;
    }

    /**
     * True only while used is below slots: 3 of 4 used gives true, 4 of 4 gives false.
     */
    public boolean areSlotsAvailable() throws IllegalStateException {
        if (_cameraSlotsConfiguration == null)
            throw new IllegalStateException("CameraSlotsConfiguration is null");

        return _cameraSlotsConfiguration.getUsed() < _cameraSlotsConfiguration.getSlots();
    }

    public boolean canAddNubo() throws IllegalStateException {
        if (_subscriptionCapabilities == null)
            throw new IllegalStateException("SubscriptionCapabilities is null");
        return _subscriptionCapabilities.canAddNubo();
    }

    public int getDoorbellDeviceTypeId() throws IllegalStateException {
        int doorbellTypeId = -1;
        if (_deviceTypes == null)
            throw new IllegalStateException("_deviceTypes is null");
        for (DeviceType deviceType : _deviceTypes) {
            if (deviceType.isDoorbell()) {
                doorbellTypeId = deviceType.deviceTypeId;
                break;
            }
        }
        return doorbellTypeId;
    }

    /**
     * Takes the first Nubo type whose region equals the given region, or -1 when there is none.
     */
    public int getNuboDeviceTypeId(String region) throws IllegalStateException {
        int nuboDeviceTypeId = -1;
        if (_deviceTypes == null) {
            throw new IllegalStateException("DeviceTypes is null");
        }
        for (DeviceType deviceType : _deviceTypes) {
            if (deviceType.isNubo() && deviceType.getRegion().equals(region)) {
                nuboDeviceTypeId = deviceType.deviceTypeId;
                break;
            }
        }
        return nuboDeviceTypeId;
    }

    /**
     * True when any type with the device's display brand and model has addByMacMandatory set. The
     * device's own _addByMacMandatory field is not consulted.
     */
    public boolean isAddByMacMandatory(Device device) {
        boolean isAddByMacMandatory = false;
        for (DeviceType deviceType : _deviceTypes) {
            if (deviceType.display.model.equals(device.getDeviceModelInfo().getModel())
                    && deviceType.display.brand.equals(device.getDeviceModelInfo().getBrand())
                    && deviceType.addByMacMandatory) {
                isAddByMacMandatory = true;
                break;
            }
        }
        return isAddByMacMandatory;

    }

    public boolean isAddNuboAllowed() throws IllegalStateException {
        if (_subscriptionCapabilities == null) {
            throw new IllegalStateException("SubscriptionCapabilities is null");
        }
        // areSlotsAvailable runs first and throws if the slot configuration is null. When no slot
        // is free, canAddNubo is never called.
        return areSlotsAvailable() && canAddNubo();
    }

    public boolean isAddPnpAllowed() throws IllegalStateException {
        if (_subscriptionCapabilities == null) {
            throw new IllegalStateException("SubscriptionCapabilities is null");
        }
        return areSlotsAvailable() && _subscriptionCapabilities.canAddPnp();
    }

    /**
     * Gives false when no type matches, because getApiFamilyId then returns null and the
     * constant-first equals handles null.
     */
    public boolean isCameraConfigurationRequired(Device device) {
        return "CloudCamera".equals(getApiFamilyId(device));
    }
}
