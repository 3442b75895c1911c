/*
 * Implements the area DAO by hand against a Room database. The constructor prepares three
 * statement adapters whose bind methods copy an area's getters into positional parameters. Insert,
 * update and delete each run their adapter inside one transaction that is marked successful only
 * after every entity is written, so a failure rolls back the whole batch. The three reads build a
 * pooled query, bind its argument, walk the cursor and turn each row into an area with
 * cursorToArea, closing the cursor on every path.
 */
package area;

import android.database.Cursor;


import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RegisteredAreaDaoImpl implements RegisteredAreaDao {
    /**
     * Shared by all adapters and queries; each write opens and ends its own transaction on it.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<RegisteredArea> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<RegisteredArea> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<RegisteredArea> updateAdapter;

    public RegisteredAreaDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<RegisteredArea>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a row id of 0 into NULL so SQLite assigns a new id. For
                // example, an area built with the constructor, whose _id is 0, gets the next free
                // id, while an area with _id 7 is stored under 7. OR ABORT makes a row with an
                // area id that already exists fail the statement because of the unique index.
                return "INSERT OR ABORT INTO `RegisteredArea` (`_id`,`_areaId`,`_latitude`,"
                        + "`_longitude`,`_radius`,`_transition`,`_zoneId`) VALUES (nullif(?, 0),"
                        + "?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                                        RegisteredArea entity) {
                statement.bindLong(1, entity.getRowId());
                // A null area id is bound as SQL NULL rather than passed to bindString.
                if (entity.getAreaId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAreaId());
                }
                statement.bindDouble(3, entity.getLatitude());
                statement.bindDouble(4, entity.getLongitude());
                // The float radius is widened to double for binding.
                statement.bindDouble(5, entity.getRadius());
                statement.bindLong(6, entity.getTransition());
                statement.bindLong(7, entity.getZoneId());
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<RegisteredArea>(database) {
            @Override
            public String createQuery() {
                // Rows are matched by row id alone, so an area whose _id is still 0 deletes
                // nothing.
                return "DELETE FROM `RegisteredArea` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                                        RegisteredArea entity) {
                statement.bindLong(1, entity.getRowId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<RegisteredArea>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `RegisteredArea` SET `_id` = ?,`_areaId` = ?,"
                        + "`_latitude` = ?,`_longitude` = ?,`_radius` = ?,`_transition` = ?,"
                        + "`_zoneId` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                                        RegisteredArea entity) {
                // Parameter 1 sets the row id and parameter 8 selects the row, both from the same
                // getter, so the id itself never changes and matching is by row id, not by area
                // id.
                statement.bindLong(1, entity.getRowId());
                if (entity.getAreaId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAreaId());
                }
                statement.bindDouble(3, entity.getLatitude());
                statement.bindDouble(4, entity.getLongitude());
                statement.bindDouble(5, entity.getRadius());
                statement.bindLong(6, entity.getTransition());
                statement.bindLong(7, entity.getZoneId());
                statement.bindLong(8, entity.getRowId());
            }
        };
    }

    @Override
    public int delete(final RegisteredArea... areas) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the total number of rows removed across all given areas. This can be less
            // than the argument count when some row ids no longer exist.
            int result = deleteAdapter.handleMultiple(areas);
            // Must come after every row is handled; if handleMultiple throws, endTransaction runs
            // without it and the batch is rolled back.
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final RegisteredArea... areas) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A duplicate area id aborts here. The exception skips setTransactionSuccessful, so
            // none of the areas in this call stay inserted.
            insertAdapter.insert(areas);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(final RegisteredArea... areas) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Counts only rows actually changed, so an area with an unknown row id adds 0.
            int result = updateAdapter.handleMultiple(areas);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public RegisteredArea findByZoneId(final long zoneId) {
        final String sql = "SELECT * FROM registeredArea WHERE _zoneId = ?";
        // Borrows a pooled query with one bind slot; the finally block releases it back to the
        // pool.
        final RoomSQLiteQuery state = RoomSQLiteQuery.acquire(sql, 1);
        int index = 1;
        state.bindLong(index, zoneId);
        database.assertNotSuspendingTransaction();
        RegisteredArea result = null;
        Cursor cursor = DBUtil.query(database, state, false, null);
        try {
            // Only the first matching row is read. Several areas in the same zone still yield one
            // result, and no match yields null.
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
        final RoomSQLiteQuery state = RoomSQLiteQuery.acquire(sql, 0);
        // Nothing runs until subscription. Each subscriber triggers a fresh query on the thread it
        // subscribes on, and an empty table gives an empty list.
        return Single.fromCallable(new Callable<List<RegisteredArea>>() {
            @Override
            public List<RegisteredArea> call() throws Exception {
                Cursor cursor = DBUtil.query(database, state, false, null);
                try {
                    // The cursor's row count presizes the list.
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

            // The pooled query stays with the callable, so repeated subscriptions reuse it; it
            // goes back to the pool only when the callable is finalized.
            @Override
            public void finalize() {
                state.release();
            }
        });
    }

    @Override
    public RegisteredArea findByAreaId(final String areaId) {
        final String sql = "SELECT * FROM registeredArea WHERE _areaId = ?";
        final RoomSQLiteQuery state = RoomSQLiteQuery.acquire(sql, 1);
        int index = 1;
        // A null area id is bound as NULL. In SQL, _areaId = NULL matches no row, so the method
        // then returns null.
        if (areaId == null) {
            state.bindNull(index);
        } else {
            state.bindString(index, areaId);
        }
        database.assertNotSuspendingTransaction();
        RegisteredArea result = null;
        Cursor cursor = DBUtil.query(database, state, false, null);
        try {
            // The unique index on _areaId allows at most one row per id, so the first row is the
            // only one.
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
     * Looks up each column by name and falls back to null, 0 or 0.0 when the cursor lacks it, so
     * any projection of the table can be read. The row id is set after construction because the
     * constructor does not take it. If that column is missing, the area keeps _id 0.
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
