/*
 * Contract for camera firmware: version info, changelogs and setting a version. The session-based
 * calls are marked deprecated, and observeUpgradeSession reports through UpgradeListener rather
 * than returning a stream.
 */
package com.norlenex.nubo.data.network.service.firmware;

import io.reactivex.Single;

import java.util.List;

import app.firmware.model.FirmwareSession;
import app.firmware.model.FirmwareVersionInfo;

import app.firmware.FirmwareUpgradeEvent;

import upgrade.UpgradeStatus;

public interface FirmwareService
{
	Single<FirmwareVersionInfo> getFirmwareInfo(long cameraId);
	@Deprecated
	Single<FirmwareSession[]> getUpgradeSessions(long cameraId);
	@Deprecated
	Single<FirmwareSession> getUpgradeSession(long cameraId, String sessionUUID);
	/**
	 * Works from the version held in the local store for this camera.
	 */
	Single<FirmwareUpgradeEvent> getCurrentFirmwareUpdate(long cameraId);
	Single<String> getChangelog(String uiVersion);
	@Deprecated
	Single<FirmwareSession> getLatestUpgradeSession(long cameraId);
	Single<List<FirmwareVersionInfo>> getAllFirmware();
	@Deprecated
	Single<FirmwareSession> createUpgradeSession(long cameraId, String versionToUpgrade);
	@Deprecated
	void observeUpgradeSession(long cameraId, String sessionUUID, UpgradeListener updateListener);
	Single<FirmwareUpgradeEvent> setCurrentFirmwareVersion(long cameraId, String version);
	@Deprecated
	Single<FirmwareSession> createUpgradeSessionForCurrent(long cameraId);

	/**
	 * Callback for observeUpgradeSession: onStatusChanged fires on each status change, and onError
	 * fires when polling fails, which ends the polling.
	 */
	interface UpgradeListener
	{
		void onStatusChanged(UpgradeStatus newStatus);
		void onProgress(int progress);
		void onError(Throwable t);
	}
}
