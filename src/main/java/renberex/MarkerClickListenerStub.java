/*
 * Dispatches incoming marker-tap transactions to onMarkerClick and writes its boolean result into
 * the reply parcel.
 */
package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzw;
import com.google.android.gms.internal.maps.zzc;

public abstract class MarkerClickListenerStub extends zzb implements MarkerClickListener {
    public MarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if(code == 1) {
            // The marker arrives as a strong binder and is turned into the library marker type
            // before the callback runs.
            boolean handled = this.onMarkerClick(zzw.zzb(in.readStrongBinder()));
            out.writeNoException();
            // Written after the exception header, matching the order in which the caller reads the
            // reply.
            zzc.zzc(out, handled);
            return true;
        }

        return false;
    }
}
