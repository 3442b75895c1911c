package renberex;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import annotation.NonNull2;

import dynamic.ObjectWrapper;

/**
 * Remote map view counterpart. Saved-state bundles are required, never null.
 */
public interface MapViewDelegate extends IInterface {
    void onCreate(@NonNull2 Bundle savedState) throws RemoteException;

    void getMapAsync(MapReadyCallback callback) throws RemoteException;

    void onResume() throws RemoteException;

    void activate() throws RemoteException;

    void onPause() throws RemoteException;

    void onSaveInstanceState(@NonNull2 Bundle outState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onRestoreInstanceState(@NonNull2 Bundle savedState) throws RemoteException;

    /**
     * The view crosses the interface as an ObjectWrapper and is declared non-null.
     */
    @NonNull2 ObjectWrapper getView() throws RemoteException;

    @NonNull2 GoogleMapDelegate getGoogleMap() throws RemoteException;
}
