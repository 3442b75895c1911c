/*
 * Extends the base connection configuration with a carrier list and two secret strings, and
 * decides which access point names fit the device's current carrier. getAccessPointNames looks up
 * the given carrier in the configured list and prefers the configured entry's access point names
 * over the carrier's own.
 */
package com.zenvalin.mobile_sdk.nubo.network.api;

import com.zenvalin.mobile_sdk.api.server.model.CameraSlotsConfiguration;
import com.zenvalin.mobile_sdk.api.server.model.ConnectionConfiguration;
import com.zenvalin.mobile_sdk.api.server.model.DeviceType;
import com.zenvalin.mobile_sdk.api.server.model.SubscriptionCapabilities;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.AccessPointName;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;

import java.util.List;

public class NuboConnectionConfiguration extends ConnectionConfiguration {

    protected Carrier[] _carriers;
    protected String _cameraSecret;
    protected String _clientSecret;

    public NuboConnectionConfiguration(final List<DeviceType> deviceTypes,
                                       final CameraSlotsConfiguration slots,
                                       final SubscriptionCapabilities subscriptionCapabilities,
                                       final Carrier[] carriers,
                                       final String cameraSecret,
                                       final String clientSecret) {
        super(deviceTypes, slots, subscriptionCapabilities);
        _carriers = carriers;
        _cameraSecret = cameraSecret;
        _clientSecret = clientSecret;
    }

    /**
     * A configured carrier matches only when its name, country ISO, MCC and MNC all equal the
     * given carrier's, ignoring case; the first match in array order wins. With no match, or an
     * empty list, the given carrier's own names are returned; for example, a configured MNC "1"
     * does not match a given "01".
     */
    public AccessPointName[] getAccessPointNames(final Carrier ispCarrier) {
        for (Carrier carrier : _carriers) {
            if (carrier.getName().equalsIgnoreCase(ispCarrier.getName())
                    && carrier.getCountryIso().equalsIgnoreCase(ispCarrier.getCountryIso())
                    && carrier.getMcc().equalsIgnoreCase(ispCarrier.getMcc())
                    && carrier.getMnc().equalsIgnoreCase(ispCarrier.getMnc())
            ) {
                return carrier.getAccessPointNames();
            }
        }
        return ispCarrier.getAccessPointNames();
    }

    public String getCameraSecret() {
        return _cameraSecret;
    }

    public Carrier[] getCarriers() {
        return _carriers;
    }

    public String getClientSecret() {
        return _clientSecret;
    }

}
