/*
 * Callback contract through which a remote map reports a new camera position over Binder.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraChangeListener extends IInterface {
    void onCameraChange(CameraPosition position) throws RemoteException;
}
