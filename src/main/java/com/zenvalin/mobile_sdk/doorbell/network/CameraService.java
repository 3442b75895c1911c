package com.zenvalin.mobile_sdk.doorbell.network;

import com.zenvalin.mobile_sdk.doorbell.model.DoorbellNetworkInterface;
import com.zenvalin.mobile_sdk.doorbell.model.DoorbellVisibleWifi;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * The doorbell's local network settings, reached while the phone is on the doorbell's hotspot.
 */
public interface CameraService {

    Single<String> getConnectedWifi();

    Single<List<DoorbellNetworkInterface>> getNetworkInterfaces();

    Single<List<DoorbellVisibleWifi>> scanAvailableNetworks();

    Completable setNetworkInterfaces(WifiNetwork network);
}
