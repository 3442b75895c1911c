package app.data;

import io.reactivex.Single;

import user.model.Account;

/**
 * getNetworkStatus is asynchronous, while isNetworkAvailable answers immediately.
 */
public interface NetworkRepository extends BaseRepository {

    boolean isNetworkAvailable();

    Single<Integer> getNetworkStatus();

    void setNetworkEnabled(boolean enabled);

    Single<Account> getAccount();

    Single<String> getUserName();
}
