/*
 * Holds one stored geographic area as a Room table row: an area id, a center latitude and
 * longitude, a radius, a transition value and the zone it belongs to. The unique index keeps the
 * area id distinct across rows. The row id starts at 0 and is filled in by the DAO after a read.
 * The area id and transition are fixed at construction, while the other fields have setters.
 */
package area;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        indices = @Index(value = "_areaId", unique = true)
)
public class RegisteredArea {

    /**
     * Left at 0 on new objects; the insert statement turns 0 into NULL so the database assigns the
     * id.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;

    public final String _areaId;
    public double _latitude;
    public double _longitude;
    public float _radius;
    public final int _transition;
    public long _zoneId;

    public RegisteredArea(
            String areaId,
            double latitude,
            double longitude,
            float radius,
            int transition,
            long zoneId
    ) {
        _areaId = areaId;
        _latitude = latitude;
        _longitude = longitude;
        _radius = radius;
        _transition = transition;
        _zoneId = zoneId;
    }

    public String getAreaId() {
        return _areaId;
    }

    public int getRowId() {
        return _id;
    }

    public double getLatitude() {
        return _latitude;
    }
    public double getLongitude() {
        return _longitude;
    }
    public float getRadius() {
        return _radius;
    }
    public int getTransition() {
        return _transition;
    }
    public long getZoneId() {
        return _zoneId;
    }

    public void setRowId(int id) {
        _id = id;
    }
    public void setLatitude(double lat) {
        _latitude = lat;
    }
    public void setLongitude(double lon) {
        _longitude = lon;
    }
    public void setRadius(float r) {
        _radius = r;
    }
    public void setZoneId(long id) {
        _zoneId = id;
    }

    /**
     * Leaves out the row id and the transition.
     */
    @Override
    public String toString() {
        return "RegisteredArea{" +
                "_areaId='" + _areaId + '\'' +
                ", _latitude=" + _latitude +
                ", _longitude=" + _longitude +
                ", _radius=" + _radius +
                ", _zoneId=" + _zoneId +
                '}';
    }

}
