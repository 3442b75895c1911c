/*
 * Declares a demo-account flag and Single lookups of the current Account, its name and its id.
 */
package app.data;

import io.reactivex.Single;
import user.model.Account;

public interface NetworkRepository extends BaseRepository {

    void setDemoAccount(boolean demoAccount);

    boolean isDemoAccount();

    Single<Account> getUser();

    Single<String> getUserName();

    Single<Integer> getUserId();
}
