/*
 * Reports two subscription flags read from JSON; a flag missing from the reply stays false, so the
 * account then counts as unable to add that kind of camera.
 */
package com.zenvalin.mobile_sdk.api.server.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the account's subscription allows to add.
 */
public class SubscriptionCapabilities {
    @SerializedName("canAddNubo")
    private boolean _canAddNubo;
    @SerializedName("canAddPnp")
    private boolean _canAddPnp;

    public boolean canAddNubo() {
        return _canAddNubo;
    }

    public boolean canAddPnp() {
        return _canAddPnp;
    }
}
