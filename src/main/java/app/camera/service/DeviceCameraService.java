/*
 * Implements the camera service over a Retrofit client for the camera's local endpoints. Each
 * request method gets the client from api(), which builds it on first use from the application
 * context and the current network. Its response then goes through enqueue or enqueueDone, which
 * turn it into onValue or onComplete. bindToNetwork and release drop the client so the next
 * request builds a new one, and this object's lock guards the api field. waitForConnection chains
 * its retries through its own callback.
 */
package app.camera.service;

import android.content.Context;
import android.net.Network;

import app.api.model.DeviceInfo;
import app.api.model.DeviceMobile;
import app.api.model.DeviceMobileStatus;
import app.api.model.DeviceSerialNumberResponse;
import app.api.model.DeviceWifiResponse;
import app.api.model.WifiValidation;
import app.login.ValueCallback;

import com.norlenex.nubo.application.M2Application;
import com.zenvalin.mobile_sdk.nubo.network.api.ServiceClientImpl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import sim.Carrier2;
import sim.SimCard2;
import sim.SimCardUpdate2;

/**
 * The camera's local API as the legacy setup flow uses it: the same HTTPS endpoints the SDK's
 * Nubo client calls (address setting, pinned certificate and DNS over the camera's Wi-Fi network
 * from ServiceClientImpl). Every call answers through its callback: onValue with the result, or
 * onComplete without a value when the call fails.
 */
public class DeviceCameraService implements CameraService2 {

    /**
     * Retrofit builds the implementation of this interface. GET /device appears twice, once for
     * each of two response models of the same answer.
     */
    interface DeviceApi {
        @GET("/device")
        Call<DeviceInfo> getDevice();

        @GET("/device")
        Call<DeviceSerialNumberResponse> getSerialNumber();

        @GET("/device/firmware")
        Call<ResponseBody> getFirmware();

        @GET("/mobile")
        Call<DeviceMobile> getMobile();

        @PUT("/mobile")
        Call<ResponseBody> setModem(@Body Map<String, Object> mobile);

        @GET("/mobile/status")
        Call<DeviceMobileStatus> getMobileStatus();

        @POST("/registration")
        Call<ResponseBody> register(@Body Map<String, Object> registration);

        @PUT("/carriers/")
        Call<ResponseBody> updateCarriers(@Body Carrier2[] carriers);

        @GET("/sims/current")
        Call<SimCard2> getSimCard();

        /**
         * Retrofit fills {imsi} from the imsi argument, URL-encoding it.
         */
        @PUT("/sims/{imsi}")
        Call<SimCard2> updateSimCard(@Path("imsi") String imsi, @Body SimCardUpdate2 update);

        @GET("/wifi/visible")
        Call<DeviceWifiResponse[]> getVisibleWifiList();

        @POST("/wifi/validate")
        Call<WifiValidation> validateWifi(@Body Map<String, Object> wifi);

        @POST("/wifi/saved")
        Call<ResponseBody> saveWifi(@Body DeviceWifiResponse wifi);
    }

    /**
     * Read only when api() builds a client, so a new value takes effect through the reset in
     * bindToNetwork.
     */
    private Network network;
    private DeviceApi api;

    /**
     * Synchronized with release and bindToNetwork, so a reset cannot interleave with building the
     * client, and concurrent first calls build it only once.
     */
    private synchronized DeviceApi api() {
        if (api == null) {
            Context context = M2Application.getContext();
            api = new ServiceClientImpl().getRetrofitForCamera(context, network, "").create(DeviceApi.class);
        }
        return api;
    }

