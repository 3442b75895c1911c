package app.data;

import io.reactivex.Completable;

/**
 * Connection details are set as strings for a session id and an ip.
 */
public interface ConnectionStore extends BaseRepository {

    boolean isConnected();

    Completable disconnect();

    void setConnectionInfo(String sid, String ip);

    void setOnline(boolean online);

}
