/*
 * Implements GeneralService over GeneralApi; each call runs on the io scheduler and resubscribes
 * when RefreshTokenRetryPredicate accepts an error, with no other error handling.
 */
package com.norlenex.nubo.data.network.service.general;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

import app.retry.RefreshTokenRetryPredicate;

public class GeneralServiceImpl implements GeneralService
{
	public final GeneralApi api;

	public GeneralServiceImpl(Retrofit retrofit)
	{
		api = retrofit.create(GeneralApi.class);
	}

	@Override
	public Completable unregisterDevice()
	{
		return api.unregisterPushDevice()
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Completable deleteToken()
	{
		return api.deleteToken()
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());


	}

	@Override
	public Single<String> registerDevice(String imeiDevice, String registrationIdDevice, String applicationIdDevice)
	{
		// The arguments map in order to imei, registrationId and appId in the body, and the String
		// result passes through unchanged.
		return api.registerPushDevice(new GeneralApi.PushRegistrationBody(imeiDevice, registrationIdDevice, applicationIdDevice))
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}
}
