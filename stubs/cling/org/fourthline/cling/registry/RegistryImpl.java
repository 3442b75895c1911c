/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

/**
 * The registry: remote devices by UDN, listeners told on the calling thread.
 */
public class RegistryImpl implements Registry {

    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<UDN, RemoteDevice> remoteDevices = new LinkedHashMap<>();
    private final Map<UDN, LocalDevice> localDevices = new LinkedHashMap<>();

    @Override
    public void addListener(RegistryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Collection<RegistryListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    @Override
    public synchronized Collection<Device> getDevices() {
        List<Device> devices = new ArrayList<>(localDevices.values());
        devices.addAll(remoteDevices.values());
        return devices;
    }

    @Override
    public synchronized Collection<RemoteDevice> getRemoteDevices() {
        return new ArrayList<>(remoteDevices.values());
    }

    /**
     * This stub ignores rootOnly and finds only UDNs passed to addDevice, while Cling also
     * searches embedded devices when rootOnly is false.
     */
    @Override
    public synchronized RemoteDevice getRemoteDevice(UDN udn, boolean rootOnly) {
        return remoteDevices.get(udn);
    }

    @Override
    public void addDevice(RemoteDevice device) {
        boolean known;
        synchronized (this) {
            known = remoteDevices.put(device.getIdentity().getUdn(), device) != null;
        }
        // Listeners run here on the calling thread after the map is updated, whereas Cling hands
        // these calls to its registry listener executor.
        for (RegistryListener listener : listeners) {
            if (known) {
                listener.remoteDeviceUpdated(this, device);
            } else {
                listener.remoteDeviceAdded(this, device);
            }
        }
    }

    @Override
    public boolean removeDevice(RemoteDevice device) {
        RemoteDevice removed;
        synchronized (this) {
            removed = remoteDevices.remove(device.getIdentity().getUdn());
        }
        if (removed == null) {
            return false;
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceRemoved(this, removed);
        }
        return true;
    }

    @Override
    public void removeAllRemoteDevices() {
        for (RemoteDevice device : getRemoteDevices()) {
            removeDevice(device);
        }
    }

    @Override
    public void shutdown() {
        listeners.clear();
        synchronized (this) {
            remoteDevices.clear();
            localDevices.clear();
        }
    }
}
