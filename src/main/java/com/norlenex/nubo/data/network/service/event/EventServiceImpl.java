/*
 * Implements EventService over EventApi: each call runs on the io scheduler and resubscribes when
 * RefreshTokenRetryPredicate accepts the error. Typed arguments become the strings the API
 * expects: lists are comma-joined, dates go through a shared UTC formatter, and empty filters
 * become null so Retrofit leaves that query parameter out.
 */
package com.norlenex.nubo.data.network.service.event;

import android.text.TextUtils;

import com.norlenex.nubo.data.model.events.CameraEvent;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.api.model.EventInfo;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;

import app.error3.ErrorNotifier;
import app.retry.RefreshTokenRetryPredicate;

public class EventServiceImpl implements EventService
{
	public static final String VIDEO_TYPE = "mp4Https";

	/**
	 * SimpleDateFormat is not thread-safe, so each use goes through formatTimestamp, which locks
	 * on it; the static block fixes the zone to UTC, so Z always prints +0000.
	 */
	public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
	static
	{
		TIMESTAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public EventApi api;

	public EventServiceImpl(Retrofit retrofit)
	{
		api = retrofit.create(EventApi.class);
	}

	@Override
	public Single<List<String>> getAvailableTypes()
	{
		// retryWhen answers errors with resubscriptions delayed by 3000 ms and takes at most three
		// of them; the outer retry sees only what retryWhen lets through.
		return api.getAvailableTypes()
				.subscribeOn(Schedulers.io())
				.retryWhen(errors -> errors.take(3).delay(3000, TimeUnit.MILLISECONDS))
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Completable deleteEvent(long eventId)
	{
		// The notifier sits after retry, so it hears only the error that is finally delivered.
		return api.deleteEvent(eventId)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate())
				.doOnError(ErrorNotifier.INSTANCE);
	}

	@Override
	public Single<List<EventInfo>> getEventTypeDetails(String language)
	{
		return api.getEventTypeDetails(language)
				.subscribeOn(Schedulers.io())
				.retryWhen(errors -> errors.take(3).delay(3000, TimeUnit.MILLISECONDS))
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<Result<List<CameraEvent>>> getEventsPage(String url)
	{
		return api.getEventsPage(url)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<Result<List<CameraEvent>>> queryEvents(int limit, List<Long> cameraIds, List<String> eventTypes)
	{
		// A null minTimestamp makes Retrofit omit that parameter, so this is the unbounded form of
		// queryEventsSince.
		return api.queryEvents(Integer.toString(limit), joinCameraIds(cameraIds), joinEventTypes(eventTypes), null)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<Result<List<CameraEvent>>> queryEventsSince(
			int limit,
			List<Long> cameraIds,
			List<String> eventTypes,
			Date minTimestamp
	)
	{
		return api.queryEvents(
				Integer.toString(limit),
				joinCameraIds(cameraIds),
				joinEventTypes(eventTypes),
				minTimestamp != null ? formatTimestamp(minTimestamp) : null
		).subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	@Override
	public Single<CameraEvent> getEvent(long eventId)
	{
		return api.getEventById(eventId, VIDEO_TYPE)
				.subscribeOn(Schedulers.io())
				.retry(new RefreshTokenRetryPredicate());
	}

	private static String formatTimestamp(Date date)
	{
		synchronized (TIMESTAMP_FORMAT)
		{
			return TIMESTAMP_FORMAT.format(date);
		}
	}

	public final String joinCameraIds(List<Long> cameraIds)
	{
		// [12, 34] gives "12,34"; a null or empty list gives null, which drops the cameraIds
		// filter.
		if (cameraIds == null || cameraIds.isEmpty())
			return null;
		else
			return TextUtils.join(",", cameraIds);
	}

	public final String joinEventTypes(List<String> eventTypes)
	{
		if (eventTypes == null || eventTypes.isEmpty())
			return null;
		else
			return TextUtils.join(",", eventTypes);
	}
}
