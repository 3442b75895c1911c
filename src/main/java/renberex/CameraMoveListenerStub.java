package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import mapscommon.BaseStub;

/**
 * The descriptor must match the remote interface name exactly.
 */
public abstract class CameraMoveListenerStub extends BaseStub implements CameraMoveListener {
    public CameraMoveListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Code 1 has no arguments. Unknown codes return false.
        if(code == 1) {
            this.onCameraMove();
            out.writeNoException();
            return true;
        }

        return false;
    }
}
