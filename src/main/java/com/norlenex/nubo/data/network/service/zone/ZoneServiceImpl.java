/*
 * Adapts ZoneApi to ZoneService. Reads, creation and deletion run on the io scheduler and are
 * resubscribed when RefreshTokenRetryPredicate accepts the error. Response<Void> calls are mapped
 * so that a non-2xx status becomes an HttpException. Each write passes its error to
 * ErrorNotifier.INSTANCE without swallowing it, so subscribers still see the failure.
 */
package com.norlenex.nubo.data.network.service.zone;

import com.norlenex.nubo.data.model.CreateZoneBody;
import com.norlenex.nubo.data.model.zone.Zone;

import app.api.model.Camera2;
import app.error3.ErrorNotifier;
import app.retry.RefreshTokenRetryPredicate;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.HttpException;
import retrofit2.Retrofit;

public class ZoneServiceImpl implements ZoneService {

    public ZoneApi api;

    public ZoneServiceImpl(Retrofit retrofit) {
        api = retrofit.create(ZoneApi.class);
    }

    @Override
    public Single<Boolean> deleteZone(long id) {
        return api.deleteZone(id)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate())
                .map(response -> {
                    // retry sits before this map, so an HttpException thrown here for a bad status
                    // is not retried; only errors from the request itself reach the predicate.
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    return true;
                })
                .doOnError(ErrorNotifier.INSTANCE);
    }

    @Override
    public Single<Boolean> updateZoneCameras(long zoneId, List<Long> cameraIds) {
        return api.updateZoneCameras(zoneId, cameraIds)
                .map(response -> {
                    // Any status outside 200..299 ends the Single with an HttpException; a 404,
                    // for example, gives an error, not false, so true is the only value ever
                    // emitted.
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    return true;
                })
                .doOnError(ErrorNotifier.INSTANCE);
    }

    @Override
    public Single<List<Zone>> getZones(int accountId) {
        return api.getZones(accountId).subscribeOn(Schedulers.io()).retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<Zone> createZone(String zoneName, String zoneDescription, String userId) {
        // Passes null for the second and third body fields; only the name, description and user id
        // come from the caller.
        CreateZoneBody body = new CreateZoneBody(zoneName, null, null, zoneDescription, userId);
        return api.createZone(body).subscribeOn(Schedulers.io()).retry(new RefreshTokenRetryPredicate())
                .doOnError(ErrorNotifier.INSTANCE);
    }

    @Override
    public Observable<Zone> getZone(long id) {
        return api.getZone(id).subscribeOn(Schedulers.io()).retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<String> renameZone(long zoneId, String zoneName) {
        return api.updateZone(zoneId, new Zone(zoneName))
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    // The empty string only signals success; the new name is not read back from
                    // the response.
                    return "";
                })
                .doOnError(ErrorNotifier.INSTANCE);
    }

    @Override
    public Observable<Camera2[]> getZoneCameras(long zoneId) {
        return api.getZoneCameras(zoneId).subscribeOn(Schedulers.io()).retry(new RefreshTokenRetryPredicate());
    }
}
