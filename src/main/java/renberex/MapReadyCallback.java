/*
 * Binder callback contract that delivers the ready map delegate.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface {
    void onMapReady(GoogleMapDelegate googleApiClient) throws RemoteException;
}
