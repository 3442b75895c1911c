/*
 * Extends ConnectionConfiguration with two username/password pairs, cloud and default, stored as
 * plain mutable fields. The constructor only forwards its arguments to the parent, so all four
 * values stay null until their setters run. The getters return whatever was last set.
 */
package com.zenvalin.mobile_sdk.doorbell.network;

import com.zenvalin.mobile_sdk.api.server.model.CameraSlotsConfiguration;
import com.zenvalin.mobile_sdk.api.server.model.ConnectionConfiguration;
import com.zenvalin.mobile_sdk.api.server.model.DeviceType;
import com.zenvalin.mobile_sdk.api.server.model.SubscriptionCapabilities;

import java.util.List;

public class DoorbellConnectionConfiguration extends ConnectionConfiguration {

    /**
     * Protected, so subclasses can assign these credentials directly without the setters.
     */
    protected String _cloudPassword;

    protected String _cloudUsername;

    protected String _defaultPassword;

    protected String _defaultUsername;

    public DoorbellConnectionConfiguration(List<DeviceType> deviceTypes, CameraSlotsConfiguration sortSlots, SubscriptionCapabilities subscriptionCapabilities) {
        super(deviceTypes, sortSlots, subscriptionCapabilities);
    }

    public String getCloudPassword() {
        return _cloudPassword;
    }

    public String getCloudUsername() {
        return _cloudUsername;
    }

    public String getDefaultPassword() {
        return _defaultPassword;
    }

    public String getDefaultUsername() {
        return _defaultUsername;
    }

    /**
     * No validation happens in any setter; null is accepted and stored as given.
     */
    public void setCloudPassword(String cloudPassword) {
        _cloudPassword = cloudPassword;
    }

    public void setCloudUsername(String cloudUsername) {
        _cloudUsername = cloudUsername;
    }

    public void setDefaultPassword(String defaultPassword) {
        _defaultPassword = defaultPassword;
    }

    public void setDefaultUsername(String defaultUsername) {
        _defaultUsername = defaultUsername;
    }
}
