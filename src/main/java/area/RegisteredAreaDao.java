/*
 * Declares the reads and writes for stored areas. The zone and area id lookups return a single row
 * or null, while the full listing does not run until its Single is subscribed.
 */
package area;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface RegisteredAreaDao {
    @Delete
    int delete(RegisteredArea... areas);

    @Insert
    void insert(RegisteredArea... areas);

    @Update
    int update(RegisteredArea... areas);

    @Query("SELECT * FROM registeredArea WHERE _zoneId = :zoneId")
    RegisteredArea findByZoneId(long zoneId);

    @Query("SELECT * FROM registeredArea")
    Single<List<RegisteredArea>> getAll();

    @Query("SELECT * FROM registeredArea WHERE _areaId = :areaId")
    RegisteredArea findByAreaId(String areaId);
}
