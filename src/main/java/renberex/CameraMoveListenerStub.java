/*
 * Dispatches incoming Binder transactions for camera movement to onCameraMove, implemented by a
 * subclass.
 */
package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

public abstract class CameraMoveListenerStub extends zzb implements CameraMoveListener {
    public CameraMoveListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Only code 1 is handled; the reply gets an empty exception header and no result value.
        if(code == 1) {
            this.onCameraMove();
            out.writeNoException();
            return true;
        }

        return false;
    }
}
