/*
 * Binder callback contract with two operations: a callback carrying a library binding, and
 * deactivate.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapCallback extends IInterface {
    void onMapCallback(com.google.android.gms.maps.internal.zzaj binding) throws RemoteException;

    void deactivate() throws RemoteException;
}
