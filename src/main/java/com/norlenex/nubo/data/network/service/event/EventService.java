/*
 * Contract for event operations that takes typed arguments in place of preformatted query strings.
 * Both query methods return a Result, so HTTP and network failures arrive as values.
 */
package com.norlenex.nubo.data.network.service.event;

import com.norlenex.nubo.data.model.events.CameraEvent;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

import app.api.model.EventInfo;

import retrofit2.adapter.rxjava2.Result;

public interface EventService
{
	Single<List<String>> getAvailableTypes();

	Completable deleteEvent(long eventId);

	Single<List<EventInfo>> getEventTypeDetails(String language);

	Single<Result<List<CameraEvent>>> getEventsPage(String url);

	Single<Result<List<CameraEvent>>> queryEvents(
			int limit,
			List<Long> cameraIds,
			List<String> eventTypes
	);

	/**
	 * A null minTimestamp drops the lower time bound.
	 */
	Single<Result<List<CameraEvent>>> queryEventsSince(
			int limit,
			List<Long> cameraIds,
			List<String> eventTypes,
			Date minTimestamp
	);

	Single<CameraEvent> getEvent(long eventId);
}
