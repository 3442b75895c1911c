/*
 * Declares the doorbell's CGI endpoints as a Retrofit interface whose relative paths resolve
 * against the factory's base URL. The Single methods need an RxJava call adapter, while the Call
 * methods are enqueued by hand.
 */
package com.zenvalin.mobile_sdk.doorbell.network.cgi;

import okhttp3.ResponseBody;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CameraServiceApi {
    @GET("cgi-bin/configManager.cgi?action=getConfig&name=Network")
    Single<ResponseBody> getNetworkConfig();

    @GET("cgi-bin/netApp.cgi?action=getInterfaces")
    Call<ResponseBody> getNetworkInterfaces();

    @GET("cgi-bin/configManager.cgi?action=getConfig&name=WLan")
    Single<ResponseBody> getWlanConfig();

    @GET("cgi-bin/wlan.cgi?action=scanWlanDevices")
    Single<ResponseBody> scanAvailableNetworks();

    @POST("cgi-bin/configManager.cgi?action=setConfig&WLan.eth2.Enable=true&WLan.eth2.LinkEnable=true&WLan.eth2.KeyFlag=true&WLan.eth2.ConnectEnable=true")
    Call<ResponseBody> setNetworkConfig(@Query("WLan.eth2.SSID") String ssid,
                                                    @Query("WLan.eth2.Encryption") String encryption,
                                                    @Query("WLan.eth2.Keys[0]") String password);
}
