/*
 * Implements FirmwareService over FirmwareApi: calls run on the io scheduler and resubscribe when
 * RefreshTokenRetryPredicate accepts an error, and the POST calls also report their final error to
 * ErrorNotifier. Two methods read the camera's stored firmware version from M2Application's local
 * store and pass it to the POST calls. observeUpgradeSession turns the one-shot session fetch into
 * a polling loop.
 */
package com.norlenex.nubo.data.network.service.firmware;

import android.text.TextUtils;

import com.norlenex.nubo.application.M2Application;

import androidx.annotation.NonNull;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Retrofit;

import app.firmware.model.FirmwareSession;
import app.firmware.model.FirmwareCurrentVersion;
import app.firmware.model.FirmwareVersionInfo;

import upgrade.UpgradeStatus;

import app.retry.RefreshTokenRetryPredicate;
import app.error3.ErrorNotifier;
import app.firmware.FirmwareUpgradeEvent;

public class FirmwareServiceImpl implements FirmwareService
{
	public static final int ONE_MINUTE_MS = 60000;
	public static final int TWO_MINUTES_MS = 2 * ONE_MINUTE_MS;

	public FirmwareApi api;

	public FirmwareServiceImpl(Retrofit retrofit)
	{
		api = retrofit.create(FirmwareApi.class);
	}

	@Override
	public Single<FirmwareVersionInfo> getFirmwareInfo(long cameraId)
	{
		return api.getFirmwareInfo(cameraId)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<FirmwareSession[]> getUpgradeSessions(long cameraId)
	{
		return api.getUpgradeSessions(cameraId)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<FirmwareSession> getUpgradeSession(long cameraId, String sessionUUID)
	{
		return api.getUpgradeSession(cameraId, sessionUUID)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<FirmwareUpgradeEvent> getCurrentFirmwareUpdate(long cameraId)
	{
		// Posts the stored version through setCurrentFirmwareVersion, so this sends a POST and
		// also reports its final error.
		return setCurrentFirmwareVersion(cameraId, M2Application.getLocalStore().getFirmwareVersion(cameraId));
	}

	@Override
	public Single<String> getChangelog(String uiVersion)
	{
		return api.getChangelog(uiVersion)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<FirmwareSession> getLatestUpgradeSession(long cameraId)
	{
		return api.getLatestUpgradeSession(cameraId)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<List<FirmwareVersionInfo>> getAllFirmware()
	{
		return api.getAllFirmware()
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<FirmwareSession> createUpgradeSession(long cameraId, String versionToUpgrade)
	{
		// TextUtils.isEmpty is true for both null and "", so either case sends an empty version
		// string.
		return api.postUpgradeSession(cameraId, new FirmwareCurrentVersion(TextUtils.isEmpty(versionToUpgrade) ? "" : versionToUpgrade))
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate())
				.doOnError(ErrorNotifier.INSTANCE);
	}

	@Override
	public void observeUpgradeSession(long cameraId, String sessionUUID, UpgradeListener updateListener)
	{
		// lastStatusRef holds the previous poll's status, null before the first poll;
		// subscriptionRef lets the completion handler reach the disposable.
		final AtomicReference<UpgradeStatus> lastStatusRef = new AtomicReference<>();
		final AtomicReference<Disposable> subscriptionRef = new AtomicReference<>();
		subscriptionRef.set(getUpgradeSession(cameraId, sessionUUID)
				.repeatUntil(() ->
				{
					UpgradeStatus lastStatus = lastStatusRef.get();
					boolean isUpgradeFinished = lastStatus == UpgradeStatus.Success || lastStatus == UpgradeStatus.Error ||
							lastStatus == UpgradeStatus.ClientError;
					if (!isUpgradeFinished)
						Thread.sleep(10 * 1000);
					return isUpgradeFinished;
				})
				.doOnComplete(() ->
				{
					// The null check covers a completion that arrives before set has stored the
					// disposable.
					if (subscriptionRef.get() != null)
						subscriptionRef.get().dispose();
				})
				.subscribe(session ->
				{
					UpgradeStatus status = session.getStatus();
					UpgradeStatus lastStatus = lastStatusRef.getAndSet(status);
					// lastStatus starts null, so the first non-null status always fires; after
					// that, statuses A, A, B give two calls.
					if (status != lastStatus)
						updateListener.onStatusChanged(status);
				}, updateListener::onError));
	}

	@Override
	public Single<FirmwareUpgradeEvent> setCurrentFirmwareVersion(long cameraId, @NonNull String version)
	{
		// ErrorNotifier sits after retry, so it sees only the error that is finally delivered.
		return api.postFirmwareVersion(cameraId, new FirmwareCurrentVersion(version))
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate())
				.doOnError(ErrorNotifier.INSTANCE);
	}

	@Override
	public Single<FirmwareSession> createUpgradeSessionForCurrent(long cameraId)
	{
		// Uses the same stored version as getCurrentFirmwareUpdate; an empty or missing value
		// becomes "".
		return createUpgradeSession(cameraId, M2Application.getLocalStore().getFirmwareVersion(cameraId));
	}
}
