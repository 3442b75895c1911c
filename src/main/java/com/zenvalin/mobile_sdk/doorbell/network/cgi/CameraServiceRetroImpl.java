/*
 * Implements CameraService over the CGI API and turns raw text replies into model objects. Read
 * results go through CgiParser: lines are grouped by their indexed prefix, then each group becomes
 * a DoorbellNetworkInterface or a DoorbellVisibleWifi. Single-returning API calls are moved to the
 * IO scheduler. The Call-returning ones are enqueued and bridged into RxJava by hand inside
 * Single.create or Completable.create.
 */
package com.zenvalin.mobile_sdk.doorbell.network.cgi;

import android.content.Context;

import com.zenvalin.mobile_sdk.doorbell.model.CgiParser;
import com.zenvalin.mobile_sdk.doorbell.model.DoorbellNetworkInterface;
import com.zenvalin.mobile_sdk.doorbell.model.DoorbellVisibleWifi;
import com.zenvalin.mobile_sdk.doorbell.network.CameraService;
import com.zenvalin.mobile_sdk.doorbell.network.cgi.retrofit.CgiRetrofitFactory;
import com.zenvalin.mobile_sdk.nubo.network.api.ServiceClientImpl;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;

import okhttp3.ResponseBody;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraServiceRetroImpl implements CameraService {
    /**
     * Group 1 captures the item index that parseArray groups by. The unescaped ']' matches
     * literally outside a character class.
     */
    private static final Pattern NETWORK_INTERFACE_PATTERN = Pattern.compile("netInterface\\[([0-9]+)](.*)");
    private static final Pattern VISIBLE_WIFI_PATTERN = Pattern.compile("wlanDevice\\[([0-9]+)](.*)");

    private final CameraServiceApi _api;

    /**
     * App setting that points the doorbell's address elsewhere (SharedPreferences "Device Addresses",
     * key "doorbell_url"); without it the doorbell's fixed address is used.
     */
    public static final String DOORBELL_URL_KEY = "doorbell_url";

    public CameraServiceRetroImpl(Context context, String login, String password){
        // The base URL is read only here, so a changed stored address affects only instances built
        // afterwards.
        String baseUrl = context.getSharedPreferences(ServiceClientImpl.DEVICE_ADDRESSES_PREFS, Context.MODE_PRIVATE)
                .getString(DOORBELL_URL_KEY, "http://192.168.3.10:80");
        _api = CgiRetrofitFactory.getRetrofit(baseUrl, login, password).create(CameraServiceApi.class);
    }

    @Override
    public Single<String> getConnectedWifi(){
        // Returns the WLan config body as unparsed text; string() reads the whole body on the IO
        // thread.
        return _api.getWlanConfig().subscribeOn(Schedulers.io()).map(ResponseBody::string);
    }

    @Override
    public Single<List<DoorbellNetworkInterface>> getNetworkInterfaces(){
        // Each subscription enqueues a new call, and Retrofit later invokes the callback that
        // forwards the outcome to the emitter.
        return Single.create(emitter -> {
            _api.getNetworkInterfaces().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The isDisposed checks keep events from reaching a subscriber that has
                    // already disposed.
                    if(!emitter.isDisposed())
                        emitter.onError(t);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        List<DoorbellNetworkInterface> result = new ArrayList<>();
                        // A missing body is reported as IllegalStateException rather than parsed
                        // as empty text.
                        if (response.body() == null) {
                            if(!emitter.isDisposed())
                                emitter.onError(new IllegalStateException("Response is null"));
                            return;
                        }
                        // Each chunk holds one interface's lines with their netInterface[n]
                        // prefix. parseKeyValue drops everything up to the first '.', leaving
                        // plain keys such as Name or PhysicalAddress.
                        for (String interfaceAsString : CgiParser.parseArray(response.body().string(), NETWORK_INTERFACE_PATTERN)) {
                            result.add(DoorbellNetworkInterface.parseInput(interfaceAsString));
                        }
                        if(!emitter.isDisposed())
                            emitter.onSuccess(result);
                    } catch (IOException ex) {
                        if(!emitter.isDisposed())
                            emitter.onError(ex);
                    }
                }
            });
        });
    }

    @Override
    public Single<List<DoorbellVisibleWifi>> scanAvailableNetworks(){
        // An IOException thrown inside map is allowed by RxJava's Function and ends the Single
        // with that error.
        return _api.scanAvailableNetworks().subscribeOn(Schedulers.io()).map(responseBody -> {
            String responseString = responseBody.string();
            List<DoorbellVisibleWifi> result = new ArrayList<>();
            for(String wifiAsString : CgiParser.parseArray(responseString, VISIBLE_WIFI_PATTERN)){
                result.add(DoorbellVisibleWifi.parseInput(wifiAsString));
            }
            return result;
        });
    }

    @Override
    public Completable setNetworkInterfaces(WifiNetwork network){
        return Completable.create(emitter -> {
            // The network's essid, encryption and password become the three query parameters.
            _api.setNetworkConfig(network.getEssid(), network.getEncryption(), network.getPassword()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if(!emitter.isDisposed())
                        emitter.onError(t);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any non-2xx status fails with its HTTP code; on success the body is ignored.
                    if(!response.isSuccessful()) {
                        if(!emitter.isDisposed())
                            emitter.onError(new IllegalStateException("Set network config failed with HTTP " + response.code()));
                        return;
                    }
                    if(!emitter.isDisposed())
                        emitter.onComplete();
                }
            });
        });
    }
}
