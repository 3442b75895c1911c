/*
 * Declares the endpoints for the signed-in user: account, profile details, credentials, helpdesk
 * status, camera rights, feature flags and camera slots, spread over API versions 2.0, 2.1, 2.3
 * and 2.4. Updates are PATCH calls returning Completable, reads return Single, and only the
 * password-reset request carries an explicit Authorization header.
 */
package com.norlenex.nubo.data.network.service.user;

import app.model.HelpdeskAccess;
import app.model.SlotUsage;
import app.model.UserFeatureFlags;
import user.model.Account;
import user.model.LoginRequest;
import user.model.Profile;
import permissions.CameraPermissions;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface UserApi {

    /**
     * Paths that start with a slash are resolved by Retrofit from the host root, while the
     * relative passwordResets path is resolved against the base URL's own path.
     */
    String API_V21 = "/rest/v2.1";

    String API_V23 = "/rest/v2.3";
    String API_V24 = "/rest/v2.4";

    // ACCOUNTS

    @POST("rest/v2.0/passwordResets")
    Completable sendAccountEmail(@Header("Authorization") String authorization, @Body Map<String, String> body);

    // USERS

    @PATCH(API_V23 + "/users/self/details")
    Completable updateDetails(@Body Profile profile);

    @PATCH(API_V23 + "/users/self/credentials")
    Completable updateCredentials(@Body LoginRequest loginRequest);

    @PATCH(API_V23 + "/users/self")
    Completable updateAccount(@Body Account account);

    @PATCH(API_V24 + "/users/self/status")
    Completable updateStatus(@Body HelpdeskAccess status);

    /**
     * The password goes out as a URL query parameter; UserServiceImpl.checkPassword inspects the
     * error code of the reply.
     */
    @GET(API_V23 + "/users/self/credentials")
    Single<LoginRequest> getCredentials(@Query("password") String password);

    @GET(API_V23 + "/users/self")
    Single<Account> getUser();

    @GET(API_V24 + "/users/self/featureFlags")
    Single<UserFeatureFlags> getFeatureFlags();

    @GET(API_V21 + "/users/self/rights")
    Single<CameraPermissions> getRights();

    @GET(API_V24 + "/users/self/status")
    Single<HelpdeskAccess> getStatus();

    @DELETE("/rest/v2.4/users/self/tokens/current")
    Completable logout();

    @GET("/rest/v2.3/users/self/details")
    Single<Profile> getDetails();

    @GET("/rest/v2.1/accounts/self/subscription/cameraslots")
    Single<SlotUsage> getCameraSlots();
}
