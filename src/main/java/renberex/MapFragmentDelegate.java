/*
 * Declares the remote fragment side of an embedded map. Host fragment lifecycle calls are
 * forwarded here, and the map itself is reached either synchronously through getGoogleMap or
 * asynchronously through getMapAsync with a MapReadyCallback.
 */
package renberex;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Remote fragment counterpart. Inflater, container, activity and the returned view all cross as
 * IObjectWrapper.
 */
public interface MapFragmentDelegate extends IInterface {
    @NonNull IObjectWrapper onCreateView(@NonNull IObjectWrapper inflater, @NonNull IObjectWrapper container, @NonNull Bundle savedState) throws RemoteException;

    void onInflate(@NonNull Bundle attributes) throws RemoteException;

    void onCreate(@NonNull Bundle savedState) throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onStart() throws RemoteException;

    void onResumeFragment() throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

    void onPauseFragment() throws RemoteException;

    /**
     * Returns the same GoogleMapDelegate type that MapReadyCallback delivers, declared non-null.
     */
    @NonNull GoogleMapDelegate getGoogleMap() throws RemoteException;

    /**
     * Options may be null; activity and savedState must not be.
     */
    void onInflateWithOptions(@NonNull IObjectWrapper activity, @Nullable GoogleMapOptions options, @NonNull Bundle savedState) throws RemoteException;

    void activate() throws RemoteException;

    void getMapAsync(MapReadyCallback callback) throws RemoteException;

    boolean isReady() throws RemoteException;
}
