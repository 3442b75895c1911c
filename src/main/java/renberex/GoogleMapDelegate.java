/*
 * Declares the remote map controller: host lifecycle forwarding, camera control driven by
 * IObjectWrapper camera updates, creation of overlays that return library handle types, map
 * settings, and listener registration. Camera updates come from CameraUpdateFactoryDelegate.
 * Several events have two setters, one taking an interface from this package and one taking a
 * library listener type, so a caller picks by the listener type it holds. Callers of getMapAsync
 * receive an instance of this interface back through MapReadyCallback.onMapReady.
 */
package renberex;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Remote map controller. Every call may fail with RemoteException. Listener setters marked
 * Nullable accept null.
 */
public interface GoogleMapDelegate extends IInterface {
    /**
     * Lifecycle methods forward host events; the Bundle parameters are declared non-null, so a
     * caller with no saved state passes an empty Bundle rather than null.
     */
    void onCreate(@NonNull Bundle savedState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

    void onRestoreInstanceState(@NonNull Bundle savedState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void activate() throws RemoteException;

    /**
     * cameraUpdate is an IObjectWrapper of the kind returned by CameraUpdateFactoryDelegate.
     */
    void onNewCameraPosition(@NonNull IObjectWrapper cameraUpdate) throws RemoteException;

    /**
     * Animated counterpart of moveCamera, taking the same camera update plus a duration whose name
     * gives it in milliseconds; the callback may be null.
     */
    void animateCamera(IObjectWrapper cameraUpdate, int durationMs, @Nullable com.google.android.gms.maps.internal.zzd callback) throws RemoteException;

    void moveCamera(IObjectWrapper cameraUpdate, @Nullable com.google.android.gms.maps.internal.zzd callback) throws RemoteException;

    void onRestart() throws RemoteException;

    /**
     * Camera change has two setters: this one takes a library listener type, and the next takes
     * CameraChangeListener from this package; both accept null.
     */
    void setOnCameraChangeListener(@Nullable com.google.android.gms.maps.internal.zzn listener) throws RemoteException;

    void setOnCameraChangeListenerWrapper(@Nullable CameraChangeListener listener) throws RemoteException;

    /**
     * Takes the same library listener type as setOnMarkerDragListener below, so the two are
     * interchangeable by signature.
     */
    void setOnMarkerDragListenerWrapper(@Nullable com.google.android.gms.maps.internal.zzav listener) throws RemoteException;

    /**
     * Package-interface variant of setOnMapLongClickListener below; MapLongClickListenerStub reads
     * the LatLng argument for it.
     */
    void setOnMapLongClickListenerWrapper(@Nullable MapLongClickListener listener) throws RemoteException;

    void setOnInfoWindowClickListener(@Nullable com.google.android.gms.maps.internal.zzad listener) throws RemoteException;

    void setOnInfoWindowCloseListener(@Nullable com.google.android.gms.maps.internal.zzaf listener) throws RemoteException;

    /**
     * Each add method sends a Parcelable options object and returns a library handle type; unlike
     * most getters here, these returns carry no NonNull annotation.
     */
    com.google.android.gms.internal.maps.zzx addMarker(MarkerOptions options) throws RemoteException;

    com.google.android.gms.internal.maps.zzaa addPolygon(PolygonOptions options) throws RemoteException;

    com.google.android.gms.internal.maps.zzl addCircle(CircleOptions options) throws RemoteException;

    com.google.android.gms.internal.maps.zzad addPolyline(PolylineOptions options) throws RemoteException;

    com.google.android.gms.internal.maps.zzo addGroundOverlay(GroundOverlayOptions options) throws RemoteException;

    com.google.android.gms.internal.maps.zzag addTileOverlay(TileOverlayOptions options) throws RemoteException;

    void clear() throws RemoteException;

    int getMapType() throws RemoteException;

    void setMapType(int type) throws RemoteException;

    boolean isTrafficEnabled() throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    boolean isIndoorEnabled() throws RemoteException;

    /**
     * Unlike the other enable setters, this one returns a boolean, as does setMapStyle.
     */
    boolean setIndoorEnabled(boolean enabled) throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    @NonNull Location getMyLocation() throws RemoteException;

    void setLocationSource(com.google.android.gms.maps.internal.zzi adapter, @Nullable IObjectWrapper wrapper) throws RemoteException;

    @NonNull com.google.android.gms.maps.internal.IUiSettingsDelegate getUiSettings() throws RemoteException;

    /**
     * Returns the Projection interface from this package, which converts between LatLng values and
     * IObjectWrapper screen points.
     */
    @NonNull Projection getProjection() throws RemoteException;

    void setOnMapClickListener(@Nullable com.google.android.gms.maps.internal.zzal listener) throws RemoteException;

    void setOnMapLongClickListener(@Nullable com.google.android.gms.maps.internal.zzap listener) throws RemoteException;

    /**
     * MarkerClickListenerStub writes this listener's boolean result back into the Binder reply.
     */
    void setOnMarkerClickListener(@Nullable MarkerClickListener listener) throws RemoteException;

    void setOnMarkerDragListener(@Nullable com.google.android.gms.maps.internal.zzav listener) throws RemoteException;

    void setOnMyLocationChangeListener(@Nullable com.google.android.gms.maps.internal.zzaz listener) throws RemoteException;

    void setContentDescription(@Nullable String description) throws RemoteException;

    void setOnPoiClickListener(@Nullable com.google.android.gms.maps.internal.zzbd listener) throws RemoteException;

    /**
     * Padding values are ints in left, top, right, bottom order.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    boolean isBuildingsEnabled() throws RemoteException;

    void setBuildingsEnabled(boolean enabled) throws RemoteException;

    void setInfoWindowAdapter2(com.google.android.gms.maps.internal.zzi adapter) throws RemoteException;

    boolean setMapStyle(@Nullable MapStyleOptions options) throws RemoteException;

    void setMaxZoomPreference(float maxZoom) throws RemoteException;

    void setMinZoomPreference(float minZoom) throws RemoteException;

    void resetMinMaxZoomPreference() throws RemoteException;

    void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds bounds) throws RemoteException;

    void setOnCameraMoveStartedListener(@Nullable CameraMoveStartedListener listener) throws RemoteException;

    void setOnCameraMoveListener(@Nullable CameraMoveListener listener) throws RemoteException;

    float getMaxZoomLevel() throws RemoteException;

    float getMinZoomLevel() throws RemoteException;

    void setOnPolygonClickListener(@Nullable com.google.android.gms.maps.internal.zzbf listener) throws RemoteException;

    void setOnPolylineClickListener(@Nullable com.google.android.gms.maps.internal.zzbh listener) throws RemoteException;

    void setOnGroundOverlayClickListener(@Nullable com.google.android.gms.maps.internal.zzz listener) throws RemoteException;

    /**
     * Takes MapCallback from this package rather than a library listener type.
     */
    void setOnCircleClickListener(@Nullable MapCallback listener) throws RemoteException;

    /**
     * The callback receives this interface through MapReadyCallbackStub, which uses a local object
     * when the binder holds one and otherwise wraps the binder in GoogleMapDelegateProxy.
     */
    void getMapAsync(MapReadyCallback callback) throws RemoteException;

    @NonNull CameraPosition getCameraPosition() throws RemoteException;

    /**
     * Takes the same IObjectWrapper camera update as moveCamera.
     */
    void setCameraPosition(@NonNull IObjectWrapper cameraUpdate) throws RemoteException;

    com.google.android.gms.internal.maps.zzr getSelectedMarker() throws RemoteException;

    void setOnMyLocationButtonClickListener(@Nullable com.google.android.gms.maps.internal.zzax listener) throws RemoteException;

    void setOnMyLocationClickListener(@Nullable com.google.android.gms.maps.internal.zzbb listener) throws RemoteException;

    /**
     * Readiness is read and written through the separate isReady and setMapReady calls.
     */
    boolean isReady() throws RemoteException;

    void setMapReady(boolean ready) throws RemoteException;

    /**
     * Camera idle and move-cancelled listeners take interfaces from this package whose stubs
     * dispatch only transaction code 1.
     */
    void setOnCameraIdleListener(@Nullable CameraIdleListener listener) throws RemoteException;

    void setOnCameraMoveCanceledListener(@Nullable CameraMoveCanceledListener listener) throws RemoteException;

    void setOnMapLoadedCallback(@Nullable com.google.android.gms.maps.internal.zzan callback) throws RemoteException;

    void setOnIndoorStateChangeListener(@Nullable com.google.android.gms.maps.internal.zzab listener) throws RemoteException;
}
