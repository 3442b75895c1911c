/*
 * Map helpers built on the Google Maps and Tasks APIs. createCircleBounds turns a center and a
 * radius in meters into a bounding box, which createCameraUpdate uses to frame a registered area.
 * completeTask and emitTaskResult pass a finished Task<Void> on to an RxJava emitter.
 * createGeofenceMarkerBitmap rasterizes the geofence marker drawable into a bitmap.
 */
package app.util3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.SphericalUtil;
import com.norlenex.nubo.R;

import io.reactivex.CompletableEmitter;
import io.reactivex.SingleEmitter;

import java.io.IOException;

import area.RegisteredArea;

public final class MapUtils {

    public static LatLngBounds createCircleBounds(LatLng center, float radius) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Points at headings 0, 90, 180 and 270 degrees (north, east, south, west) mark the
        // circle's extremes. For example, a 100 m radius yields a box about 200 m across.
        return builder.include(SphericalUtil.computeOffset(center, radius, 0.0D))
                .include(SphericalUtil.computeOffset(center, radius, 90.0D))
                .include(SphericalUtil.computeOffset(center, radius, 180.0D))
                .include(SphericalUtil.computeOffset(center, radius, 270.0D))
                .build();
    }

    public static void completeTask(CompletableEmitter emitter, Task<Void> result, String message) {
        if (emitter.isDisposed()) {
            return;
        }
        if (result.isSuccessful()) {
            emitter.onComplete();
        } else {
            Exception ex = result.getException();
            // A failure without an exception still fails the stream, using an IOException that
            // carries the caller's message.
            emitter.onError(ex == null ? new IOException(message) : ex);
        }
    }

    public static <T> void emitTaskResult(SingleEmitter<T> emitter,
                                          T response,
                                          Task<Void> result,
                                          String message) {
        if (emitter.isDisposed()) {
            return;
        }
        if (result.isSuccessful()) {
            // The response comes from the caller, because a Task<Void> carries no value of its
            // own.
            emitter.onSuccess(response);
        } else {
            Exception ex = result.getException();
            emitter.onError(ex == null ? new IOException(message) : ex);
        }
    }

    public static CameraUpdate createCameraUpdate(RegisteredArea area, int padding) {
        final LatLngBounds bounds = MapUtils.createCircleBounds(new LatLng(area.getLatitude(), area.getLongitude()), area.getRadius());
        // Padding is in pixels and keeps the circle away from the map edges.
        return CameraUpdateFactory.newLatLngBounds(bounds, padding);
    }

    public static Bitmap createGeofenceMarkerBitmap(Resources res) {
        final Drawable vectorDrawable = res.getDrawable(R.drawable.ic_geofence_area_marker);
        final Canvas canvas = new Canvas();
        final Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        // The drawable is drawn at its intrinsic size, so the bitmap has exactly the drawable's
        // dimensions.
        canvas.setBitmap(bitmap);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
}
