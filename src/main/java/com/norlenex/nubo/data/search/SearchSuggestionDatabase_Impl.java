/*
 * Implements SearchSuggestionDatabase on SQLite. createOpenHelper sets up a RoomOpenHelper
 * delegate that creates, drops, opens and checks the SearchSuggestion table.
 * createInvalidationTracker watches that table for observers, clearAllTables empties it, and
 * suggestionDao lazily builds a single SearchSuggestionDaoImpl shared by all callers.
 */
package com.norlenex.nubo.data.search;

import androidx.room.InvalidationTracker;

import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import search.db.SearchSuggestionDao;
import search.db.SearchSuggestionDaoImpl;

public final class SearchSuggestionDatabase_Impl extends SearchSuggestionDatabase {
  /**
   * volatile, so a DAO assigned under the lock in suggestionDao is seen fully built by threads
   * that read it without the lock.
   */
  public volatile SearchSuggestionDao _suggestionDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
          // `_id` autoincrements, `_query` may be null and `_queryMs` must be set;
          // onValidateSchema expects exactly these columns.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchSuggestion` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_query` TEXT, `_queryMs` INTEGER NOT NULL)");
          // No two rows can share the same `_query` text, though several NULL queries may coexist
          // because SQLite treats NULLs as distinct in a unique index.
          _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SearchSuggestion__query` ON `SearchSuggestion` (`_query`)");
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '314e61682074419335d2e8817366fae9')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
          // All saved suggestions are lost here before each registered callback runs.
          _db.execSQL("DROP TABLE IF EXISTS `SearchSuggestion`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before the user callbacks run, so their
        // onOpen can already use the database.
        SearchSuggestionDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSearchSuggestion = new HashMap<String, TableInfo.Column>(3);
        // Each Column gives name, type, not-null flag and primary-key position, so `_id` is the
        // only key and `_query` the only nullable column, as in the CREATE TABLE.
        _columnsSearchSuggestion.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSearchSuggestion.put("_query", new TableInfo.Column("_query", "TEXT", false, 0, null, 1));
        _columnsSearchSuggestion.put("_queryMs", new TableInfo.Column("_queryMs", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchSuggestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchSuggestion = new HashSet<TableInfo.Index>(1);
        _indicesSearchSuggestion.add(new TableInfo.Index("index_SearchSuggestion__query", true, Arrays.asList("_query")));
        final TableInfo _infoSearchSuggestion = new TableInfo("SearchSuggestion", _columnsSearchSuggestion, _foreignKeysSearchSuggestion, _indicesSearchSuggestion);
        final TableInfo _existingSearchSuggestion = TableInfo.read(_db, "SearchSuggestion");
        // Any difference in columns, indices or foreign keys gives a failed result whose message
        // shows both tables, and the database does not open.
        if (!_infoSearchSuggestion.equals(_existingSearchSuggestion)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchSuggestion(com.norlenex.nubo.data.search.SearchSuggestion).\n"
                  + " Expected:\n" + _infoSearchSuggestion + "\n"
                  + " Found:\n" + _existingSearchSuggestion);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "314e61682074419335d2e8817366fae9", "0df96951e7ef5655bc174c5eef2dca26");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
                .builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so only writes to SearchSuggestion notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchSuggestion");
  }

  @Override
  public void clearAllTables() {
    // Refuses main-thread calls, since the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchSuggestion`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even if the delete failed. The checkpoint folds the WAL
      // into the main file, and VACUUM, which SQLite forbids inside a transaction, runs only if no
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchSuggestionDao suggestionDao() {
    // The unlocked read serves the usual case; the second null check under the lock stops two
    // threads from each creating a DAO.
    if (_suggestionDao != null) {
      return _suggestionDao;
    } else {
      synchronized(this) {
        if(_suggestionDao == null) {
          _suggestionDao = new SearchSuggestionDaoImpl(this);
        }
        return _suggestionDao;
      }
    }
  }
}
