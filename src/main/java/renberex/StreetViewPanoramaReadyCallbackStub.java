/*
 * Handles the incoming panorama-ready Binder transaction, turns the transmitted binder into a
 * panorama delegate and passes it to onStreetViewPanoramaReady.
 */
package renberex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

public abstract class StreetViewPanoramaReadyCallbackStub extends zzb implements StreetViewPanoramaReadyCallback {

    public StreetViewPanoramaReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if(code == 1) {
            IBinder binder = in.readStrongBinder();
            // Stays null when the incoming binder is null, and the callback is then called with
            // null.
            StreetViewPanoramaDelegate panoramaDelegate = null;
            if(binder != null) {
                // A binder in this process yields its local object directly; a remote one is
                // wrapped in StreetViewPanoramaDelegateProxy so calls go back over the binder.
                IInterface iint = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
                if(iint instanceof StreetViewPanoramaDelegate) {
                    panoramaDelegate = (StreetViewPanoramaDelegate)iint;
                }
                else {
                    panoramaDelegate = new StreetViewPanoramaDelegateProxy(binder);
                }
            }

            this.onStreetViewPanoramaReady(panoramaDelegate);
            out.writeNoException();
            return true;
        }

        return false;
    }
}
