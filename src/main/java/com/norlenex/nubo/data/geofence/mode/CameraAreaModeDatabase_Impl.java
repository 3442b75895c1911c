package com.norlenex.nubo.data.geofence.mode;

import g9.b0_2;
import g9.z_2;

import app.cameraarea.CameraAreaModeDao;
import app.cameraarea.CameraAreaModeDaoImpl;

import j9.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CameraAreaModeDatabase_Impl extends CameraAreaModeDatabase {
    public volatile CameraAreaModeDao cameraAreaModeDao;

    @Override
    public l9.c_2 h(g9.d_2 config) {
        final b0_2 _openCallback = new b0_2(config, new b0_2.a_2(1) {
            public void a(l9.b_2 _db) {
                _db.c0("CREATE TABLE IF NOT EXISTS `CameraAreaMode` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_cameraId` INTEGER NOT NULL, `_homeMode` INTEGER NOT NULL, `_awayMode` INTEGER NOT NULL, `_geofenceEnabled` INTEGER NOT NULL, `_notificationsEnabled` INTEGER NOT NULL, `_zoneId` INTEGER NOT NULL)");
                // The unique index allows at most one row per _cameraId, so a second row for the
                // same camera conflicts.
                _db.c0("CREATE UNIQUE INDEX IF NOT EXISTS `index_CameraAreaMode__cameraId` ON `CameraAreaMode` (`_cameraId`)");
                _db.c0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    // This hash must equal the first hash string passed after the callback below.
                    // Change both together whenever the schema changes.
                    _db.c0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6bb75d6d15739d36dd8ebe92687317e')");
            }

            public void b(l9.b_2 _db) {
                // IF EXISTS keeps this from failing when the table was never created.
                _db.c0("DROP TABLE IF EXISTS `CameraAreaMode`");
                if (CameraAreaModeDatabase_Impl.this.h != null) {
                    int _size = CameraAreaModeDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((z_2.b_2)CameraAreaModeDatabase_Impl.this.h.get(_i)).b(_db);
                    }
                }
            }

            public void c(l9.b_2 _db) {
                if (CameraAreaModeDatabase_Impl.this.h != null) {
                    int _size = CameraAreaModeDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((z_2.b_2)CameraAreaModeDatabase_Impl.this.h.get(_i)).a(_db);
                    }
                }
            }

            public void d(l9.b_2 _db) {
                // The field is set before s(_db) and the loop run, so both already see it.
                CameraAreaModeDatabase_Impl.this.a = _db;
                CameraAreaModeDatabase_Impl.this.s(_db);
                if (CameraAreaModeDatabase_Impl.this.h != null) {
                    int _size = CameraAreaModeDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((z_2.b_2)CameraAreaModeDatabase_Impl.this.h.get(_i)).c(_db);
                    }
                }
            }

            public void e(l9.b_2 _db) {
            }

            public void f(l9.b_2 _db) {
                j9.c_2.b(_db);
            }

            public b0_2.b_2 g(l9.b_2 _db) {
                // The expected columns must mirror the CREATE TABLE statement above one for one.
                // Any difference makes the comparison below fail.
                final HashMap<String, h_2.a_2> _columnsCameraAreaMode = new HashMap<String, h_2.a_2>(7);
                _columnsCameraAreaMode.put("_id", new h_2.a_2("_id", "INTEGER", true, 1, null, 1));
                _columnsCameraAreaMode.put("_cameraId", new h_2.a_2("_cameraId", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_homeMode", new h_2.a_2("_homeMode", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_awayMode", new h_2.a_2("_awayMode", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_geofenceEnabled", new h_2.a_2("_geofenceEnabled", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_notificationsEnabled", new h_2.a_2("_notificationsEnabled", "INTEGER", true, 0, null, 1));
                _columnsCameraAreaMode.put("_zoneId", new h_2.a_2("_zoneId", "INTEGER", true, 0, null, 1));
                final HashSet<h_2.b_2> _foreignKeysCameraAreaMode = new HashSet<h_2.b_2>(0);
                final HashSet<h_2.d_2> _indicesCameraAreaMode = new HashSet<h_2.d_2>(1);
                _indicesCameraAreaMode.add(new h_2.d_2("index_CameraAreaMode__cameraId", true, Arrays.asList("_cameraId")));
                final h_2 _infoCameraAreaMode = new h_2("CameraAreaMode", _columnsCameraAreaMode, _foreignKeysCameraAreaMode, _indicesCameraAreaMode);
                final h_2 _existingCameraAreaMode = h_2.a(_db, "CameraAreaMode");
                // A mismatch with the table found on disk returns false with both descriptions
                // instead of throwing here.
                if (!_infoCameraAreaMode.equals(_existingCameraAreaMode)) {
                    return new b0_2.b_2(false, "CameraAreaMode(com.norlenex.nubo.data.geofence.mode.CameraAreaMode).\n"
                            + " Expected:\n" + _infoCameraAreaMode + "\n"
                            + " Found:\n" + _existingCameraAreaMode);
                }
                return new b0_2.b_2(true, null);
            }
        }, "a6bb75d6d15739d36dd8ebe92687317e", "9f6e26f76135dca352d7f5f791942a67");
        final l9.c_2.b_2 _sqliteConfig = l9.c_2.b_2
                .a(config.b)
                .c(config.c)
                .b(_openCallback)
                .a();
        final l9.c_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public androidx.room.c_2 g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only CameraAreaMode is listed; this schema has no shadow tables or views.
        return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "CameraAreaMode");
    }

    @Override
    public void d() {
        super.a();
        final l9.b_2 _db = super.m().getWritableDatabase();
        try {
            super.c();
            _db.c0("DELETE FROM `CameraAreaMode`");
            super.A();
        } finally {
            super.i();
            _db.X3("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.A4()) {
                // VACUUM rebuilds the file so pages freed by the delete are given back. SQLite
                // rejects it inside an open transaction.
                _db.c0("VACUUM");
            }
        }
    }

    @Override
    public CameraAreaModeDao cameraAreaModeDao() {
        // The volatile field lets this unlocked read see a fully built DAO. The locked recheck
        // keeps it to one DAO per database.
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
