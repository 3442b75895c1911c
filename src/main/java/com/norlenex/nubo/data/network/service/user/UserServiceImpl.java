/*
 * Implements the user calls on a UserApi proxy built in the constructor, and gives each of them io
 * scheduling and a RefreshTokenRetryPredicate retry. Each single-field setter builds an Account,
 * Profile or LoginRequest with just that value and sends it to the matching PATCH endpoint, and
 * updateProfile chains two such PATCHes. checkPassword is the one call that turns HTTP 400 errors
 * into values, through toCredentialsError, before isNotLocked maps them to a Boolean.
 */
package com.norlenex.nubo.data.network.service.user;

import app.model.HelpdeskAccess;
import app.model.SlotUsage;
import app.model.UserFeatureFlags;
import app.error2.ErrorResponse;
import app.network3.AuthorizationType;
import app.network3.HeadersProvider;
import app.retry.RefreshTokenRetryPredicate;
import user.model.Account;
import user.model.LoginRequest;
import user.model.Profile;
import permissions.CameraPermissions;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.Map;

import retrofit2.HttpException;
import retrofit2.Retrofit;

import static io.reactivex.schedulers.Schedulers.io;
import static java.util.Collections.singletonMap;

public class UserServiceImpl implements UserService {

    public UserApi api;

    public UserServiceImpl(Retrofit retrofit) {
        this.api = retrofit.create(UserApi.class);
    }

    public static Boolean isNotLocked(LoginRequest request) throws Exception {
        return request.getErrorCode() != 8;
    }

    // Turns a 400 response into credentials carrying the server's error code.
    public static LoginRequest toCredentialsError(Throwable error) throws Exception {
        // A value comes back only when the error is a 400 HttpException whose JSON body parses to
        // a non-null ErrorResponse. Every other path ends at the IOException below, with the
        // original error as its cause; Gson returns null for an empty body, so that case ends
        // there too.
        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            if (httpException.code() == 400) {
                Gson gson = new Gson();
                ResponseBody body = httpException.response().errorBody();
                if (body != null) {
                    // string() consumes the error body and can throw its own IOException, which
                    // leaves this method because it declares throws Exception.
                    String content = body.string();
                    ErrorResponse errorResponse = gson.fromJson(content, ErrorResponse.class);
                    if (errorResponse != null) {
                        return new LoginRequest.LoginRequestBuilder()
                                .withErrorCode(errorResponse.code)
                                .build();
                    }
                }
            }
        }
        // Throwing here, inside onErrorReturn, makes the checkPassword Single fail instead of
        // emitting, so the error moves on to the retry stage.
        throw new IOException(error);
    }

    @Override
    public Single<Boolean> checkPassword(final String password) {
        // onErrorReturn comes before retry, so a 400 becomes a LoginRequest value and is never
        // retried; only the errors that toCredentialsError throws reach
        // RefreshTokenRetryPredicate, which can resubscribe and resend the GET. Trace: a 400 body
        // with code 8 gives false, and a 400 body with code 5 gives true.
        return api.getCredentials(password)
                .onErrorReturn(e -> toCredentialsError(e))
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate())
                .map(r -> isNotLocked(r));
    }

    @Override
    public Single<Account> getUser() {
        // Because subscribeOn comes before retry, each resubscription also runs on the io
        // scheduler.
        return api.getUser()
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<UserFeatureFlags> getFeatureFlags() {
        return api.getFeatureFlags()
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<CameraPermissions> getRights() {
        return api.getRights()
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }


    @Override
    public Single<HelpdeskAccess> getStatus() {
        return api.getStatus()
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable logout() {
        return api.logout()
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<Profile> getDetails() {
        return api.getDetails()
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Single<SlotUsage> getCameraSlots() {
        return api.getCameraSlots()
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable setFirstName(final String name) {
        // The Account sent carries only the first name; setEmail and setLastName follow the same
        // pattern on Account, and the phone, country and company setters do so on Profile.
        return api.updateAccount(new Account.AccountBuilder()
                .withFirstName(name)
                .build())
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable updateHelpdesk(final boolean helpDeskAllowed, final String allowsHelpdeskExpirationDate, final boolean allowsHelpdeskShowVideo) {
        // All three helpdesk values go together in one HelpdeskAccess body to the v2.4 status
        // endpoint; the expiration date is passed on as the caller's string.
        return api.updateStatus(
                new HelpdeskAccess(helpDeskAllowed, allowsHelpdeskExpirationDate, allowsHelpdeskShowVideo)
        )
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable changePassword(final String newPassword) {
        return api.updateCredentials(new LoginRequest.LoginRequestBuilder()
                .withPassword(newPassword)
                .build())
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable setCountry(final String country) {
        return api.updateDetails(new Profile.ProfileBuilder()
                .withCountry(country)
                .build())
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable setEmail(final String email) {
        return api.updateAccount(new Account.AccountBuilder()
                .withEmail(email)
                .build())
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable sendRegistrationEmail(final String email) {
        Map<String, String> body = singletonMap("email", email);
        // Unlike the other calls, this one sets its Authorization header from HeadersProvider with
        // the Registration type; the body is a single-entry map keyed email.
        return api.sendAccountEmail(HeadersProvider.getAuthorization(AuthorizationType.Registration), body)
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable setPhone(final String phone) {
        return api.updateDetails(new Profile.ProfileBuilder()
                .withPhone(phone)
                .build())
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable setLastName(final String name) {
        return api.updateAccount(new Account.AccountBuilder()
                .withLastName(name)
                .build())
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable updateProfile(final String firstName, final String lastName, final String phone,
                                     final String companyName, final String country) {
        // andThen starts the details PATCH only after the account PATCH completes, so a failed
        // account update sends no details. Because retry wraps the whole chain, an accepted error
        // from the details call repeats the account update as well.
        return api.updateAccount(new Account.AccountBuilder()
                .withFirstName(firstName)
                .withLastName(lastName)
                .build())
                .andThen(api.updateDetails(new Profile.ProfileBuilder()
                        .withPhone(phone)
                        .withCompanyName(companyName)
                        .withCountry(country)
                        .build()))
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }

    @Override
    public Completable setCompanyName(final String name) {
        // Sends a Profile with only the company name, to the same details endpoint that setPhone
        // and setCountry use.
        return api.updateDetails(new Profile.ProfileBuilder()
                .withCompanyName(name)
                .build())
                .subscribeOn(io())
                .retry(new RefreshTokenRetryPredicate());
    }


}
