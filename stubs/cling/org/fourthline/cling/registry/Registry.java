/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.registry;

import java.util.Collection;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

/**
 * The devices known so far, and the listeners told of changes.
 */
public interface Registry {

    void addListener(RegistryListener listener);

    void removeListener(RegistryListener listener);

    Collection<RegistryListener> getListeners();

    /** Local and remote devices. */
    Collection<Device> getDevices();

    Collection<RemoteDevice> getRemoteDevices();

    RemoteDevice getRemoteDevice(UDN udn, boolean rootOnly);

    /** Adds a found device (listeners: remoteDeviceAdded), or replaces a known one (remoteDeviceUpdated). */
    void addDevice(RemoteDevice device);

    boolean removeDevice(RemoteDevice device);

    void removeAllRemoteDevices();

    void shutdown();
}
