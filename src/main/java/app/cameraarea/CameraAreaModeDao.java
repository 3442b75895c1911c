package app.cameraarea;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Single;

import java.util.List;

/**
 * DAO interface for querying the database for {@link CameraAreaMode}s.
 */
@Dao
public interface CameraAreaModeDao {

    /**
     * Retrieves the CameraAreaMode for the given camera ID.
     */
    @Query("SELECT * FROM cameraAreaMode WHERE _cameraId = :cameraId")
    Single<CameraAreaMode> observeByCameraId(long cameraId);

    /**
     * Retrieves all CameraAreaModes for the given zone ID.
     */
    @Query("SELECT * FROM cameraAreaMode WHERE _zoneId = :zoneId")
    Single<List<CameraAreaMode>> observeByZoneId(long zoneId);

    /**
     * The whole batch fails if any element duplicates a camera that already has a row.
     */
    @Insert
    void insert(CameraAreaMode... cameraAreaMode);

    @Query("DELETE FROM cameraAreaMode WHERE _cameraId = :cameraId")
    void deleteByCameraId(final long cameraId);

    /**
     * Rows are matched by key, and the return value is how many rows changed.
     */
    @Update
    int update(CameraAreaMode... cameraAreaMode);

    @Delete
    int delete(CameraAreaMode... cameraAreaMode);

    /**
     * This lookup blocks and returns null when the camera has no row.
     */
    @Query("SELECT * FROM cameraAreaMode WHERE _cameraId = :cameraId")
    CameraAreaMode getByCameraId(final long cameraId);


}
