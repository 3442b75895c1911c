/*
 * Room row for one stored search query and its time value. The unique index on _query allows one
 * row per query text, and an _id of 0 lets the insert assign a new id.
 */
package search.db;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        indices = {@Index(value = {"_query"},unique = true)}
)
public class SearchSuggestion {

    @PrimaryKey(autoGenerate = true)
    public int _id;

    public final String _query;

    public final long _queryMs;

    public SearchSuggestion(String query,long queryMs){
        this._query = query;
        this._queryMs = queryMs;
    }

    public int getId() {
        return _id;
    }

    public String getQuery() {
        return _query;
    }

    public long getQueryMs() {
        return _queryMs;
    }

    public void setId(int id) {
        this._id = id;
    }
}
