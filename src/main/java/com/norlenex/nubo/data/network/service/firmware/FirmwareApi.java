/*
 * Retrofit endpoints for camera firmware under rest/v2.2/: reading one camera's firmware info or
 * every camera's, listing, fetching and creating upgrade sessions, posting a version, and loading
 * a changelog page. FirmwareServiceImpl wraps each one with scheduling and retries.
 */
package com.norlenex.nubo.data.network.service.firmware;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import app.firmware.model.FirmwareSession;
import app.firmware.model.FirmwareCurrentVersion;
import app.firmware.model.FirmwareVersionInfo;

import app.firmware.FirmwareUpgradeEvent;

interface FirmwareApi
{
	String BASE_PATH = "rest/v2.2/";

	@GET(BASE_PATH + "cameras/{cameraId}/firmware")
	Single<FirmwareVersionInfo> getFirmwareInfo(@Path("cameraId") long cameraId);

	@GET(BASE_PATH + "camera/{cameraId}/firmware/upgradeSessions")
	Single<FirmwareSession[]> getUpgradeSessions(@Path("cameraId") long cameraId);

	@GET(BASE_PATH + "cameras/{cameraId}/firmware/upgradeSessions/{sessionId}")
	Single<FirmwareSession> getUpgradeSession(@Path("cameraId") long cameraId, @Path("sessionId") String sessionId);

	/**
	 * Both POSTs send the version wrapped in FirmwareCurrentVersion as the body; this one returns
	 * a session, the next one a FirmwareUpgradeEvent.
	 */
	@POST(BASE_PATH + "cameras/{cameraId}/firmware/upgradeSessions")
	Single<FirmwareSession> postUpgradeSession(@Path("cameraId") long cameraId, @Body FirmwareCurrentVersion uiVersion);

	@POST(BASE_PATH + "cameras/{cameraId}/firmware")
	Single<FirmwareUpgradeEvent> postFirmwareVersion(@Path("cameraId") long cameraId, @Body FirmwareCurrentVersion uiVersion);

	/**
	 * The version fills the path ahead of the .html suffix, so "1.2.3" requests
	 * rest/v2.2/firmware/changelog/1.2.3.html; Retrofit URL-encodes the path value.
	 */
	@GET(BASE_PATH + "firmware/changelog/{firmwareVersion}.html")
	Single<String> getChangelog(@Path("firmwareVersion") String uiVersion);

	@GET(BASE_PATH + "cameras/{cameraId}/firmware/upgradeSessions/latest")
	Single<FirmwareSession> getLatestUpgradeSession(@Path("cameraId") long cameraId);

	@GET(BASE_PATH + "cameras/all/firmware")
	Single<List<FirmwareVersionInfo>> getAllFirmware();
}
