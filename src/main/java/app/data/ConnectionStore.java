/*
 * Declares push registration from a device id and token, a push on/off flag and a Completable
 * refresh.
 */
package app.data;

import io.reactivex.Completable;

public interface ConnectionStore extends BaseRepository {

    Completable refreshRegistration();

    void registerForPushNotifications(String deviceId, String registrationToken);

    void setPushEnabled(boolean enabled);

    boolean isPushEnabled();
}
