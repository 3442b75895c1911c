package app.data;

import java.util.List;
import java.util.Set;

public interface PreferenceStore extends BaseRepository {

    /**
     * Values are keyed by account id plus an int preference key.
     */
    Set<String> getPreferenceSet(long accountId, int preferenceKey);

    List<String> getPreferenceList(long accountId,int preferenceKey);

    String getPreference(int preferenceKey, String value);

    void setPreferences(long accountId,int preferenceKey,Set<String> preferences);

}
