/*
 * Binder callback contract that delivers the ready Street View panorama delegate.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewPanoramaReadyCallback extends IInterface {
    void onStreetViewPanoramaReady(com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate panorama) throws RemoteException;
}
