/*
 * Turns incoming Binder transactions for map long presses into onMapLongClick calls, implemented
 * by a subclass.
 */
package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class MapLongClickListenerStub extends zzb implements MapLongClickListener {
    public MapLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if(code == 1) {
            // Reads the LatLng argument from the incoming parcel with LatLng.CREATOR before the
            // callback runs.
            this.onMapLongClick(zzc.zza(in, LatLng.CREATOR));
            out.writeNoException();
            return true;
        }

        return false;
    }
}
