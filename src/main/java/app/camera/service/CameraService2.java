/*
 * Declares the asynchronous operations a client can run against a camera device: login, device,
 * SIM, mobile-modem and Wi-Fi queries, and updates. Each operation that returns data or a status
 * delivers it through the given ValueCallback instead of a return value. initialize, release and
 * bindToNetwork take no callback and return nothing.
 */
package app.camera.service;

import android.net.Network;

import app.api.model.DeviceInfo;
import app.api.model.DeviceMobile;
import app.api.model.DeviceMobileStatus;
import app.api.model.DeviceSerialNumberResponse;
import app.api.model.DeviceWifiResponse;
import app.api.model.WifiValidation;

import app.login.ValueCallback;

import sim.Carrier2;
import sim.SimCard2;
import sim.SimCardUpdate2;

public interface CameraService2 {
    void login(String password, String appVersion, ValueCallback<String> callback);
    void initialize();
    void release();
    void getDeviceInfo(ValueCallback<DeviceInfo> callback);
    void getSerialNumber(ValueCallback<DeviceSerialNumberResponse> callback);
    void getSimCard(ValueCallback<SimCard2> callback);
    void getMobile(ValueCallback<DeviceMobile> callback);
    void getVersion(ValueCallback<String> callback);
    void updateCarriers(Carrier2[] carriers, ValueCallback<String> callback);
    void getMobileStatus(ValueCallback<DeviceMobileStatus> callback);
    void setModemEnabled(boolean enabled, ValueCallback<String> callback);
    void getVisibleWifiList(ValueCallback<DeviceWifiResponse[]> callback);
    /**
     * The boolean and the retry count are the caller's only control over how the connection wait
     * runs. The result or failure comes back through the callback.
     */
    void waitForConnection(boolean useHighStream, int retryCount, ValueCallback<String> callback);
    void bindToNetwork(Network network);
    void validateWifi(String ssid, String password, ValueCallback<WifiValidation> callback);
    void updateSimCard(String imsi, SimCardUpdate2 update, ValueCallback<SimCard2> callback);

    void saveWifi(DeviceWifiResponse deviceWifi, ValueCallback<String> callback);
}
