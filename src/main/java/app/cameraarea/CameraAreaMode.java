/*
 * Room entity holding one record per camera: a home mode, an away mode, geofence and notification
 * switches and a zone id. It is stored in table CameraAreaMode, whose columns all start with an
 * underscore. The unique index on _cameraId allows at most one row per camera, so a second insert
 * for the same camera fails. CameraAreaModeDao looks rows up by camera or by zone. Room builds
 * instances through the six-argument constructor and then fills the generated key through
 * setCameraAreaModeId.
 */
package app.cameraarea;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Represents the mode for a camera area.
 */
@Entity(indices = {
        @Index(value = {"_cameraId"}, unique = true)
})
public class CameraAreaMode {

    // Stays 0 until the row is inserted; the insert statement turns 0 into NULL so SQLite assigns
    // the next key.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int cameraAreaModeId;
    // Final and without a setter, so a record's camera cannot change; an update writes the same
    // value back.
    @ColumnInfo(name = "_cameraId")
    public final long cameraId;
    @ColumnInfo(name = "_homeMode")
    public int homeMode;
    @ColumnInfo(name = "_awayMode")
    public int awayMode;
    @ColumnInfo(name = "_geofenceEnabled")
    public boolean geofenceEnabled;
    @ColumnInfo(name = "_notificationsEnabled")
    public boolean notificationsEnabled;
    @ColumnInfo(name = "_zoneId")
    public long zoneId;

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    // Takes every column except the key, which keeps its default of 0 until it is set.
    public CameraAreaMode(long cameraId, int homeMode, int awayMode, boolean geofenceEnabled, boolean notificationsEnabled, long zoneId) {
        this.cameraId = cameraId;
        this.homeMode = homeMode;
        this.awayMode = awayMode;
        this.geofenceEnabled = geofenceEnabled;
        this.notificationsEnabled = notificationsEnabled;
        this.zoneId = zoneId;
    }

    public int getAwayMode() {
        return awayMode;
    }

    public long getCameraId() {
        return cameraId;
    }

    public int getHomeMode() {
        return homeMode;
    }

    public int getCameraAreaModeId() {
        return cameraAreaModeId;
    }

    public long getZoneId() {
        return zoneId;
    }

    public boolean isGeofenceEnabled() {
        return geofenceEnabled;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setAwayMode(int awayMode) {
        this.awayMode = awayMode;
    }

    public void setGeofenceEnabled(boolean geofenceEnabled) {
        this.geofenceEnabled = geofenceEnabled;
    }

    public void setHomeMode(int homeMode) {
        this.homeMode = homeMode;
    }

    public void setCameraAreaModeId(int cameraAreaModeId) {
        this.cameraAreaModeId = cameraAreaModeId;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        // Leaves out the generated key, so two records that differ only in _id print alike.
        return "CameraAreaMode{" +
                "_cameraId=" + cameraId +
                ", _homeMode=" + homeMode +
                ", _awayMode=" + awayMode +
                ", _geofenceEnabled=" + geofenceEnabled +
                ", _notificationsEnabled=" + notificationsEnabled +
                ", _zoneId=" + zoneId +
                "}";
    }
}
