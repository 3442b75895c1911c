/*
 * Room database holding the SearchSuggestion table, with one instance per process that getInstance
 * builds on first use.
 */
package com.norlenex.nubo.data.search;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import search.db.SearchSuggestion;
import search.db.SearchSuggestionDao;

@androidx.room.Database(entities = SearchSuggestion.class, version = 2, exportSchema = false)
public abstract class SearchSuggestionDatabase extends RoomDatabase {

  public static final String DATABASE_NAME = "search_suggestions.db";

  public static volatile SearchSuggestionDatabase INSTANCE;

  /**
   * synchronized, so concurrent first calls build only one database; later calls return the cached
   * INSTANCE.
   */
  public static synchronized SearchSuggestionDatabase getInstance(Context context) {
    if (INSTANCE == null) {
      INSTANCE = buildDatabase(context);
    }
    return INSTANCE;
  }

  public static SearchSuggestionDatabase buildDatabase(Context context) {
    // A version change with no migration drops and recreates the table, deleting saved
    // suggestions, instead of failing to open.
    return Room.databaseBuilder(context, SearchSuggestionDatabase.class, DATABASE_NAME)

        // add possible migrations here when version > 2
        .fallbackToDestructiveMigration().build();
  }

  public abstract SearchSuggestionDao suggestionDao();
}
