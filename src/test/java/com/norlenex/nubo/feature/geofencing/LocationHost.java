package com.norlenex.nubo.feature.geofencing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google's location host (Play services), which a Robolectric device lacks: location settings are on,
 * the last known location is {@link #HOME}, and the geofences the app adds are kept with their PendingIntent, as
 * the host keeps them to start that intent on a transition.
 */
@Implements(LocationServices.class)
public class LocationHost {

    public static final double HOME_LATITUDE = 52.0907;
    public static final double HOME_LONGITUDE = 5.1214;

    /** Each addGeofences the app made: its request and the intent the host would send. */
    public static final List<GeofencingRequest> requests = new CopyOnWriteArrayList<>();
    public static final List<PendingIntent> intents = new CopyOnWriteArrayList<>();

    static Object client(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "addGeofences":
                    requests.add((GeofencingRequest) args[0]);
                    intents.add((PendingIntent) args[1]);
                    return answerLater();
                case "removeGeofences":
                case "checkLocationSettings":
                case "requestLocationUpdates":
                case "removeLocationUpdates":
                    return Tasks.forResult(null);
                case "getLastLocation":
                    Location home = new Location("standin");
                    home.setLatitude(HOME_LATITUDE);
                    home.setLongitude(HOME_LONGITUDE);
                    return Tasks.forResult(home);
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "LocationHost." + type.getSimpleName();
                default:
                    return null;
            }
        });
    }

    /** The host answers a geofence request a moment later, on the main thread, as its binder reply arrives. */
    static Task<Void> answerLater() {
        TaskCompletionSource<Void> answer = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> answer.setResult(null));
        return answer.getTask();
    }

    @Implementation
    protected static GeofencingClient getGeofencingClient(Context context) {
        return (GeofencingClient) client(GeofencingClient.class);
    }

    @Implementation
    protected static GeofencingClient getGeofencingClient(Activity activity) {
        return (GeofencingClient) client(GeofencingClient.class);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return (SettingsClient) client(SettingsClient.class);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return (SettingsClient) client(SettingsClient.class);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return (FusedLocationProviderClient) client(FusedLocationProviderClient.class);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return (FusedLocationProviderClient) client(FusedLocationProviderClient.class);
    }
}
