/*
 * Lists the signed-in user's account operations as RxJava types: reads return Single, and writes
 * return Completable, which finishes with no value. Each setter changes one field, while
 * updateProfile and updateHelpdesk send several values at once.
 */
package com.norlenex.nubo.data.network.service.user;

import app.model.HelpdeskAccess;
import app.model.SlotUsage;
import app.model.UserFeatureFlags;
import user.model.Account;
import user.model.Profile;
import permissions.CameraPermissions;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface UserService {

    /**
     * Emits false when the server reports error code 8 for the given password, and true otherwise.
     */
    Single<Boolean> checkPassword(String password);

    Single<Account> getUser();

    Single<UserFeatureFlags> getFeatureFlags();

    Single<CameraPermissions> getRights();

    Single<HelpdeskAccess> getStatus();

    Completable logout();

    Single<Profile> getDetails();

    Single<SlotUsage> getCameraSlots();

    Completable setFirstName(String name);

    Completable updateHelpdesk(boolean helpDeskAllowed, String allowsHelpdeskExpirationDate, boolean allowsHelpdeskShowVideo);

    Completable changePassword(String newPassword);

    Completable setCountry(String country);

    Completable setEmail(String email);

    Completable sendRegistrationEmail(String email);

    Completable setPhone(String text);

    Completable setLastName(String name);

    /**
     * The name fields are sent first, then phone, company name and country.
     */
    Completable updateProfile(String firstName, String lastName, String phone, String companyName, String country);

    Completable setCompanyName(String name);
}
