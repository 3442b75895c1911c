package renberex;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Screen points cross as IObjectWrapper values in both directions. The results are declared
 * non-null.
 */
public interface Projection extends IInterface {
    @NonNull IObjectWrapper toScreenLocation(@NonNull LatLng location) throws RemoteException;

    @NonNull LatLng fromScreenLocation(@NonNull IObjectWrapper point) throws RemoteException;

    @NonNull VisibleRegion getVisibleRegion() throws RemoteException;
}
