/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.controlpoint.ControlPointImpl;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryImpl;

/**
 * The bound UPnP service: holds a registry and a control point for as long as it lives, and hands
 * them out through its binder. The control point's search reads the device descriptions of the
 * hosts in the system property "upnp.search.hosts" (see ControlPointImpl); none by default.
 */
public class AndroidUpnpServiceImpl extends Service {

    protected final RegistryImpl registry = new RegistryImpl();
    protected final ControlPointImpl controlPoint = new ControlPointImpl(registry);
    protected final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        controlPoint.shutdown();
        registry.shutdown();
        super.onDestroy();
    }

    /**
     * The binder clients cast to AndroidUpnpService.
     */
    protected class Binder extends android.os.Binder implements AndroidUpnpService {

        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