    private static <T> void enqueue(Call<T> call, ValueCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx response without a body also ends in onComplete, so onValue from here is
                // never passed null.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onValue(response.body());
                } else {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network errors and cancellations end the same way as error statuses, and the
                // cause is not passed on.
                callback.onComplete();
            }
        });
    }

    /** Answers with "OK" when the camera accepted the request. */
    private static void enqueueDone(Call<ResponseBody> call, ValueCallback<String> callback) {
        enqueue(call, new ValueCallback<ResponseBody>() {
            @Override
            public void onValue(ResponseBody value) {
                // Only success matters, so the body is closed at once, which frees its connection.
                value.close();
                callback.onValue("OK");
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void login(String password, String appVersion, ValueCallback<String> callback) {
        Map<String, Object> registration = new HashMap<>();
        registration.put("clientSecret", password);
        registration.put("appVersion", appVersion);
        // Answers "OK" only on a 2xx response with a body, and the camera's reply text is
        // discarded.
        enqueueDone(api().register(registration), callback);
    }

    @Override
    public void initialize() {
        // Builds the client ahead of the first request; if a client already exists, this does
        // nothing.
        api();
    }

    @Override
    public synchronized void release() {
        // Only drops the reference: calls already enqueued keep running on the old client and
        // still answer their callbacks.
        api = null;
    }

    @Override
    public void getDeviceInfo(ValueCallback<DeviceInfo> callback) {
        enqueue(api().getDevice(), callback);
    }

    @Override
    public void getSerialNumber(ValueCallback<DeviceSerialNumberResponse> callback) {
        enqueue(api().getSerialNumber(), callback);
    }

    @Override
    public void getSimCard(ValueCallback<SimCard2> callback) {
        enqueue(api().getSimCard(), callback);
    }

    @Override
    public void getMobile(ValueCallback<DeviceMobile> callback) {
        enqueue(api().getMobile(), callback);
    }

    @Override
    public void getVersion(ValueCallback<String> callback) {
        enqueue(api().getFirmware(), new ValueCallback<ResponseBody>() {
            @Override
            public void onValue(ResponseBody value) {
                try {
                    // string() reads the whole body and closes it; a read failure partway through
                    // ends in onComplete.
                    callback.onValue(value.string());
                } catch (java.io.IOException e) {
                    callback.onComplete();
                }
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void updateCarriers(Carrier2[] carriers, ValueCallback<String> callback) {
        enqueueDone(api().updateCarriers(carriers), callback);
    }

    @Override
    public void getMobileStatus(ValueCallback<DeviceMobileStatus> callback) {
        enqueue(api().getMobileStatus(), callback);
    }

    @Override
    public void setModemEnabled(boolean enabled, ValueCallback<String> callback) {
        Map<String, Object> mobile = new HashMap<>();
        mobile.put("enabled", enabled);
        enqueueDone(api().setModem(mobile), callback);
    }

    @Override
    public void getVisibleWifiList(ValueCallback<DeviceWifiResponse[]> callback) {
        enqueue(api().getVisibleWifiList(), callback);
    }

    /**
     * Asks the camera for its device info until it answers, at most retryCount + 1 times; onValue
     * with the serial number once it answers, onComplete when every try failed.
     */
    @Override
    public void waitForConnection(boolean useHighStream, int retryCount, ValueCallback<String> callback) {
        getSerialNumber(new ValueCallback<DeviceSerialNumberResponse>() {
            @Override
            public void onValue(DeviceSerialNumberResponse value) {
                callback.onValue(value.getSerialNumber());
            }

            @Override
            public void onComplete() {
                // Example: retryCount 2 allows up to three requests, with 2, 1 and 0 tries left,
                // before onComplete. There is no delay between them: each retry starts as soon as
                // the previous request ends without a value.
                if (retryCount > 0) {
                    waitForConnection(useHighStream, retryCount - 1, callback);
                } else {
                    callback.onComplete();
                }
            }
        });
    }

    /** Later calls resolve the camera's address over this network (null: the default one). */
    @Override
    public synchronized void bindToNetwork(Network network) {
        this.network = network;
        // Dropping the client makes the next request build a new one that resolves over the new
        // network.
        api = null;
    }

    @Override
    public void validateWifi(String ssid, String password, ValueCallback<WifiValidation> callback) {
        Map<String, Object> wifi = new HashMap<>();
        wifi.put("essid", ssid);
        wifi.put("password", password);
        enqueue(api().validateWifi(wifi), callback);
    }

    @Override
    public void updateSimCard(String imsi, SimCardUpdate2 update, ValueCallback<SimCard2> callback) {
        enqueue(api().updateSimCard(imsi, update), callback);
    }

    @Override
    public void saveWifi(DeviceWifiResponse deviceWifi, ValueCallback<String> callback) {
        enqueueDone(api().saveWifi(deviceWifi), callback);
    }
}
