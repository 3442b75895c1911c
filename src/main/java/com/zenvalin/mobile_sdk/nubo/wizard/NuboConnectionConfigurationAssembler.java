/*
 * Packs six separately obtained values into one NuboConnectionConfiguration. It takes the form of
 * RxJava's Function6, so it can serve as the combiner of an operator that joins six sources.
 */
package com.zenvalin.mobile_sdk.nubo.wizard;

import com.zenvalin.mobile_sdk.api.server.model.CameraSlotsConfiguration;
import com.zenvalin.mobile_sdk.api.server.model.SubscriptionCapabilities;
import com.zenvalin.mobile_sdk.nubo.network.api.NuboConnectionConfiguration;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;

import io.reactivex.functions.Function6;

import java.util.List;

/**
 * The first type argument is a raw List, so the element type of the quality profiles is not
 * checked here.
 */
public final class NuboConnectionConfigurationAssembler implements Function6<List, CameraSlotsConfiguration, SubscriptionCapabilities, Carrier[], String, String, NuboConnectionConfiguration> {
    @Override
    public NuboConnectionConfiguration apply(final List qualityProfiles,
                                             final CameraSlotsConfiguration cameraSlotsConfiguration,
                                             final SubscriptionCapabilities subscriptionCapabilities,
                                             final Carrier[] carrierList,
                                             final String transactionId,
                                             final String cameraPassword) throws Exception {
        // Arguments go to the constructor unchanged and in the same order, and nothing is
        // validated, so a null passes straight through.
        return new NuboConnectionConfiguration(qualityProfiles, cameraSlotsConfiguration,
                subscriptionCapabilities, carrierList, transactionId, cameraPassword);
    }
}
