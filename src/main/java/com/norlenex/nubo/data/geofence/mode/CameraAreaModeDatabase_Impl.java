/*
 * Room's concrete implementation of CameraAreaModeDatabase. It supplies the open helper that
 * creates, checks and reopens the SQLite file, the invalidation tracker for its single table,
 * table clearing and the DAO. When the file is opened, RoomOpenHelper runs createAllTables on a
 * fresh file, onValidateSchema to check the table on disk against the entity, and onOpen to wire
 * the database into this instance. Callbacks registered on the builder receive the create, open
 * and destructive-migration events.
 */
package com.norlenex.nubo.data.geofence.mode;

import androidx.room.RoomOpenHelper;
import androidx.room.RoomDatabase;

import app.cameraarea.CameraAreaModeDao;
import app.cameraarea.CameraAreaModeDaoImpl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CameraAreaModeDatabase_Impl extends CameraAreaModeDatabase {
    /**
     * Created lazily by cameraAreaModeDao. It is volatile so that the unlocked first read sees a
     * fully constructed DAO published by another thread.
     */
    public volatile CameraAreaModeDao cameraAreaModeDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // Delegate version 1 must equal the @Database version. The identity hash passed after the
        // delegate must equal the value that createAllTables writes to room_master_table, or Room
        // treats the file as having a different schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Every column is NOT NULL. _id is an AUTOINCREMENT key, so SQLite does not reuse
                // the ids of deleted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CameraAreaMode` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_cameraId` INTEGER NOT NULL, `_homeMode` INTEGER NOT NULL, `_awayMode` INTEGER NOT NULL, `_geofenceEnabled` INTEGER NOT NULL, `_notificationsEnabled` INTEGER NOT NULL, `_zoneId` INTEGER NOT NULL)");
                // The unique index allows at most one row per _cameraId. A second insert with the
                // same camera id fails unless the DAO's statement uses a conflict clause.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CameraAreaMode__cameraId` ON `CameraAreaMode` (`_cameraId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    // Records the schema identity so that the next open can detect whether the
                    // entity definition has changed.
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6bb75d6d15739d36dd8ebe92687317e')");
            }

            // Called by Room for a destructive migration. It drops the table, then notifies each
            // registered callback so it can react to the lost data.
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `CameraAreaMode`");
                if (CameraAreaModeDatabase_Impl.this.mCallbacks != null) {
                    int _size = CameraAreaModeDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)CameraAreaModeDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (CameraAreaModeDatabase_Impl.this.mCallbacks != null) {
                    int _size = CameraAreaModeDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)CameraAreaModeDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            // mDatabase and the invalidation tracker are set before the user callbacks run, so a
            // callback that queries or observes sees a ready database.
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                CameraAreaModeDatabase_Impl.this.mDatabase = _db;
                CameraAreaModeDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (CameraAreaModeDatabase_Impl.this.mCallbacks != null) {
                    int _size = CameraAreaModeDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback)CameraAreaModeDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Builds the expected table description from the entity and compares it with what
            // TableInfo.read finds on disk. The columns, foreign keys and indices must all match.
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCameraAreaMode = new HashMap<String, TableInfo.Column>(7);
                // Only _id has primary-key position 1. The other columns use 0, which means they
                // are not part of the key.
                _columnsCameraAreaMode.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsCameraAreaMode.put("_cameraId", new TableInfo.Column("_cameraId", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_homeMode", new TableInfo.Column("_homeMode", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_awayMode", new TableInfo.Column("_awayMode", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_geofenceEnabled", new TableInfo.Column("_geofenceEnabled", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_notificationsEnabled", new TableInfo.Column("_notificationsEnabled", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_zoneId", new TableInfo.Column("_zoneId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCameraAreaMode = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCameraAreaMode = new HashSet<TableInfo.Index>(1);
                _indicesCameraAreaMode.add(new TableInfo.Index("index_CameraAreaMode__cameraId", true, Arrays.asList("_cameraId")));
                final TableInfo _infoCameraAreaMode = new TableInfo("CameraAreaMode", _columnsCameraAreaMode, _foreignKeysCameraAreaMode, _indicesCameraAreaMode);
                final TableInfo _existingCameraAreaMode = TableInfo.read(_db, "CameraAreaMode");
                // A mismatch returns a failed result that carries the expected and found
                // descriptions. Room reports it as an error when opening the database.
                if (!_infoCameraAreaMode.equals(_existingCameraAreaMode)) {
                    return new RoomOpenHelper.ValidationResult(false, "CameraAreaMode(com.norlenex.nubo.data.geofence.mode.CameraAreaMode).\n"
                            + " Expected:\n" + _infoCameraAreaMode + "\n"
                            + " Found:\n" + _existingCameraAreaMode);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a6bb75d6d15739d36dd8ebe92687317e", "9f6e26f76135dca352d7f5f791942a67");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
                .builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Tracks changes only to CameraAreaMode. There are no shadow tables or views to map.
     */
    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "CameraAreaMode");
    }

    /**
     * Must run off the main thread. Rows are deleted inside a transaction. Afterwards the WAL is
     * checkpointed and the file is vacuumed to release space. VACUUM is skipped while an outer
     * transaction is still open, because SQLite refuses to run VACUUM inside a transaction.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `CameraAreaMode`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Uses double-checked locking. The fast path skips the lock once the DAO exists. The second
     * null check, made under the lock, stops two threads from each creating a DAO.
     */
    @Override
    public CameraAreaModeDao cameraAreaModeDao() {
        if (cameraAreaModeDao != null) {
            return cameraAreaModeDao;
        } else {
            synchronized(this) {
                if(cameraAreaModeDao == null) {
                    cameraAreaModeDao = new CameraAreaModeDaoImpl(this);
                }
                return cameraAreaModeDao;
            }
        }
    }
}
