/*
 * Supplies the current account, fetched from UserService and kept in memory after the first
 * success, plus a demo-account flag; name and id are read from that same account.
 */
package app.camera;

import com.norlenex.nubo.data.network.service.user.UserService;

import user.model.Account;

import app.data.NetworkRepository;

import io.reactivex.Single;

public class UserManagerImpl implements NetworkRepository {

    public final UserService userService;
    public Account cachedUser;
    public boolean demoAccount;

    public UserManagerImpl(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void onStart() {
        // Noop
    }

    @Override
    public void onStop() {
        // Noop
    }

    @Override
    public void onDestroy() {
        // Noop
    }

    @Override
    public void setDemoAccount(boolean demoAccount) {
        this.demoAccount = demoAccount;
    }

    @Override
    public boolean isDemoAccount() {
        return this.demoAccount;
    }

    @Override
    public Single<Account> getUser() {
        // The cache is read when getUser is called, not on subscription, so a Single built before
        // the first fetch finishes still calls the service.
        Account cachedUser = this.cachedUser;
        Single<Account> userPublisher;
        if (cachedUser != null) {
            userPublisher = Single.just(cachedUser);
        } else {
            userPublisher = this.userService.getUser()
                    .map(this::cacheUser);
        }
        return userPublisher;
    }

    @Override
    public Single<String> getUserName() {
        // The user name is the account email.
        return getUser().map(Account::getEmail);
    }

    public final Account cacheUser(Account user) throws Exception {
        this.cachedUser = user;
        return user;
    }

    @Override
    public Single<Integer> getUserId() {
        return this.getUser().map(Account::getAccountId);
    }
}
