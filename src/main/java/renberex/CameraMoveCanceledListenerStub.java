/*
 * Receives incoming Binder transactions for the move-cancelled callback and forwards them to
 * onCameraMoveCanceled, which a subclass supplies.
 */
package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

public abstract class CameraMoveCanceledListenerStub extends zzb implements CameraMoveCanceledListener {
    public CameraMoveCanceledListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Code 1 carries no arguments, so nothing is read from the incoming parcel; other codes
        // return false as unhandled.
        if(code == 1) {
            this.onCameraMoveCanceled();
            out.writeNoException();
            return true;
        }

        return false;
    }
}
