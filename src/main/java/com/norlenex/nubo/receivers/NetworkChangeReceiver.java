package com.norlenex.nubo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlenex.nubo.application.M2Application;

import app.logging.LogUtil;
import app.services.ServiceProvider;
import bus.EventBus;
import events.InternetConnectionState;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Follows connectivity changes. The receiver registered by the application publishes the state as
 * an int (1 online, 2 offline, 3 server down) and, once enabled after a login, as an
 * InternetConnectionState on the event bus; a receiver made with a Runnable only runs it on each
 * change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String TAG = "NetworkChangeReceiver";

    public static final int STATE_ONLINE = 1;
    public static final int STATE_OFFLINE = 2;
    public static final int STATE_SERVER_DOWN = 3;

    public static final Subject<Integer> networkState = BehaviorSubject.create();

    public static volatile boolean enabled;

    public final Runnable onChange;

    public NetworkChangeReceiver() {
        this(null);
    }

    public NetworkChangeReceiver(Runnable onChange) {
        this.onChange = onChange;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onChange != null) {
            onChange.run();
        } else {
            retryConnection();
        }
    }

    /**
     * Lets later checks post their result on the event bus.
     */
    public static void enable() {
        enabled = true;
    }

    public static Observable<Integer> observeNetworkState() {
        return networkState;
    }

    /**
     * Checks the network now; with a network it pings the server to tell online from server down.
     */
    public static void retryConnection() {
        if (!isNetworkConnected()) {
            publish(STATE_OFFLINE);
            return;
        }
        ServiceProvider services = M2Application.getServiceProvider();
        if (services == null) {
            publish(STATE_ONLINE);
            return;
        }
        services.getPingService().pingServer()
                .subscribeOn(Schedulers.io())
                .subscribe(pong -> publish(STATE_ONLINE), NetworkChangeReceiver::onPingFailed);
    }

    public static void onPingFailed(Throwable throwable) {
        LogUtil.logDebug(TAG, "retryConnection()::Ping failed: " + throwable.getMessage());
        publish(isNetworkConnected() ? STATE_SERVER_DOWN : STATE_OFFLINE);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) M2Application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void publish(int state) {
        networkState.onNext(state);
        if (enabled) {
            EventBus.BUS.post(toConnectionState(state));
        }
    }

    public static InternetConnectionState toConnectionState(int state) {
        switch (state) {
            case STATE_ONLINE:
                return InternetConnectionState.Online;
            case STATE_OFFLINE:
                return InternetConnectionState.Offline;
            default:
                return InternetConnectionState.ServerDown;
        }
    }
}
