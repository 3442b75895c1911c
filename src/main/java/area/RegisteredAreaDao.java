package area;

import g9.b_2;
import g9.f_2;
import g9.m0_2;
import g9.q_2;
import g9.v_2;

import io.reactivex.Single;

import java.util.List;

@b_2
public interface RegisteredAreaDao {
    @f_2
    int delete(RegisteredArea... areas);

    @q_2
    void insert(RegisteredArea... areas);

    @m0_2
    int update(RegisteredArea... areas);

    /**
     * The finders return one area. When several rows match, only the first is read, and null when
     * none match.
     */
    @v_2("SELECT * FROM registeredArea WHERE _zoneId = :zoneId")
    RegisteredArea findByZoneId(long zoneId);

    @v_2("SELECT * FROM registeredArea")
    Single<List<RegisteredArea>> getAll();

    @v_2("SELECT * FROM registeredArea WHERE _areaId = :areaId")
    RegisteredArea findByAreaId(String areaId);
}
