/*
 * Pairs a camera event with an integer notification kind; both are fixed in the constructor and
 * exposed as final fields and as getters.
 */
package app.api.model;

import com.norlenex.nubo.data.model.events.CameraEvent;

public class CameraNotification {

    @NotificationType
    public final int notificationType;

    public final CameraEvent cameraEvent;

    public CameraNotification(@NotificationType int notificationType, CameraEvent cameraEvent) {
        this.notificationType = notificationType;
        this.cameraEvent = cameraEvent;
    }

    public CameraEvent getCameraEvent() {
        return cameraEvent;
    }

    @NotificationType
    public int getNotificationType() {
        return notificationType;
    }


    /**
     * TYPE_ZERO and TYPE_ONE are the kinds the NotificationType annotation marks; the constructor
     * stores any int it is given.
     */
    public static final int TYPE_ZERO = 0;

    public static final int TYPE_ONE = 1;

    public @interface NotificationType {
    }
}
