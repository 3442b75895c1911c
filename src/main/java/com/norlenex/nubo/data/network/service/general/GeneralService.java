package com.norlenex.nubo.data.network.service.general;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface GeneralService
{
	/**
	 * The arguments are sent, in order, as the body fields imei, registrationId and appId.
	 */
	Single<String> registerDevice(String gcmDeviceId, String gcmDevice, String applicationId);

	/**
	 * Removes this user's push registration, so no pushes arrive until the next registerDevice.
	 */
	Completable unregisterDevice();

	/**
	 * Completes with no value.
	 */
	Completable deleteToken();
}
