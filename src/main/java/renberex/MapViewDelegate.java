/*
 * Declares the remote view side of an embedded map. The host view forwards lifecycle events here,
 * and the map is reached through getGoogleMap or through getMapAsync with a MapReadyCallback.
 */
package renberex;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapViewDelegate extends IInterface {
    void onCreate(@NonNull Bundle savedState) throws RemoteException;

    /**
     * The callback receives a GoogleMapDelegate by way of MapReadyCallbackStub.
     */
    void getMapAsync(MapReadyCallback callback) throws RemoteException;

    void onResume() throws RemoteException;

    void activate() throws RemoteException;

    void onPause() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onRestoreInstanceState(@NonNull Bundle savedState) throws RemoteException;

    /**
     * The view crosses the interface as an IObjectWrapper and is declared non-null.
     */
    @NonNull IObjectWrapper getView() throws RemoteException;

    @NonNull GoogleMapDelegate getGoogleMap() throws RemoteException;
}
