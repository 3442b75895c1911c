package com.norlenex.nubo.data.search;

import android.content.Context;

import g9.y_2;
import g9.z_2;

import search.db.SearchSuggestion;
import search.db.SearchSuggestionDao;

/**
 * Schema version 2. The table, the index and the identity hash in SearchSuggestionDatabase_Impl
 * must match this entity.
 */
@g9.c_2(entities = SearchSuggestion.class, version = 2, exportSchema = false)
public abstract class SearchSuggestionDatabase extends z_2 {

  public static final String DATABASE_NAME = "search_suggestions.db";

  public static volatile SearchSuggestionDatabase INSTANCE;

  /**
   * synchronized ensures the database is built once; later calls get the same instance.
   */
  public static synchronized SearchSuggestionDatabase getInstance(Context context) {
    if (INSTANCE == null) {
      INSTANCE = buildDatabase(context);
    }
    return INSTANCE;
  }

  public static SearchSuggestionDatabase buildDatabase(Context context) {
    return y_2.a(context, SearchSuggestionDatabase.class, DATABASE_NAME)

        // add possible migrations here when version > 2
        .h().d();
  }

  public abstract SearchSuggestionDao suggestionDao();
}
