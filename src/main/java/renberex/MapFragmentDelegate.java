package renberex;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import annotation.NonNull2;

import dynamic.ObjectWrapper;

/**
 * Remote fragment counterpart. Inflater, container, activity and the returned view all cross as
 * ObjectWrapper.
 */
public interface MapFragmentDelegate extends IInterface {
    @NonNull2 ObjectWrapper onCreateView(@NonNull2 ObjectWrapper inflater, @NonNull2 ObjectWrapper container, @NonNull2 Bundle savedState) throws RemoteException;

    void onInflate(@NonNull2 Bundle attributes) throws RemoteException;

    void onCreate(@NonNull2 Bundle savedState) throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onStart() throws RemoteException;

    void onResumeFragment() throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(@NonNull2 Bundle outState) throws RemoteException;

    void onPauseFragment() throws RemoteException;

    @NonNull2 GoogleMapDelegate getGoogleMap() throws RemoteException;

    /**
     * options may be null. The activity and the saved state are required.
     */
    void onInflateWithOptions(@NonNull2 ObjectWrapper activity, @nullness.MaybeNull GoogleMapOptions options, @NonNull2 Bundle savedState) throws RemoteException;

    void activate() throws RemoteException;

    /**
     * The ready callback receives the GoogleMapDelegate, or null if no binder arrives.
     */
    void getMapAsync(MapReadyCallback callback) throws RemoteException;

    boolean isReady() throws RemoteException;
}
