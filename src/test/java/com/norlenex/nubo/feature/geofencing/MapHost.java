/*
 * Builds a GoogleMap whose delegate, projection, UI settings and camera update factory are dynamic
 * proxies sharing one mutable camera position. Camera updates the app builds through
 * CameraUpdateFactory are wrapped CameraPosition values, produced by the proxy handed to
 * CameraUpdateFactory.zza. moveCamera or animateCamera unwraps each one into position, and
 * getVisibleRegion is computed from it. The idle and loaded callbacks the app registers are only
 * captured, so a test must call settle() after each camera change for the app to react. A test can
 * also assign position directly to act as a user drag.
 */
package com.norlenex.nubo.feature.geofencing;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Plain stand-in for the map host (the maps module of Play services, which does not run here): a map with a
 * camera that moves where the app points it, a visible region about 700 m wide around it, and the idle and loaded
 * callbacks the app sets, which {@link #settle()} fires as the rendered map would.
 */
public final class MapHost {

    /**
     * Read by all three proxies and written by the map delegate and by tests; volatile so a write
     * made on one thread is seen by reads on another. It starts at 0,0 zoom 2 until the app or a
     * test moves it.
     */
    public volatile CameraPosition position = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    /**
     * Typed as Object because the listener types come from the maps library; null until the app
     * registers one, and call() skips null.
     */
    public volatile Object idleListener;
    public volatile Object loadedCallback;
    public final GoogleMap map;

    public MapHost() {
        // Each builder returns the CameraPosition the update would lead to, wrapped for moveCamera
        // to unwrap. newLatLng keeps the current zoom: from zoom 16, newLatLng(52.1, 5.1) yields
        // 52.1, 5.1 at 16.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "newLatLngZoom":
                    return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0));
                case "newLatLng":
                    return ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], position.zoom, 0, 0));
                case "newCameraPosition":
                    return ObjectWrapper.wrap(args[0]);
                default:
                    // Any other builder whose first argument is a LatLngBounds centres on the
                    // bounds at zoom 16; anything else returns the current position, so such
                    // updates leave the camera in place.
                    if (args != null && args.length > 0 && args[0] instanceof LatLngBounds) {
                        return ObjectWrapper.wrap(new CameraPosition(((LatLngBounds) args[0]).getCenter(), 16, 0, 0));
                    }
                    return ObjectWrapper.wrap(position);
            }
        }));
        IProjectionDelegate projection = proxy(IProjectionDelegate.class, (method, args) -> {
            if (!method.getName().equals("getVisibleRegion")) return null;
            LatLng c = position.target;
            // Half-width in degrees on each axis; with the centre at latitude 52.0907 the near
            // edge is 52.0877 and the far edge 52.0937.
            double d = 0.003;
            LatLng nearLeft = new LatLng(c.latitude - d, c.longitude - d), nearRight = new LatLng(c.latitude - d, c.longitude + d);
            LatLng farLeft = new LatLng(c.latitude + d, c.longitude - d), farRight = new LatLng(c.latitude + d, c.longitude + d);
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
        });
        IUiSettingsDelegate uiSettings = proxy(IUiSettingsDelegate.class, (method, args) -> null);
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "moveCamera":
                case "animateCamera":
                    // Both calls jump straight to the target and fire no callback; the app sees
                    // the move only when the test calls settle().
                    position = (CameraPosition) ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) args[0]);
                    return null;
                case "getCameraPosition":
                    return position;
                case "getProjection":
                    return projection;
                case "getUiSettings":
                    return uiSettings;
                // Only the latest listener is kept, so a second registration replaces the first.
                case "setOnCameraIdleListener":
                    idleListener = args[0];
                    return null;
                case "setOnMapLoadedCallback":
                    loadedCallback = args[0];
                    return null;
                default:
                    return null;
            }
        }));
    }

    /** The map has drawn and its camera has come to rest: the loaded callback, then the idle listener. */
    public void settle() throws Exception {
        call(loadedCallback);
        call(idleListener);
    }

    /**
     * Walks the listener's class and its superclasses, invoking the first interface method found
     * that takes no arguments and returns void, then stops. A listener whose interfaces declare no
     * such method is never called.
     */
    static void call(Object listener) throws Exception {
        if (listener == null) return;
        // The host's callback interfaces (obfuscated in the maps library) have one method: void, no arguments.
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> type : c.getInterfaces()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getParameterCount() == 0 && method.getReturnType() == void.class) {
                        method.invoke(listener);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Like InvocationHandler without the proxy argument, since every handler here ignores it.
     */
    interface Handler {
        Object handle(Method method, Object[] args) throws Throwable;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Handler handler) {
        // asBinder and the Object methods are answered before the handler, so handlers only see
        // delegate calls.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getName().equals("asBinder")) return null;
            if (method.getName().equals("hashCode")) return System.identityHashCode(p);
            if (method.getName().equals("equals")) return p == args[0];
            if (method.getName().equals("toString")) return "MapHost." + type.getSimpleName();
            Object result = handler.handle(method, args);
            // Returning null for a primitive return type would fail on unboxing. This returns
            // false for boolean, 0f for float, and Integer 0 for any other primitive.
            if (result == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                return method.getReturnType() == boolean.class ? (Object) false
                        : method.getReturnType() == float.class ? (Object) 0f : (Object) 0;
            }
            return result;
        });
    }
}
