/*
 * Declares the camera's local HTTP API for Retrofit, which builds the implementation. Reads come
 * back as an RxJava Single of a model object, while calls whose reply body is not needed return a
 * Completable that only signals success or failure. Paths begin with a slash, so Retrofit resolves
 * them against the host of the base URL rather than its path. MobileCamPairingHandler uses the
 * device, firmware, registration, carrier, modem, SIM and mobile calls in a fixed order during
 * pairing.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.service;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Device;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Firmware;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Mobile;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.MobileStatus;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.SecretConfiguration;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.SimCard;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.SimCardUpdate;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiValidationResult;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CameraService {

    @GET("/device")
    Single<Device> getDevice();

    @GET("/device/firmware")
    Single<Firmware> getFirmware();

    @GET("/mobile")
    Single<Mobile> getMobile();

    @GET("/mobile/status")
    Single<MobileStatus> getMobileStatus();

    @POST("/registration")
    Completable registerSecrets(@Body @NonNull SecretConfiguration secretConfiguration);

    @PUT("/mobile")
    Completable setModem(@Body @NonNull Mobile mobile);

    @PUT("/carriers/")
    Completable updateCarriers(@Body @NonNull Carrier[] carriers);

    @GET("/sims/current")
    Single<SimCard> getSimCard();

    /**
     * The value of id replaces {imsi} in the path, so the SIM to update is chosen by that string,
     * and the reply is the updated card.
     */
    @PUT("/sims/{imsi}")
    Single<SimCard> updateSimCard(@Path("imsi") @NonNull String id, @Body @NonNull SimCardUpdate simCardUpdate);

    @GET("/wifi/visible")
    Single<List<WifiNetwork>> getVisibleWifiList();

    @GET("/wifi/scan")
    Completable triggerWifiScan();

    @POST("/wifi/validate")
    Single<WifiValidationResult> validateWifi(@Body @NonNull WifiNetwork wifiNetwork);

    @POST("/wifi/saved")
    Completable saveWifiNetwork(@Body @NonNull WifiNetwork wifiNetwork);

}
