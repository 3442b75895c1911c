package com.norlenex.nubo.application;

import android.content.ContentProviderClient;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The host's part that Robolectric leaves out (Robolectric picks this class by its name in place of the manifest's
 * Application): Android creates the manifest's content providers before Application.onCreate, Robolectric only when
 * they are first asked for. This asks for each one first, so that FirebaseInitProvider has set up Firebase when
 * M2Application.onCreate reads it, then runs the app's own onCreate. Each test starts the app as a new process would:
 * Robolectric keeps static fields across the tests of one JVM, so M2Application's (and the request headers HeadersProvider caches) are cleared first.
 */
public class TestM2Application extends M2Application {

    @Override
    public void onCreate() {
        for (Class<?> holder : new Class<?>[] {M2Application.class, app.network3.HeadersProvider.class})
        for (java.lang.reflect.Field field : holder.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isFinal(modifiers)) continue;
            try {
                field.setAccessible(true);
                Class<?> type = field.getType();
                field.set(null, !type.isPrimitive() ? null : type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                        : type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : (Object) 0d);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // An earlier test's app ends with its process: its background work stops before this one starts.
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        // The same for the process-wide singletons outside M2Application that hold an earlier test's context.
        app.push.LocalBroadcastReceiver.instance = null;
        com.norlenex.nubo.data.geofence.area.RegisteredAreaDatabase.instance = null;
        com.norlenex.nubo.data.geofence.mode.CameraAreaModeDatabase.INSTANCE = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    ContentProviderClient client = getContentResolver().acquireContentProviderClient(provider.authority);
                    if (client != null) client.close();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
