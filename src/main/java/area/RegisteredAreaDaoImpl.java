package area;

import android.database.Cursor;

import androidx.room.RxRoom;

import g9.c0_2;
import g9.i_2;
import g9.j_2;
import g9.z_2;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import l9.g_2;

public final class RegisteredAreaDaoImpl implements RegisteredAreaDao {
    public final z_2 database;

    public final j_2<RegisteredArea> insertAdapter;
    public final i_2<RegisteredArea> deleteAdapter;
    public final i_2<RegisteredArea> updateAdapter;

    public RegisteredAreaDaoImpl(z_2 database) {
        this.database = database;
        // Bind indexes 1 to 7 follow the column list in the SQL. Reordering either one means
        // reordering the other.
        insertAdapter = new j_2<RegisteredArea>(database) {
            @Override
            public String d() {
                return "INSERT OR ABORT INTO `RegisteredArea` (`_id`,`_areaId`,`_latitude`,"
                        + "`_longitude`,`_radius`,`_transition`,`_zoneId`) VALUES (nullif(?, 0),"
                        + "?,?,?,?,?,?)";
            }

            @Override
            public void g(g_2 statement,
                                        RegisteredArea entity) {
                // A row id of 0 becomes NULL through nullif in the SQL.
                statement.E3(1, entity.getRowId());
                if (entity.getAreaId() == null) {
                    statement.s4(2);
                } else {
                    statement.Z2(2, entity.getAreaId());
                }
                statement.o0(3, entity.getLatitude());
                statement.o0(4, entity.getLongitude());
                // The float radius is bound with the same call as the double coordinates.
                statement.o0(5, entity.getRadius());
                statement.E3(6, entity.getTransition());
                statement.E3(7, entity.getZoneId());
            }
        };
        deleteAdapter = new i_2<RegisteredArea>(database) {
            @Override
            public String d() {
                return "DELETE FROM `RegisteredArea` WHERE `_id` = ?";
            }

            @Override
            public void g(g_2 statement,
                                        RegisteredArea entity) {
                statement.E3(1, entity.getRowId());
            }
        };
        // The SQL binds the row id twice: once in SET and again at index 8 for the WHERE clause.
        updateAdapter = new i_2<RegisteredArea>(database) {
            @Override
            public String d() {
                return "UPDATE OR ABORT `RegisteredArea` SET `_id` = ?,`_areaId` = ?,"
                        + "`_latitude` = ?,`_longitude` = ?,`_radius` = ?,`_transition` = ?,"
                        + "`_zoneId` = ? WHERE `_id` = ?";
            }

            @Override
            public void g(g_2 statement,
                                        RegisteredArea entity) {
                statement.E3(1, entity.getRowId());
                if (entity.getAreaId() == null) {
                    statement.s4(2);
                } else {
                    statement.Z2(2, entity.getAreaId());
                }
                statement.o0(3, entity.getLatitude());
                statement.o0(4, entity.getLongitude());
                statement.o0(5, entity.getRadius());
                statement.E3(6, entity.getTransition());
                statement.E3(7, entity.getZoneId());
                // Matches on the row id the entity already has. An unsaved area, with row id 0,
                // updates nothing.
                statement.E3(8, entity.getRowId());
            }
        };
    }

    @Override
    public int delete(final RegisteredArea... areas) {
        database.b();
        database.c();
        try {
            int result = deleteAdapter.j(areas);
            database.A();
            return result;
        } finally {
            database.i();
        }
    }

    @Override
    public void insert(final RegisteredArea... areas) {
        database.b();
        database.c();
        try {
            insertAdapter.j(areas);
            database.A();
        } finally {
            database.i();
        }
    }

    @Override
    public int update(final RegisteredArea... areas) {
        database.b();
        database.c();
        try {
            int result = updateAdapter.j(areas);
            database.A();
            return result;
        } finally {
            database.i();
        }
    }

    @Override
    public RegisteredArea findByZoneId(final long zoneId) {
        final String sql = "SELECT * FROM registeredArea WHERE _zoneId = ?";
        final c0_2 state = c0_2.e(sql, 1);
        int index = 1;
        state.E3(index, zoneId);
        database.b();
        // Stays null when the cursor is empty.
        RegisteredArea result = null;
        Cursor cursor = j9.c_2.d(database, state, false, null);
        try {
            if (cursor.moveToFirst()) {
                result = cursorToArea(cursor);
            }
            return result;
        } finally {
            cursor.close();
            state.release();
        }
    }

    @Override
    public Single<List<RegisteredArea>> getAll() {
        final String sql = "SELECT * FROM registeredArea";
        final c0_2 state = c0_2.e(sql, 0);
        return RxRoom.createSingle(new Callable<List<RegisteredArea>>() {
            @Override
            public List<RegisteredArea> call() throws Exception {
                Cursor cursor = j9.c_2.d(database, state, false, null);
                try {
                    // Sized from the cursor's row count, so the list does not grow while rows are
                    // read.
                    List<RegisteredArea> result = new ArrayList<RegisteredArea>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        RegisteredArea _item = cursorToArea(cursor);
                        result.add(_item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The statement is released only here. Each call to call() reuses it until then.
            @Override
            public void finalize() {
                state.release();
            }
        });
    }

    @Override
    public RegisteredArea findByAreaId(final String areaId) {
        final String sql = "SELECT * FROM registeredArea WHERE _areaId = ?";
        final c0_2 state = c0_2.e(sql, 1);
        int index = 1;
        // A null areaId is bound as SQL NULL. With "=", NULL never matches, so the result is null.
        if (areaId == null) {
            state.s4(index);
        } else {
            state.Z2(index, areaId);
        }
        database.b();
        RegisteredArea result = null;
        Cursor cursor = j9.c_2.d(database, state, false, null);
        try {
            if (cursor.moveToFirst()) {
                result = cursorToArea(cursor);
            }
            return result;
        } finally {
            cursor.close();
            state.release();
        }
    }

    /**
     * Reads the current row only and does not move the cursor. A missing column falls back to null
     * or zero instead of throwing. Without an "_id" column, the row id stays 0, and a later insert
     * treats the area as new.
     */
    public final RegisteredArea cursorToArea(Cursor cursor) {
        final int indexRowId = cursor.getColumnIndex("_id");
        final int indexAreaId = cursor.getColumnIndex("_areaId");
        final int indexLat = cursor.getColumnIndex("_latitude");
        final int indexLon = cursor.getColumnIndex("_longitude");
        final int indexRadius = cursor.getColumnIndex("_radius");
        final int indexTransition = cursor.getColumnIndex("_transition");
        final int indexZoneId = cursor.getColumnIndex("_zoneId");

        final String areaId = indexAreaId == -1
                ? null
                : cursor.getString(indexAreaId);
        final double lat = indexLat == -1 ? 0.0 : cursor.getDouble(indexLat);
        final double lon = indexLon == -1 ? 0.0 : cursor.getDouble(indexLon);
        final float radius = indexRadius == -1 ? 0f : cursor.getFloat(indexRadius);
        final int transition = indexTransition == -1 ? 0 : cursor.getInt(indexTransition);
        final long zoneId = indexZoneId == -1 ? 0L : cursor.getLong(indexZoneId);

        RegisteredArea area = new RegisteredArea(
                areaId,
                lat,
                lon,
                radius,
                transition,
                zoneId
        );

        if (indexRowId != -1) {
            area.setRowId(cursor.getInt(indexRowId));
        }

        return area;
    }
}
