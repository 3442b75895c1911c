/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * What a client gets on binding the UPnP service: its registry and its control point.
 */
public interface AndroidUpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();
}
