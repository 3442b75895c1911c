package renberex;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import annotation.NonNull2;

import dynamic.ObjectWrapper;

/**
 * Screen points cross as ObjectWrapper values in both directions. The results are declared
 * non-null.
 */
public interface Projection extends IInterface {
    @NonNull2 ObjectWrapper toScreenLocation(@NonNull2 LatLng location) throws RemoteException;

    @NonNull2 LatLng fromScreenLocation(@NonNull2 ObjectWrapper point) throws RemoteException;

    @NonNull2 VisibleRegion getVisibleRegion() throws RemoteException;
}
