/*
 * Stand-in for the unserved Cling UPnP library (org.fourthline.cling): the registry does not serve
 * it, so the project carries this small replacement with only the members its code calls.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

/**
 * Searches the network for devices; what it finds goes into the registry.
 */
public interface ControlPoint {

    Registry getRegistry();

    /** Searches for all devices; returns at once, results arrive through the registry. */
    void search();
}
