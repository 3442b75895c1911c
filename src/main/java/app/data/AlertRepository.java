/*
 * Declares get and set access to a CameraPermissions configuration, with lifecycle callbacks.
 */
package app.data;

import permissions.CameraPermissions;

public interface AlertRepository extends BaseRepository {

    CameraPermissions getConfiguration();

    void setConfiguration(CameraPermissions configuration);
}
