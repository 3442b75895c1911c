package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import mapscommon.BaseStub;

/**
 * The descriptor must match the remote interface name exactly.
 */
public abstract class CameraMoveCanceledListenerStub extends BaseStub implements CameraMoveCanceledListener {
    public CameraMoveCanceledListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Code 1 has no arguments. Other codes return false.
        if(code == 1) {
            this.onCameraMoveCanceled();
            out.writeNoException();
            return true;
        }

        return false;
    }
}
