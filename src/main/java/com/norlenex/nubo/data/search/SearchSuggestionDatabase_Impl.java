package com.norlenex.nubo.data.search;

import androidx.room.InvalidationTracker;

import g9.b0_2;

import j9.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import search.db.SearchSuggestionDao;
import search.db.SearchSuggestionDaoImpl;

/**
 * Schema code for the single SearchSuggestion table: it creates the table, checks it on open, and
 * clears it.
 */
public final class SearchSuggestionDatabase_Impl extends SearchSuggestionDatabase {
  public volatile SearchSuggestionDao _suggestionDao;

  @Override
  public l9.c_2 h(g9.d_2 configuration) {
    final b0_2 _openCallback = new b0_2(configuration, new b0_2.a_2(2) {
      @Override
      public void a(l9.b_2 _db) {
          // The unique index on _query stops two rows from sharing the same non-null query text.
          // _queryMs must always be set.
          _db.c0("CREATE TABLE IF NOT EXISTS `SearchSuggestion` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_query` TEXT, `_queryMs` INTEGER NOT NULL)");
          _db.c0("CREATE UNIQUE INDEX IF NOT EXISTS `index_SearchSuggestion__query` ON `SearchSuggestion` (`_query`)");
          _db.c0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          // This hash must equal the first hash passed at the end of this constructor. If only one
          // of them changes, the two disagree.
          _db.c0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '314e61682074419335d2e8817366fae9')");
      }

      @Override
      public void b(l9.b_2 _db) {
          // All saved suggestions are lost here before each callback in h runs.
          _db.c0("DROP TABLE IF EXISTS `SearchSuggestion`");
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(l9.b_2 _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(l9.b_2 _db) {
        // The opened database is stored on the outer instance before any callback sees it.
        SearchSuggestionDatabase_Impl.this.a = _db;
        s(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(l9.b_2 _db) {
      }

      @Override
      public void f(l9.b_2 _db) {
        j9.c_2.b(_db);
      }

      @Override
      public b0_2.b_2 g(l9.b_2 _db) {
        // The expected schema has three columns, no foreign keys and one unique index on _query.
        // Any difference from the table on disk fails the check, and the message shows both the
        // expected and the found schema.
        final HashMap<String, h_2.a_2> _columnsSearchSuggestion = new HashMap<String, h_2.a_2>(3);
        _columnsSearchSuggestion.put("_id", new h_2.a_2("_id", "INTEGER", true, 1, null, 1));
        _columnsSearchSuggestion.put("_query", new h_2.a_2("_query", "TEXT", false, 0, null, 1));
        _columnsSearchSuggestion.put("_queryMs", new h_2.a_2("_queryMs", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysSearchSuggestion = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesSearchSuggestion = new HashSet<h_2.d_2>(1);
        _indicesSearchSuggestion.add(new h_2.d_2("index_SearchSuggestion__query", true, Arrays.asList("_query")));
        final h_2 _infoSearchSuggestion = new h_2("SearchSuggestion", _columnsSearchSuggestion, _foreignKeysSearchSuggestion, _indicesSearchSuggestion);
        final h_2 _existingSearchSuggestion = h_2.a(_db, "SearchSuggestion");
        if (!_infoSearchSuggestion.equals(_existingSearchSuggestion)) {
          return new b0_2.b_2(false, "SearchSuggestion(com.norlenex.nubo.data.search.SearchSuggestion).\n"
                  + " Expected:\n" + _infoSearchSuggestion + "\n"
                  + " Found:\n" + _existingSearchSuggestion);
        }
        return new b0_2.b_2(true, null);
      }
    }, "314e61682074419335d2e8817366fae9", "0df96951e7ef5655bc174c5eef2dca26");
    final l9.c_2.b_2 _sqliteConfig = l9.c_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final l9.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker g() {
    // There are no shadow tables or views; only SearchSuggestion is tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchSuggestion");
  }

  @Override
  public void d() {
    super.a();
    final l9.b_2 _db = super.m().getWritableDatabase();
    // Every row is deleted inside a transaction. The finally block still runs if the delete
    // throws.
    try {
      super.c();
      _db.c0("DELETE FROM `SearchSuggestion`");
      super.A();
    } finally {
      super.i();
      // The checkpoint's cursor is closed at once because only its side effect is wanted. The full
      // checkpoint moves WAL contents into the main file before VACUUM rebuilds it.
      _db.X3("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.A4()) {
        _db.c0("VACUUM");
      }
    }
  }

  @Override
  public SearchSuggestionDao suggestionDao() {
    // The volatile field lets the fast path skip the lock. The second check inside the lock stops
    // two threads from building separate DAOs.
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
