/*
 * Implements CameraAreaModeDao by turning each method into SQL on the RoomDatabase passed in.
 * Writes go through statement adapters built once in the constructor, and each write runs in its
 * own transaction that commits only when no exception escapes. Reads acquire a RoomSQLiteQuery,
 * walk a Cursor and map each row with cursorToEntity. The two observe methods put off the query
 * until the returned Single is subscribed, while getByCameraId queries on the calling thread.
 * Because of the unique camera index, a camera lookup sees at most one row.
 */
package app.cameraarea;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CameraAreaModeDaoImpl implements CameraAreaModeDao{
  public final RoomDatabase database;

  public final EntityInsertionAdapter<CameraAreaMode> __insertionAdapterOfCameraAreaMode;

  public final EntityDeletionOrUpdateAdapter<CameraAreaMode> __deletionAdapterOfCameraAreaMode;

  public final EntityDeletionOrUpdateAdapter<CameraAreaMode> __updateAdapterOfCameraAreaMode;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByCameraId;

  /**
   * Builds the four statement holders once and reuses them, so the column order in each
   * createQuery and the bind indexes that fill it must stay in step.
   */
  public CameraAreaModeDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfCameraAreaMode = new EntityInsertionAdapter<CameraAreaMode>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) maps an unset key of 0 to NULL so SQLite generates _id; OR ABORT makes a
        // duplicate _cameraId throw, and the surrounding transaction then rolls back the whole
        // batch.
        return "INSERT OR ABORT INTO `CameraAreaMode` (`_id`,`_cameraId`,`_homeMode`,`_awayMode`,`_geofenceEnabled`,`_notificationsEnabled`,`_zoneId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final CameraAreaMode value) {
        stmt.bindLong(1, value.getCameraAreaModeId());
        stmt.bindLong(2, value.getCameraId());
        stmt.bindLong(3, value.getHomeMode());
        stmt.bindLong(4, value.getAwayMode());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 or 0 and read back as non-zero in
        // cursorToEntity.
        _tmp = value.isGeofenceEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isNotificationsEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getZoneId());
      }
    };
    this.__deletionAdapterOfCameraAreaMode = new EntityDeletionOrUpdateAdapter<CameraAreaMode>(__db) {
      @Override
      public String createQuery() {
        // Deletes by generated key only, so an entity still holding 0 matches no row.
        return "DELETE FROM `CameraAreaMode` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final CameraAreaMode value) {
        stmt.bindLong(1, value.getCameraAreaModeId());
      }
    };
    this.__updateAdapterOfCameraAreaMode = new EntityDeletionOrUpdateAdapter<CameraAreaMode>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CameraAreaMode` SET `_id` = ?,`_cameraId` = ?,`_homeMode` = ?,`_awayMode` = ?,`_geofenceEnabled` = ?,`_notificationsEnabled` = ?,`_zoneId` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final CameraAreaMode value) {
        stmt.bindLong(1, value.getCameraAreaModeId());
        stmt.bindLong(2, value.getCameraId());
        stmt.bindLong(3, value.getHomeMode());
        stmt.bindLong(4, value.getAwayMode());
        final int _tmp;
        _tmp = value.isGeofenceEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isNotificationsEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getZoneId());
        // Index 8 fills the WHERE key, while index 1 writes the same _id back, so the row changed
        // is the one whose _id the entity carries.
        stmt.bindLong(8, value.getCameraAreaModeId());
      }
    };
    this.__preparedStmtOfDeleteByCameraId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cameraAreaMode WHERE _cameraId = ?";
        return _query;
      }
    };
  }

  /**
   * Lets the anonymous Callables in the observe methods reach the database and the row mapper
   * through the outer instance.
   */
  public static RoomDatabase getDatabase(CameraAreaModeDaoImpl dao) {
    return dao.database;
  }

  public static CameraAreaMode readEntity(CameraAreaModeDaoImpl dao, Cursor cursor) {
    return dao.cursorToEntity(cursor);
  }

  @Override
  public int update(final CameraAreaMode... cameraAreaMode) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the UPDATE once per entity and sums the changed rows; an entity whose
      // _id has no row adds 0, so update(a, b) with one stale key returns 1.
      _total +=__updateAdapterOfCameraAreaMode.handleMultiple(cameraAreaMode);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<List<CameraAreaMode>> observeByZoneId(final long zoneId) {
    // The statement is acquired and bound now, but it runs only when the Single is subscribed, and
    // every subscription reruns it; it is released only in finalize, when the Callable is
    // collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cameraAreaMode WHERE _zoneId = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, zoneId);
    return Single.fromCallable(new Callable<List<CameraAreaMode>>() {
      @Override
      public List<CameraAreaMode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(CameraAreaModeDaoImpl.getDatabase(CameraAreaModeDaoImpl.this), _statement, false, null);
        try {
          // No matching rows give an empty list rather than an error, unlike observeByCameraId.
          final List<CameraAreaMode> _result = new ArrayList<CameraAreaMode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CameraAreaMode _item = readEntity(CameraAreaModeDaoImpl.this, _cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int delete(final CameraAreaMode... cameraAreaMode) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      // Returns the number of rows removed; entities whose _id matches nothing count 0.
      _total +=__deletionAdapterOfCameraAreaMode.handleMultiple(cameraAreaMode);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<CameraAreaMode> observeByCameraId(final long cameraId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cameraAreaMode WHERE _cameraId = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cameraId);
    return Single.fromCallable(new Callable<CameraAreaMode>() {
      @Override
      public CameraAreaMode call() throws Exception {
        final Cursor _cursor = DBUtil.query(CameraAreaModeDaoImpl.getDatabase(CameraAreaModeDaoImpl.this), _statement, false, null);
        try {
          final CameraAreaMode _result;
          // Only the first row is read, since the unique index on _cameraId allows no second.
          if(_cursor.moveToFirst()) {
            _result = readEntity(CameraAreaModeDaoImpl.this, _cursor);
          } else {
            _result = null;
          }
          // A missing row becomes an error, because a Single cannot emit null. (Room's
          // EmptyResultSetException is in room-rxjava2, which the build does not have; no caller
          // tells the error types apart.)
          if (_result == null) {
            throw new NoSuchElementException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByCameraId(final long cameraId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCameraId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, cameraId);
    database.beginTransaction();
    try {
      // Removes the camera's row if there is one; nothing is returned, so deleting a missing
      // camera passes silently.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Runs in finally, after the transaction ends, so the shared statement goes back even when
      // the delete throws.
      __preparedStmtOfDeleteByCameraId.release(_stmt);
    }
  }

  @Override
  public void insert(final CameraAreaMode... cameraAreaMode) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Inserts the entities in order; if one aborts, setTransactionSuccessful is skipped and
      // endTransaction rolls back the earlier ones too.
      __insertionAdapterOfCameraAreaMode.insert(cameraAreaMode);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public CameraAreaMode getByCameraId(final long cameraId) {
    final String _sql = "SELECT * FROM cameraAreaMode WHERE _cameraId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cameraId);
    // Unlike the observe methods, this runs the query at once on the caller's thread.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final CameraAreaMode _result;
      if(_cursor.moveToFirst()) {
        _result = cursorToEntity(_cursor);
      } else {
        // A missing camera gives null here, where observeByCameraId signals an error.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public final CameraAreaMode cursorToEntity(final Cursor _cursor) {
    final CameraAreaMode _entity;
    // Columns are looked up by name, so a cursor lacking one yields -1, and that field gets its
    // default of 0 or false instead of throwing.
    final int _cursorIndexOfCameraAreaModeId = _cursor.getColumnIndex("_id");
    final int _cursorIndexOfCameraId = _cursor.getColumnIndex("_cameraId");
    final int _cursorIndexOfHomeMode = _cursor.getColumnIndex("_homeMode");
    final int _cursorIndexOfAwayMode = _cursor.getColumnIndex("_awayMode");
    final int _cursorIndexOfGeofenceEnabled = _cursor.getColumnIndex("_geofenceEnabled");
    final int _cursorIndexOfNotificationsEnabled = _cursor.getColumnIndex("_notificationsEnabled");
    final int _cursorIndexOfZoneId = _cursor.getColumnIndex("_zoneId");
    final long _tmpCameraId;
    if (_cursorIndexOfCameraId == -1) {
      _tmpCameraId = 0;
    } else {
      _tmpCameraId = _cursor.getLong(_cursorIndexOfCameraId);
    }
    final int _tmpHomeMode;
    if (_cursorIndexOfHomeMode == -1) {
      _tmpHomeMode = 0;
    } else {
      _tmpHomeMode = _cursor.getInt(_cursorIndexOfHomeMode);
    }
    final int _tmpAwayMode;
    if (_cursorIndexOfAwayMode == -1) {
      _tmpAwayMode = 0;
    } else {
      _tmpAwayMode = _cursor.getInt(_cursorIndexOfAwayMode);
    }
    final boolean _tmpGeofenceEnabled;
    if (_cursorIndexOfGeofenceEnabled == -1) {
      _tmpGeofenceEnabled = false;
    } else {
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfGeofenceEnabled);
      _tmpGeofenceEnabled = _tmp != 0;
    }
    final boolean _tmpNotificationsEnabled;
    if (_cursorIndexOfNotificationsEnabled == -1) {
      _tmpNotificationsEnabled = false;
    } else {
      final int _tmp_1;
      _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
      _tmpNotificationsEnabled = _tmp_1 != 0;
    }
    final long _tmpZoneId;
    if (_cursorIndexOfZoneId == -1) {
      _tmpZoneId = 0;
    } else {
      _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
    }
    // The key is not a constructor argument, so it is set afterwards; if _id is absent it stays 0.
    _entity = new CameraAreaMode(_tmpCameraId,_tmpHomeMode,_tmpAwayMode,_tmpGeofenceEnabled,_tmpNotificationsEnabled,_tmpZoneId);
    if (_cursorIndexOfCameraAreaModeId != -1) {
      _entity.setCameraAreaModeId(_cursor.getInt(_cursorIndexOfCameraAreaModeId));
    }
    return _entity;
  }
}
