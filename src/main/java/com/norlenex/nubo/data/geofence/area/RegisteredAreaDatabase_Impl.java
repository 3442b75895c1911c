/*
 * Concrete Room database for the RegisteredArea table. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the table, its unique _areaId index and the identity row when the file is
 * first created. On each open it checks that the stored table matches the expected columns and
 * index. It then records the database and starts the invalidation tracker before notifying
 * callbacks. getRegisteredAreaDao lazily builds one DAO bound to this database, and clearAllTables
 * empties the table and compacts the file.
 */
package com.norlenex.nubo.data.geofence.area;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import area.RegisteredAreaDao;
import area.RegisteredAreaDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class RegisteredAreaDatabase_Impl extends RegisteredAreaDatabase {
    /**
     * Volatile so the unlocked read in getRegisteredAreaDao sees a fully built DAO written by
     * another thread.
     */
    public volatile RegisteredAreaDao registeredAreaDao;

    @Override
    public RegisteredAreaDao getRegisteredAreaDao() {
        // Fast path without locking. The second null check inside the lock stops two threads that
        // both saw null from creating two DAOs.
        if (this.registeredAreaDao != null) {
            return this.registeredAreaDao;
        }

        synchronized (this) {
            if (this.registeredAreaDao == null) {
                this.registeredAreaDao = new RegisteredAreaDaoImpl(this);
            }

            return this.registeredAreaDao;
        }
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 matches the @Database version. The first string after the delegate
        // equals the identity value that createAllTables stores in room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // _id is the autoincrement key and _areaId is the only nullable column. Latitude,
                // longitude, radius, transition and zone id are all NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RegisteredArea` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_areaId` TEXT, `_latitude` REAL NOT NULL, `_longitude` REAL NOT NULL, `_radius` REAL NOT NULL, `_transition` INTEGER NOT NULL, `_zoneId` INTEGER NOT NULL)");
                // Two rows with the same non-null _areaId violate this index. SQLite unique
                // indexes still allow several rows whose _areaId is NULL.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RegisteredArea__areaId` ON `RegisteredArea` (`_areaId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash that Room checks when the file is reopened.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba503eb1f834c9fc487cfcb75eee7082')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Runs only on a destructive migration, and each registered callback is told
                // afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `RegisteredArea`");
                if (RegisteredAreaDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback _item : RegisteredAreaDatabase_Impl.this.mCallbacks) {
                        _item.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (RegisteredAreaDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback _item : RegisteredAreaDatabase_Impl.this.mCallbacks) {
                        _item.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker set up before user onOpen
                // callbacks run, so those callbacks see an initialised database.
                RegisteredAreaDatabase_Impl.this.mDatabase = _db;
                RegisteredAreaDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (RegisteredAreaDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback _item : RegisteredAreaDatabase_Impl.this.mCallbacks) {
                        _item.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Each Column lists the name, SQL type, not-null flag, primary key position (1 for
                // _id, 0 for all others) and default value.
                final HashMap<String, TableInfo.Column> _columnsRegisteredArea = new HashMap<String, TableInfo.Column>(7);
                _columnsRegisteredArea.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsRegisteredArea.put("_areaId", new TableInfo.Column("_areaId", "TEXT", false, 0, null, 1));
                _columnsRegisteredArea.put("_latitude", new TableInfo.Column("_latitude", "REAL", true, 0, null, 1));
                _columnsRegisteredArea.put("_longitude", new TableInfo.Column("_longitude", "REAL", true, 0, null, 1));
                _columnsRegisteredArea.put("_radius", new TableInfo.Column("_radius", "REAL", true, 0, null, 1));
                _columnsRegisteredArea.put("_transition", new TableInfo.Column("_transition", "INTEGER", true, 0, null, 1));
                _columnsRegisteredArea.put("_zoneId", new TableInfo.Column("_zoneId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRegisteredArea = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRegisteredArea = new HashSet<TableInfo.Index>(1);
                _indicesRegisteredArea.add(new TableInfo.Index("index_RegisteredArea__areaId", true, Arrays.asList("_areaId")));
                final TableInfo _infoRegisteredArea = new TableInfo("RegisteredArea", _columnsRegisteredArea, _foreignKeysRegisteredArea, _indicesRegisteredArea);
                final TableInfo _existingRegisteredArea = TableInfo.read(_db, "RegisteredArea");
                // Any difference in columns, nullability, key position or the unique index makes
                // validation fail. Room then refuses to open the database and reports this
                // Expected/Found text.
                if (! _infoRegisteredArea.equals(_existingRegisteredArea)) {
                    return new RoomOpenHelper.ValidationResult(false, "RegisteredArea(com.norlenex.nubo.data.geofence.area.RegisteredArea).\n"
                            + " Expected:\n" + _infoRegisteredArea + "\n"
                            + " Found:\n" + _existingRegisteredArea);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ba503eb1f834c9fc487cfcb75eee7082", "7ec64a6cc7bd2a62b1771fcd219838ae");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only writes to RegisteredArea notify observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RegisteredArea");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete and VACUUM block on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = this.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside Room's transaction, so it commits or rolls back as one step.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `RegisteredArea`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint copies logged pages into the main
            // file. VACUUM, which SQLite forbids inside a transaction, runs only when no outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
