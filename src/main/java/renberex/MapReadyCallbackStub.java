/*
 * Handles the incoming map-ready Binder transaction, turns the transmitted binder into a
 * GoogleMapDelegate and passes it to onMapReady.
 */
package renberex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

public abstract class MapReadyCallbackStub extends zzb implements MapReadyCallback {

    public MapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if(code == 1) {
            // A null binder leaves the delegate null, and onMapReady is still called with null.
            IBinder binder = in.readStrongBinder();
            GoogleMapDelegate googleMapDelegate = null;
            if(binder != null) {
                // When the binder lives in this process, its local object is reused directly;
                // otherwise a GoogleMapDelegateProxy forwards calls across the binder.
                IInterface iint = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                if(iint instanceof GoogleMapDelegate) {
                    googleMapDelegate = (GoogleMapDelegate)iint;
                }
                else {
                    googleMapDelegate = new GoogleMapDelegateProxy(binder);
                }
            }

            this.onMapReady(googleMapDelegate);
            out.writeNoException();
            return true;
        }

        return false;
    }
}
