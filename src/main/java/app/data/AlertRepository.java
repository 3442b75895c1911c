package app.data;

import i.o0_2;

import permissions.CameraPermissions;

/**
 * Holds one CameraPermissions value, read and written whole.
 */
public interface AlertRepository extends BaseRepository {

    @o0_2
    CameraPermissions getPermissions();

    void setPermissions(@o0_2 CameraPermissions permissions);

}
