/*
 * Maps the zone REST endpoints to Retrofit calls. Calls typed as Response<Void> return the raw
 * response, so non-2xx statuses arrive as ordinary values that the caller must check. The other
 * calls end with an error on such statuses.
 */
package com.norlenex.nubo.data.network.service.zone;

import com.norlenex.nubo.data.model.CreateZoneBody;
import com.norlenex.nubo.data.model.zone.Zone;

import app.api.model.Camera2;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface ZoneApi {
    /**
     * Retrofit adds accountId as a second query parameter after the fixed flag, for example
     * zones?embedCameras=true&accountId=7.
     */
    @GET("rest/v2.0/zones?embedCameras=true")
    Single<List<Zone>> getZones(@Query("accountId") int accountId);

    @GET("rest/v2.0/zones/{zoneId}")
    Observable<Zone> getZone(@Path("zoneId") long zoneId);

    @POST("rest/v2.0/zones")
    Single<Zone>createZone(@Body CreateZoneBody createZoneBody);

    @PATCH("rest/v2.0/zones/{zoneId}")
    Single<Response<Void>> updateZone(@Path("zoneId") long zoneId, @Body Zone zone);

    @GET("rest/v2.0/zones/{zoneId}/cameras")
    Observable<Camera2[]> getZoneCameras(@Path("zoneId") long zoneId);

    @DELETE("rest/v2.0/zones/{zoneId}")
    Single<Response<Void>> deleteZone(@Path("zoneId") long zoneId);

    /**
     * Unlike the other calls, this one targets version 2.1 and sends the id list as the request
     * body.
     */
    @PATCH("rest/v2.1/zones/{zoneId}/cameraIds")
    Single<Response<Void>> updateZoneCameras(@Path("zoneId") long zoneId, @Body List<Long> cameraIds);
}
