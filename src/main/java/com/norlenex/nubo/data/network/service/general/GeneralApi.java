/*
 * Retrofit endpoints for push registration and for deleting the current token; registerPushDevice
 * posts a PushRegistrationBody, and the two DELETE calls carry no body.
 */
package com.norlenex.nubo.data.network.service.general;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;

interface GeneralApi
{
	@POST("rest/v2.3/users/self/push/devices/")
	Single<String> registerPushDevice(@Body PushRegistrationBody pushRegistrationBody);

	@DELETE("rest/v2.3/users/self/push/devices/")
	Completable unregisterPushDevice();

	@DELETE("rest/v2.4/users/self/tokens/current")
	Completable deleteToken();

	final class PushRegistrationBody
	{
		@SerializedName("imei")
		public final String imei;
		@SerializedName("registrationId")
		public final String registrationId;
		@SerializedName("os")
		public final String os;
		@SerializedName("appId")
		public final String appId;
		@SerializedName("gcm")
		public final Boolean gcm;
		@SerializedName("fcm")
		public final Boolean fcm;

		public PushRegistrationBody(String imei, String registrationId, String appId)
		{
			this.imei = imei;
			this.registrationId = registrationId;
			this.os = "android";
			this.appId = appId;
			this.gcm = this.fcm = true;
		}
	}
}
