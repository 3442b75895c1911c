/*
 * Room implementation of SearchSuggestionDao. The constructor builds one statement adapter each
 * for insert, delete and update, plus a shared trim statement. Every write runs inside its own
 * transaction that commits only if no exception is thrown. getAll maps each cursor row back into
 * an entity through the cursor converter.
 */
package search.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchSuggestionDaoImpl implements SearchSuggestionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SearchSuggestion> __insertionAdapterOfSearchSuggestion;

  public final EntityDeletionOrUpdateAdapter<SearchSuggestion> __deletionAdapterOfSearchSuggestion;

  public final EntityDeletionOrUpdateAdapter<SearchSuggestion> __updateAdapterOfSearchSuggestion;

  public final SharedSQLiteStatement __preparedStmtOfTrimToLimit;

  public SearchSuggestionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchSuggestion = new EntityInsertionAdapter<SearchSuggestion>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. OR REPLACE means
        // inserting a query text that already exists deletes the old row because of the unique
        // _query index. The new row then gets a fresh id, which makes it the newest for
        // trimToLimit.
        return "INSERT OR REPLACE INTO `SearchSuggestion` (`_id`,`_query`,`_queryMs`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestion value) {
        stmt.bindLong(1, value.getId());
        if (value.getQuery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuery());
        }
        stmt.bindLong(3, value.getQueryMs());
      }
    };
    // Deletion matches on _id alone, so an entity whose id was never set to a stored row deletes
    // nothing.
    this.__deletionAdapterOfSearchSuggestion = new EntityDeletionOrUpdateAdapter<SearchSuggestion>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SearchSuggestion` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestion value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSearchSuggestion = new EntityDeletionOrUpdateAdapter<SearchSuggestion>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a change that clashes with another row's _query fail. The exception
        // leaves the transaction unmarked, and the whole batch rolls back. The fourth parameter
        // repeats the id for the WHERE clause.
        return "UPDATE OR ABORT `SearchSuggestion` SET `_id` = ?,`_query` = ?,`_queryMs` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestion value) {
        stmt.bindLong(1, value.getId());
        if (value.getQuery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuery());
        }
        stmt.bindLong(3, value.getQueryMs());
        stmt.bindLong(4, value.getId());
      }
    };
    // A single compiled statement is reused across calls: trimToLimit acquires it and hands it
    // back in finally.
    this.__preparedStmtOfTrimToLimit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM searchSuggestion WHERE _id IN (SELECT _id FROM searchSuggestion ORDER BY _id DESC LIMIT -1 OFFSET 4)";
        return _query;
      }
    };
  }

  // A column missing from the cursor gives a null query, a time of 0, or an id left at its default
  // of 0.
  public final SearchSuggestion __entityCursorConverter_searchDbSearchSuggestion(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfQuery = cursor.getColumnIndex("_query");
    final int _cursorIndexOfQueryMs = cursor.getColumnIndex("_queryMs");
    final String _tmpQuery;
    if (_cursorIndexOfQuery == -1) {
      _tmpQuery = null;
    } else {
      _tmpQuery = cursor.getString(_cursorIndexOfQuery);
    }
    final long _tmpQueryMs;
    if (_cursorIndexOfQueryMs == -1) {
      _tmpQueryMs = 0;
    } else {
      _tmpQueryMs = cursor.getLong(_cursorIndexOfQueryMs);
    }
    final SearchSuggestion _entity = new SearchSuggestion(_tmpQuery,_tmpQueryMs);
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    return _entity;
  }

  @Override
  public List<SearchSuggestion> getAll() {
    final String _sql = "SELECT * FROM searchSuggestion";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count; the finally block closes the cursor and returns the
      // query to its pool even when mapping throws.
      final List<SearchSuggestion> _result = new ArrayList<SearchSuggestion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchSuggestion _item;
        _item = __entityCursorConverter_searchDbSearchSuggestion(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final SearchSuggestion... suggestions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Without setTransactionSuccessful, endTransaction rolls back every row deleted so far in
      // this batch.
      __deletionAdapterOfSearchSuggestion.handleMultiple(suggestions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SearchSuggestion... searchSuggestions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSearchSuggestion.handleMultiple(searchSuggestions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final SearchSuggestion... searchSuggestions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchSuggestion.insert(searchSuggestions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int trimToLimit() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTrimToLimit.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 when four or fewer rows exist.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfTrimToLimit.release(_stmt);
    }
  }
}
