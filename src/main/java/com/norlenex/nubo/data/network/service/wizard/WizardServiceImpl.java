/*
 * Wraps WizardApi so that each lookup runs on the RxJava io scheduler and is resubscribed whenever
 * RefreshTokenRetryPredicate accepts the error; no request is sent until a caller subscribes.
 */
package com.norlenex.nubo.data.network.service.wizard;

import com.norlenex.nubo.data.model.SupportedWizardModel;

import app.api.model.CameraHardwareInfo;
import app.retry.RefreshTokenRetryPredicate;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public class WizardServiceImpl implements WizardService {

    /**
     * Created once in the constructor from the given Retrofit instance, and used by all three
     * methods.
     */
    public WizardApi api;

    public WizardServiceImpl(Retrofit retrofit) {
        api = retrofit.create(WizardApi.class);
    }

    @Override
    public Single<List<SupportedWizardModel>> getWizardCameraModels() {
        // subscribeOn comes before retry, so each resubscription sends the request again on the io
        // scheduler.
        return api.getWizardCameraModels().subscribeOn(Schedulers.io()).retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<List<CameraHardwareInfo>> getDeviceTypes() {
        return api.getDeviceTypes().subscribeOn(Schedulers.io()).retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<List<CameraHardwareInfo>> getSnifferDeviceTypes() {
        return api.getSnifferDeviceTypes().subscribeOn(Schedulers.io()).retry(new RefreshTokenRetryPredicate());
    }
}
