package com.zenvalin.mobile_sdk.sniffer_client.upnp;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

/**
 * The UPnP service the sniffer binds ({@link UpnpSniffer#startSniffer()}); declared in the
 * manifest. The registry and control point come from {@link AndroidUpnpServiceImpl}.
 */
public class SnifferUpnpService extends AndroidUpnpServiceImpl {
}
