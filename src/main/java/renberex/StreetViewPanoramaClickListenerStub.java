/*
 * Dispatches incoming panorama tap transactions to onStreetViewPanoramaClick, implemented by a
 * subclass.
 */
package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

public abstract class StreetViewPanoramaClickListenerStub extends zzb implements StreetViewPanoramaClickListener {
    public StreetViewPanoramaClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaClickListener");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if(code == 1) {
            // Reads the orientation from the incoming parcel with
            // StreetViewPanoramaOrientation.CREATOR; the reply carries only the exception header.
            this.onStreetViewPanoramaClick(zzc.zza(in, StreetViewPanoramaOrientation.CREATOR));
            out.writeNoException();
            return true;
        }

        return false;
    }
}
