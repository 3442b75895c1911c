/*
 * Implements SimService on top of a Retrofit-generated SimRetrofitApi, adding to each call a
 * subscription on the io scheduler and resubscription through RefreshTokenRetryPredicate. Only the
 * two write calls, updateSim and setSimStatus, also report their final error to ErrorNotifier.
 */
package app.sim;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Map;

import retrofit2.Retrofit;

import app.error3.ErrorNotifier;
import app.retry.RefreshTokenRetryPredicate;

import sim.Carrier2;
import sim.SimDataUsage;
import sim.SimCard2;
import sim.SimCardUpdate2;

public class SimServiceRetroImpl implements SimService {
    public final static String TAG = "SimServiceRetroImpl";

    public final static String NAME_KEY = "name";
    public final static String USERNAME_KEY = "username";
    public final static String PASSWORD_KEY = "password";
    public final static String STATUS_KEY = "status";
    public final static String APN_KEY = "apn";

    public SimRetrofitApi api;

    public SimServiceRetroImpl(Retrofit retrofit) {
        api = retrofit.create(SimRetrofitApi.class);
    }

    @Override
    public Single<SimCard2> updateSim(long cameraId, String imsi, SimCardUpdate2 simCard) {
        // retry resubscribes to the request whenever the predicate accepts the error; doOnError
        // comes after it, so ErrorNotifier sees only the error that ends the retries.
        return api.updateSim(cameraId, imsi, simCard)
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io())
                .doOnError(ErrorNotifier.INSTANCE);
    }

    @Override
    public Single<SimCard2> getCurrentSim(long cameraId) {
        // subscribeOn affects the whole upstream wherever it sits, so placing it before retry
        // still runs each retried request on the io scheduler; errors here reach only the
        // subscriber.
        return api.getCurrentSim(cameraId)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<Carrier2[]> getCarriers() {
        return api.getCarriers()
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<String> setSimStatus(long cameraId, String status) {
        // Sends the body {"status": status}; singletonMap is immutable and holds exactly that one
        // entry.
        Map<String, String> statusMap = Collections.singletonMap(STATUS_KEY, status);

        return api.setSimStatus(cameraId, statusMap)
                .retry(new RefreshTokenRetryPredicate())
                .subscribeOn(Schedulers.io())
                .doOnError(ErrorNotifier.INSTANCE);
    }

    @Override
    public Single<SimDataUsage> getDataUsage(String iccid) {
        return api.getDataUsage(iccid)
                .subscribeOn(Schedulers.io())
                .retry(new RefreshTokenRetryPredicate());
    }
}
