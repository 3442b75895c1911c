package app.data;

/**
 * Lifecycle callbacks shared by the repositories.
 */
public interface BaseRepository {

    /**
     * Every repository must implement all three callbacks, even when one has nothing to do.
     */
    void onStart();

    void onStop();

    void onDestroy();
}
