/*
 * Declares the remote factory for camera updates: each method packs a camera change (a target, a
 * zoom, bounds, a scroll or a full position) into an IObjectWrapper. That wrapper is then handed
 * to GoogleMapDelegate's onNewCameraPosition, animateCamera, moveCamera or setCameraPosition.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Every factory method returns a non-null, opaque IObjectWrapper camera update. Its contents are
 * only meaningful to the delegate that made it.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {
    @NonNull IObjectWrapper newLatLng(@NonNull LatLng latLng) throws RemoteException;

    @NonNull IObjectWrapper zoomTo(float zoom) throws RemoteException;

    @NonNull IObjectWrapper zoomOut() throws RemoteException;

    @NonNull IObjectWrapper zoomIn() throws RemoteException;

    /**
     * Bounds variant with only a padding value; the next method also passes an explicit width and
     * height.
     */
    @NonNull IObjectWrapper newLatLngBounds(@NonNull LatLngBounds bounds, int padding) throws RemoteException;

    @NonNull IObjectWrapper newLatLngBoundsWithPadding(@NonNull LatLngBounds bounds, int width, int height, int padding) throws RemoteException;

    @NonNull IObjectWrapper newLatLngZoom(@NonNull LatLng latLng, float zoom) throws RemoteException;

    @NonNull IObjectWrapper zoomBy(float amount) throws RemoteException;

    /**
     * Zoom by an amount around an integer focus point instead of a plain zoomBy.
     */
    @NonNull IObjectWrapper zoomByWithFocus(float amount, int focusX, int focusY) throws RemoteException;

    /**
     * Scroll distances cross as floats in x then y order.
     */
    @NonNull IObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;

    @NonNull IObjectWrapper newCameraPosition(@NonNull CameraPosition position) throws RemoteException;
}
