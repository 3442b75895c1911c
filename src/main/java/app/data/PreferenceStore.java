/*
 * Declares saved filter sets per zone id and int filter type, plus a name lookup for one filter
 * id.
 */
package app.data;

import java.util.List;
import java.util.Set;

public interface PreferenceStore extends BaseRepository {

    void saveFilters(long zoneId, int filterType, Set<String> filtersToSave);

    String getFilterName(int filterType, String filterId);

    List<String> loadFilters(long zoneId, int filterType);

    Set<String> getSavedFilters(long zoneId, int filterType);
}
