package app.camera.service;

import android.net.Network;

import app.api.model.DeviceInfo;
import app.api.model.DeviceMobile;
import app.api.model.DeviceMobileStatus;
import app.api.model.DeviceSerialNumberResponse;
import app.api.model.DeviceWifiResponse;
import app.api.model.ServiceCallback;
import app.api.model.WifiValidation;

import app.login.ValueCallback;

import sim.Carrier2;
import sim.SimCard2;
import sim.SimCardUpdate2;

/**
 * Every operation is asynchronous and returns nothing. Results come back only through the supplied
 * ValueCallback, so a caller cannot read a result when the call returns.
 */
public interface CameraService2 {
    void login(String password, String appVersion, ValueCallback<String> callback);
    void initialize();
    void release();
    void getDeviceInfo(ValueCallback<DeviceInfo> callback);
    void getNetworkInfo(ValueCallback<DeviceSerialNumberResponse> callback);
    void getStatus(ValueCallback<SimCard2> callback);
    void getStorageInfo(ValueCallback<DeviceMobile> callback);
    void getVersion(ValueCallback<String> callback);
    void applySchedule(Carrier2[] schedule, ValueCallback<String> callback);
    void getTime(ValueCallback<DeviceMobileStatus> callback);
    void setRecordingEnabled(boolean enabled, ValueCallback<String> callback);
    void listFiles(ValueCallback<DeviceWifiResponse[]> callback);
    void setAudioMode(boolean useHighStream, int volume, ValueCallback<String> callback);
    void bindNetwork(Network network);
    void requestSettings(String serialNumber, String password, ValueCallback<WifiValidation> callback);
    void updateConfig(String serialNumber, SimCardUpdate2 update, ValueCallback<SimCard2> callback);

    void fetchStatus(DeviceWifiResponse deviceWifi, ValueCallback<String> callback);

    /**
     * This callback is separate from the per-call ValueCallbacks and is replaced by each later
     * call.
     */
    void setCallback(ServiceCallback callback);
}
