/*
 * Declares the HTTP calls made directly to a camera: reading its UPnP device description from
 * either of two XML paths, reading its device type, and sending setup values that point it at a
 * server.
 */
package com.zenvalin.mobile_sdk.api.camera.api;

import com.zenvalin.mobile_sdk.api.camera.model.UpnpDeviceDescription;

import okhttp3.ResponseBody;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CameraServiceApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/upnp_device_desc.xml")
    Single<UpnpDeviceDescription> getUpnpDeviceDescription();

    @GET("/upnpdevicedesc.xml")
    Single<UpnpDeviceDescription> getUpnpAlibiDeviceDescription();

    @GET("cgi-bin/magicBox.cgi?action=getDeviceType")
    Call<ResponseBody> getDeviceType();

    /**
     * The fixed settings are written into the URL. Retrofit appends each annotated parameter as
     * another query pair, so an int port of 443 is sent as its decimal text.
     */
    @POST("cgi-bin/configManager.cgi?action=setConfig&panasonic.Kind1.Kind=1&panasonic.Kind1.NextKind=2&panasonic.Kind1.RHttpEnable=1&panasonic.Kind1.RKeepTime=60000&panasonic.Kind1.RRetryCount=3&panasonic.Kind1.RSaveEnable=0")
    Call<ResponseBody> setPnpSettings(
            @Query("panasonic.Kind1.RFileName") String pnpFileName,
            @Query("panasonic.Kind1.RHttpHost") String serverUrl,
            @Query("panasonic.Kind1.RHttpPort") int serverPort,
            @Query("panasonic.Kind1.RHttpMode") int serverProtocol,
            @Query("panasonic.Kind1.RID") long cameraId,
            @Query("panasonic.Kind1.RPassword") String cameraSecret,
            @Query("panasonic.Kind1.RRetryTime") int retryTime
    );
}
