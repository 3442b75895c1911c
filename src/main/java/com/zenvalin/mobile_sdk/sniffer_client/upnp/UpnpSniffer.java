package com.zenvalin.mobile_sdk.sniffer_client.upnp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenvalin.mobile_sdk.camera_core.data.Device;

import org.fourthline.cling.android.AndroidUpnpService;

/**
 * Discovers camera devices using support of the Android UPnP service.
 */
public class UpnpSniffer {
    private Context _context;
    private BrowseRegistryListener _registryListener;
    private UpnpSnifferListener _upnpSnifferListener;
    private AndroidUpnpService _upnpService;
    private boolean _isServiceBound = false;

    public interface UpnpSnifferListener {
        void onCameraAdded(Device device);
        void onCameraRemoved(Device device);
    }

    private ServiceConnection _serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            _isServiceBound = true;
            _upnpService = (AndroidUpnpService) service;

            // The listener is handed on here. setSnifferListener and resetSnifferListener hand
            // later changes on to the registry listener.
            _registryListener = new BrowseRegistryListener(_upnpSnifferListener);
            // The listener is registered before the existing devices are replayed, so a device
            // added in between is not missed, though it may be reported twice.
            _upnpService.getRegistry().addListener(_registryListener);

            for (org.fourthline.cling.model.meta.Device device : _upnpService.getRegistry().getDevices()) {
                _registryListener.onDeviceAdded(device);
            }

            // The search starts only after the listener is in place, so every response is
            // reported.
            _upnpService.getControlPoint().search();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            _isServiceBound = false;
            _upnpService = null;
            _registryListener = null;
        }
    };

    /**
     * @param context Application (or activity) context.
     **/
    public UpnpSniffer(Context context) {
        _context = context;
    }

    /**
    * @param listener Subscribe to camera added/removed via broadcast methods.
    **/
    public void setSnifferListener(UpnpSnifferListener listener) {
        _upnpSnifferListener = listener;
        if (_registryListener != null) {
            _registryListener.setSnifferListener(listener);
        }
    }

    public void resetSnifferListener() {
        setSnifferListener(null);
    }

    /**
     *  Manually search for devices with the intent that it will "reset" the collection gathered under the hood.
     */
    public void forceRestart() {
        if (_upnpService != null) {
            // Only remote devices are cleared. Local ones stay in the registry and are not
            // reported again.
            _upnpService.getRegistry().removeAllRemoteDevices();
            _upnpService.getControlPoint().search();
        }
    }

    /**Starts the UPnP sniffer. Use "setSnifferListener()" for camera add/remove notifications.*/
    public void startSniffer() {
        // BIND_AUTO_CREATE creates the service if needed. Nothing is reported until
        // onServiceConnected runs.
        _isServiceBound = _context.bindService(new Intent(_context, SnifferUpnpService.class),
                             _serviceConnection,
                             Context.BIND_AUTO_CREATE);
    }

    /**Stops the UPnP discovery service that has been started*/
    public void stopSniffer() {
        if (_upnpService != null) {
            _upnpService.getRegistry().removeListener(_registryListener);
        }

        // unbindService throws IllegalArgumentException for a connection that was never bound,
        // hence the guard.
        if (_isServiceBound) {
            _context.unbindService(_serviceConnection);
            _isServiceBound = false;
            _upnpService = null;
            _registryListener = null;
        }
    }
}
