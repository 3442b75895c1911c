/*
 * Room access to stored search suggestions. trimToLimit deletes every row except the four with the
 * highest _id: with ids 1–6 it removes 1 and 2. In SQLite, LIMIT -1 means no upper bound.
 */
package search.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SearchSuggestionDao {

    @Query("SELECT * FROM searchSuggestion")
    List<SearchSuggestion> getAll();

    @Delete
    void delete(SearchSuggestion... suggestions);

    @Update
    void update(SearchSuggestion... searchSuggestions);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchSuggestion... searchSuggestions);

    @Query("DELETE FROM searchSuggestion WHERE _id IN (SELECT _id FROM searchSuggestion ORDER BY _id DESC LIMIT -1 OFFSET 4)")
    int trimToLimit();
}
