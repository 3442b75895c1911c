/*
 * Integer keys, 0 to 7, for the binder states that BinderCache maps to binder classes; the
 * annotation is kept only in source.
 */
package camera.holder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link CameraHolderBinder} types.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BinderType {
    int TYPE_WIFI = 0;
    int TYPE_LIVE_PREVIEW = 1;
    int TYPE_FIRMWARE = 2;
    int TYPE_STREAMLESS = 3;
    int TYPE_STREAMING = 4;
    int TYPE_INITIALIZING = 5;
    int TYPE_IDLE = 6;
    int TYPE_OFFLINE = 7;
}
