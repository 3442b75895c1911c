/*
 * Receives incoming Binder transactions for the camera-idle callback and turns them into calls to
 * the subclass's onCameraIdle, under the descriptor given to the superclass.
 */
package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

public abstract class CameraIdleListenerStub extends zzb implements CameraIdleListener {
    public CameraIdleListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Only transaction code 1 is dispatched; any other code returns false, reporting it as
        // unhandled.
        if(code == 1) {
            this.onCameraIdle();
            out.writeNoException();
            return true;
        }

        return false;
    }
}
