/*
 * Binder callback contract for a marker tap that returns a boolean.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzx;

public interface MarkerClickListener extends IInterface {
    boolean onMarkerClick(zzx marker) throws RemoteException;
}
