/*
 * Dispatches incoming panorama long-press transactions to onStreetViewPanoramaLongClick,
 * implemented by a subclass.
 */
package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class StreetViewPanoramaLongClickListenerStub extends zzb implements StreetViewPanoramaLongClickListener {
    public StreetViewPanoramaLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaLongClickListener");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if(code == 1) {
            // Reads the orientation from the incoming parcel with
            // StreetViewPanoramaOrientation.CREATOR; no result is written beyond the exception
            // header.
            this.onStreetViewPanoramaLongClick(zzc.zza(in, StreetViewPanoramaOrientation.CREATOR));
            out.writeNoException();
            return true;
        }

        return false;
    }
}
